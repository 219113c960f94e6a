package com.ixlevia.jdbtk3;

import com.ixlevia.util.WMSLog;
import com.ixlevia.util.gui.GUILogInterface;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * One database on the server and the VTables it holds, keyed by table name. SQL errors are
 * reported to the GUI log, or to a WMSLog where there is none, and not thrown.
 */
public class VDatabase {

	public VDatabase( GUILogInterface gLog, VDriver.DriverClass driverClass ) {
		this.gLog = gLog;
		this.vDriverClass = driverClass;
	}

	/**
	 * Holds a VTable for each table the server names; tables already held are kept.
	 */
	public void build() {
		for ( String tableName : readTableNames() )
			tables.putIfAbsent( tableName, new VTable( this, tableName ) );
	}

	/** Prints the server's table names for this database, one a line. */
	public void showTables() {
		for ( String tableName : readTableNames() )
			System.out.println( tableName );
	}

	/** Loads the columns and rows of the named table. */
	public void construct( String tableName ) {
		VTable table = getTable( tableName );
		if ( table != null )
			table.build();
	}

	/** Loads the columns and rows of every table. */
	public void populate() {
		for ( VTable table : tables.values() )
			table.build();
	}

	/** Learns every table's foreign keys. */
	public void learnTopolgy() {
		for ( VTable table : tables.values() )
			table.learnForeignKeys();
	}

	public void reset() {
		tables.clear();
	}

	public Vector<String> getTableNames() {
		return new Vector<String>( tables.keySet() );
	}

	public Enumeration<VTable> getTables() {
		return Collections.enumeration( tables.values() );
	}

	public VTable getTable( String tableName ) {
		return tables.get( tableName );
	}

	public void put( String tableName, VTable table ) {
		tables.put( tableName, table );
	}

	private Vector<String> readTableNames() {
		Vector<String> names = new Vector<String>();
		try ( Connection conn = connect();
				ResultSet rs = conn.getMetaData().getTables( conn.getCatalog(), null, "%", null ) ) {
			while ( rs.next() )
				names.add( rs.getString( "TABLE_NAME" ) );
		} catch ( SQLException e ) {
			report( "VDatabase::readTableNames: SQL Error - " + e.getMessage() );
		}
		return names;
	}

	/**
	 * Connects to this database's own URL, which may differ from its user's URL, with the user's
	 * name and password.
	 */
	Connection connect() throws SQLException {
		return DriverManager.getConnection( dbUrl, dbUser.getName(), dbUser.getPasswd() );
	}

	void report( String message ) {
		if ( gLog != null )
			gLog.write( message );
		else
			log.write( message );
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl( String dbUrl ) {
		this.dbUrl = dbUrl;
	}

	public DBUser getDbUser() {
		return dbUser;
	}

	public void setDbUser( DBUser dbUser ) {
		this.dbUser = dbUser;
	}

	public void addUser( DBUser user ) {
		users.add( user );
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName( String driverName ) {
		this.driverName = driverName;
	}

	public VDriver.DriverClass getVDriverClass() {
		return vDriverClass;
	}

	private LinkedHashMap<String, VTable> tables = new LinkedHashMap<String, VTable>();
	private Vector<DBUser> users = new Vector<DBUser>();
	private String name;
	private String dbUrl;
	private DBUser dbUser;
	private String driverName;
	private VDriver.DriverClass vDriverClass;
	private GUILogInterface gLog;
	private WMSLog log = new WMSLog( "/tmp", "VDatabase.log" );
}
