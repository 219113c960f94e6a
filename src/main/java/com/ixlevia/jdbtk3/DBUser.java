package com.ixlevia.jdbtk3;

import java.net.MalformedURLException;

/**
  * DBUser is a glob of username, password, etc.,
  * which are used by DBToolkit to access a database.
  */
public class DBUser {

	/**
	 * The driver class is taken only from a non-null database; otherwise it stays null, and setVDB
	 * does not update it.
	 */
	public DBUser(VDatabase vDatabase) {
		this.vDatabase = vDatabase;
		if ( vDatabase != null ) {
			this.vDriverClass = this.vDatabase.getVDriverClass();
		}
	}

	public String getDb_name() {
		return dbName;
	}
	
	public VDriver.DriverClass getVDriverClass() {
		return this.vDriverClass;
	}
	
	public void setVDB( VDatabase vdb ) {
		this.vDatabase = vdb;
	}
	
	public VDatabase getVDB() {
		return vDatabase;
	}
	
	public String getName() {
		return name;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getServerName() {
		return serverName;
	}

	public String getDbUrl() {
		return dbUrl;
	}
	
	public void setDbUrl( String dbUrl ) {
		this.dbUrl = dbUrl;
	}
	
	/** 
	  * If dbUrl is set, its database part is replaced
	  * with the new name to build the database connection URL
	  */
	public void setDbName( String string ) {
		try {
			if ( dbUrl != null ) {
				DBUrl tDBUrl = new DBUrl(dbUrl);
				String dbURLRoot = tDBUrl.getDbRoot();
				if ( dbURLRoot != null && dbURLRoot.length() > 0  )
					dbUrl = dbURLRoot + "/" + string;
			}
		} catch ( MalformedURLException mexc ) {
			
		}
		dbName = string;
	}
	
	public void setName(String string) {
		// The user name doubles as the key.
		setKey( string );
		name = string;
	}

	public void setPasswd(String string) {
		passwd = string;
	}
	
	public void setServerName(String string) {
		serverName = string;
	}

	/**
	 * @return Returns the key.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key The key to set.
	 */
	public void setKey( String key ) {
		this.key = key;
	}

	// Member variables:
	private String key;
	private String name;
	private String passwd;
	private String dbName;
	private String serverName;
	private String dbUrl;
	private VDatabase vDatabase;
	private VDriver.DriverClass vDriverClass;
}
