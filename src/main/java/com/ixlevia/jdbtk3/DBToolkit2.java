package com.ixlevia.jdbtk3;

import com.ixlevia.util.WMSLog;
import com.ixlevia.util.gui.GUILogInterface;

import java.util.Enumeration;

/**
  * DBToolkit stores database access functions for convenience
  * methods like buildTable() and setAutoBuild( boolean ) are
  * used to construct VTable methods.
  */
public class DBToolkit2 {

	private DBToolkit2() {
	}

	public static DBToolkit2 getInstanceNoInit() {
		if ( instance == null )
			instance = new DBToolkit2();
		return instance;
	}
	
	/**
	 * The first call here also runs init. If getInstanceNoInit created the instance first, init
	 * never runs and getDbm returns null until setVDBM is called.
	 */
	public static DBToolkit2 getInstance() {
		if ( instance == null ) {
			instance = new DBToolkit2();
			instance.init();
		}
		return instance;
	}
	
	public static void main( String[] args ) throws Exception {
		
	}
	
	/**
	 * Matching is by substring and the first test that hits wins. A type name that matches none is
	 * returned unchanged, e.g. "date" stays "date".
	 */
	public String getTypeForString( String db_type ) {
		String return_type = db_type;
		if ( db_type.indexOf("bigint") >= 0) {
			return_type =  "Long";
		} else if ( db_type.indexOf("unsigned") >= 0 && db_type.indexOf("int") >= 0) {
			return_type = "Integer";
		} else if ( db_type.indexOf("int") >= 0) {
			return_type =  "Integer";
		} else if ( db_type.indexOf("tinytext") >= 0) {
			 return_type =  "String";
		} else if ( db_type.indexOf("varchar") >= 0) {
			 return_type =  "String";
		}
		
		return return_type;
	}
	
	private void init() {
		// create the dbm:
		vdbm = new VDBM();
		// autoBuild is read once, here; calling setAutoBuild after the first getInstance does not
		// reach this VDBM.
		vdbm.setAutoBuild( autoBuild );
		
		// Create a dummy DBUser:
		dbUser = new DBUser( null );
		dbUser.setDbName( "vts" );
		dbUser.setName( "root" );
		dbUser.setPasswd( "CHANGE_ME" );
		dbUser.setServerName( "localhost" );
		
		// create the database
		String serverName = "localhost";
		StringBuffer url = new StringBuffer("jdbc:mysql://");
		url.append(serverName).append("/").append(dbUser.getDb_name());
	
		log.write( "Got database URL: " + url.toString() );
		VDatabase db = vdbm.createDatabase( "vts", url.toString(), DBToolkit2.defaultDriverClass );
		db.setDriverName("com.mysql.jdbc.Driver");
		dbUser.setDbUrl( url.toString() );
		db.setDbUrl( url.toString() );
		db.addUser( dbUser );
		db.setDbUser( dbUser );
		
		// The table names are always learnt, so that buildTable, getTable and describeTable find
		// the tables; rows and foreign keys wait for autoBuild.
		db.build();
		if ( vdbm.getAutoBuild() ) {
			db.populate();
			db.learnTopolgy();
		}
		vdbm.addDatabase( db );
	}

	public void setLog( WMSLog log ) {
		// The log is static, so this replaces it for every caller.
		DBToolkit2.log = log;
	}
	
	public WMSLog getLog() {
		return log;
	}
	
	public VDBM getDbm() {
		return vdbm;
	}
	
	/**
	 * Builds a separate VDBM on every call and leaves the shared one alone; pass the result to
	 * setVDBM to share it. The user needs its database name and URL set first. The new VDBM takes
	 * this toolkit's autoBuild.
	 */
	public VDBM getDbm( DBUser user, GUILogInterface log ) {
		VDBM ldbm = new VDBM(user, log);
		ldbm.setAutoBuild( autoBuild );
		
		VDatabase db = ldbm.createDatabase( user.getDb_name(), user.getDbUrl(), DBToolkit2.defaultDriverClass );
		db.setDriverName("com.mysql.jdbc.Driver");
		
		db.addUser( user );
		db.setDbUser( user );
		
		if ( ldbm.getAutoBuild() ) {
			db.build();
			db.populate();
			db.learnTopolgy();
		}

		ldbm.addDatabase( db );
		
		return ldbm;
	}
	
	/**
	 * Same as the GUILogInterface overload, differing only in the log type.
	 */
	public VDBM getDbm( DBUser user, WMSLog log ) {
		VDBM ldbm = new VDBM(user, log);
		ldbm.setAutoBuild( autoBuild );
		
		VDatabase db = ldbm.createDatabase( user.getDb_name(), user.getDbUrl(), DBToolkit2.defaultDriverClass );
		db.setDriverName("com.mysql.jdbc.Driver");
		
		db.addUser( user );
		db.setDbUser( user );
		
		if ( ldbm.getAutoBuild() ) {
			db.build();
			db.populate();
			db.learnTopolgy();
		}

		ldbm.addDatabase( db );
		
		return ldbm;
	}
	
	
	
	public void showTables( String db_name ) {
		VDatabase db = vdbm.getDatabase( db_name );
		if ( db == null )
			return;
		db.showTables();
	}
	
	public void buildTable( String db_name, String table_name ) {
		VDatabase db = vdbm.getDatabase( db_name );
		if ( db == null )
			return;
		VTable t = db.getTable( table_name );
		if ( t == null )
			return;
		
		t.build();
	}

	/**
	 * Returns null when the database is unknown or has no table of that name.
	 */
	public VTable getTable( String db_name, String table_name ) {
		VDatabase db = vdbm.getDatabase( db_name );
		if ( db == null )
			return null;
		return db.getTable( table_name );
	}

	public void describeTable( String db_name, String table_name ) {
		VDatabase db = vdbm.getDatabase( db_name );
		if ( db == null )
			return;
 		VTable t = db.getTable( table_name );
		if ( t == null )
			return;
		
		t.describe();
	}

	/**
	  * Returns the tables of the database, or null if the database is unknown.
	  */
	@SuppressWarnings("unchecked")
	public Enumeration getTables( String db_name ) {
		Enumeration enumer = null;
		
		VDatabase db = vdbm.getDatabase( db_name );
		if ( db != null )
			enumer = db.getTables();
		
		return enumer;
	}

	public void setAutoBuild( boolean autoBuild ) {
		this.autoBuild = autoBuild;
	}

	public boolean getAutoBuild( ) {
		return this.autoBuild;
	}

	public void setUser( DBUser user ) {
		dbUser = user;
	}

	
	public void setVDBM( VDBM dbm ) {
		vdbm = dbm;
	}
	
	// DBToolkit2 Data members:
	private static DBUser dbUser = new DBUser(null);
	private static DBToolkit2 instance = null;
	private VDBM vdbm = null;
	private boolean autoBuild = false;
	private static WMSLog log = new WMSLog("/tmp", "UDTConfig.log");
	private static VDriver.DriverClass defaultDriverClass = VDriver.DriverClass.Derby;

}
