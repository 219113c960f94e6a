/*
 * Keeps two Hashtables: VDatabase objects keyed by URL, and open JDBC Connections keyed by the
 * DBUser key. getConnection(DBUser) gets a fresh connection from DriverManager on every call.
 * getConnection(DBUser, String) reuses a stored connection while it is open, and otherwise needs
 * the URL to be registered first by createDatabase or addDatabase. reconnectDatabase moves a
 * database to a new URL, and getDatabaseList runs a listing query for the default user. Most
 * failures are written to the WMSLog rather than thrown, so callers see null or empty results.
 */
package com.ixlevia.jdbtk3;

import com.ixlevia.jdbtk3.VDriver.DriverClass;
import com.ixlevia.util.WMSLog;
import com.ixlevia.util.gui.GUILogInterface;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.derby.jdbc.ClientDriver;

/**
 *	<p>VDBM exists to handle the actual database connections.</p>
 */
public class VDBM
{
	/**
	 * Keyed by database URL; createDatabase and addDatabase both replace any entry that has the
	 * same URL.
	 */
	Hashtable<String, VDatabase> dataBases = new Hashtable<String, VDatabase>();
	/**
	 * Keyed by DBUser.getKey(); closeConnection does not remove entries, so a closed connection
	 * stays here until it is replaced.
	 */
	Hashtable<String, Connection> connections = new Hashtable<String, Connection>();
	/**
	 * When true, reconnectDatabase builds, populates and learns the topology of the new database.
	 */
	boolean autoBuild = false;
	DBUser user =  new DBUser(null);
	private WMSLog log = new WMSLog("/tmp", "VDBM.log");
	/**
	 * Handed to each VDatabase made by createDatabase; it is null unless the GUI-log constructor
	 * is used.
	 */
	private GUILogInterface gLog = null;
	//---------------------------------------------------------
	public VDBM (DBUser user) {	this.user = user;}
	//---------------------------------------------------------
	public VDBM () {
		user =  new DBUser(null);
	}
	//---------------------------------------------------------
	public VDBM (DBUser user, GUILogInterface l) {
		this.user = user;
		gLog = l;
	}
	//---------------------------------------------------------
	public VDBM (DBUser user, WMSLog sl ){ this.user = user; log = sl; }
	//---------------------------------------------------------
	protected void finalize() throws Throwable {
		// Runs when the garbage collector finalizes this manager, and closes every connection
		// still registered.
		closeAllConnections();
	}
	//
	//
	private void closeAllConnections() {
		log.write("Attempting to close all DB connections...");
		// An SQLException from one connection is logged and the loop goes on to the next.
		Enumeration enumer = connections.keys();
		while (enumer.hasMoreElements()) {
			Connection connection = connections.get(enumer.nextElement());
			try {
				if((connection != null) && !connection.isClosed())
					connection.close();
			} catch (SQLException e) {
				log.write(e.getMessage());
			}
		}
		log.write("Done");
	}
	//---------------------------------------------------------
	public void	addDatabase( VDatabase data_base)
	{
		dataBases.put(data_base.getDbUrl(), data_base);
	}
	//---------------------------------------------------------
	public VDatabase getDatabase(String dbName)
	{
		// Linear search by name over the URL-keyed table; with duplicate names the match returned
		// depends on Hashtable order, and a null dbName throws NullPointerException.
		for (VDatabase vdb : dataBases.values())
			if (dbName.equals(vdb.getName()))
				return vdb;
		return null;
	}
	//---------------------------------------------------------
	public void reconnectDatabase(DBUser user, String old_url, String new_url, DriverClass driverClass)
	{ 	VDatabase vdb = findDatabase(old_url);
		// The old driver name carries over to the new database; it stays null if nothing was
		// registered under old_url.
		String driverName = (vdb != null) ? vdb.getDriverName() : null;
		if (vdb !=  null) {
			vdb.reset();
			dataBases.remove(old_url);
			// Closes the connection of the old database's own user, which may differ from the user
			// passed in.
			closeConnection(vdb.getDbUser());
		}
		//Now create a new database with the same characteristics 
		vdb = createDatabase(user.getDb_name(), new_url, driverClass);
		vdb.setDbUrl(new_url);
		vdb.setDbUser(user);
		vdb.setDriverName(driverName);
		if (autoBuild)
		{
			vdb.build();
			vdb.populate();
			vdb.learnTopolgy();
		}
		addDatabase(vdb);
	}
	//---------------------------------------------------------
	public Vector getDatabaseList() throws SQLException
	{
		Vector<String> databases = new Vector<String>(); 
		ResultSet rs = null;
		
		// For Derby, a throwaway connection to the user's URL is opened and closed first when the
		// client driver is present; an SQLException here is not caught and is what the method
		// throws.
		if(user.getVDriverClass() == DriverClass.Derby)
		{
			ClientDriver cd = VDriverMgr.getVDriver(DriverClass.Derby).getDerbyDriver();
			if(cd != null)
			{
				DriverManager.getConnection(user.getDbUrl()).close();
			}
		}
		
		try
		{
			DBUrl dbUrl = new DBUrl(user.getDbUrl());
			// Opens a new connection on every call and records it under the user's key.
			Connection conn = getConnection(user);
			if(conn == null)
				throw new SQLException("No connection to " + user.getDbUrl());
			Statement stmt = conn.createStatement();
			rs = stmt.executeQuery("Show databases");
			while(rs.next())
			{
				String dbName = rs.getString(1); 
				if((dbName != null) && (dbName.length() > 0))
					databases.addElement(dbName);
			}
			conn.close();
		} catch(SQLException e)
		{
			// Errors are logged, and the names collected so far, possibly none, are returned.
			log.write("VDBM::getDatabaseList: SQL Error -  " + e.getMessage());
		} catch(MalformedURLException e)
		{
			log.write("VDBM::getDatabaseList: Bad URL -  " + e.getMessage());
		}
			
		return databases;
	}
	//---------------------------------------------------------
	public void addConnection(DBUser user, Connection connection)
	{
		connections.put(user.getKey(), connection);
	}
	//---------------------------------------------------------
	public Connection findConnection(DBUser user)
	{
		// May return a connection that is already closed, so callers check isClosed, as
		// getConnection(DBUser, String) does.
		if(connections.containsKey(user.getKey()))
			return connections.get(user.getKey());
		return null;
	}
	//---------------------------------------------------------
	public void closeConnection(DBUser user)
	{
		if(connections.containsKey(user.getKey()))
		{
			Connection connection = connections.get(user.getKey());
			if(connection != null)
			{
				try
				{
					if(!connection.isClosed())
						connection.close();
				} catch(SQLException e)
				{
					log.write(e.getMessage());
				}
			}
		}
	}
	//---------------------------------------------------------
	public VDatabase findDatabase(String db_url)
	{
		if (dataBases.containsKey( db_url))
			return dataBases.get( db_url);
		return null;
	}
	//------------------------------------------------------------
	public Connection getConnection(DBUser user)
	{ 	Connection connection = null;
		try
		{
			log.write("Database URL is: " + user.getDbUrl());
			// Always opens a new connection and replaces any stored under the same key; on failure
			// the error is logged and null is returned.
			connection = DriverManager.getConnection(user.getDbUrl(), user.getName(), user.getPasswd());
			log.write(connection.toString());
			connections.put(user.getKey(), connection);
		} catch(SQLException e)
		{
			log.write("Database Error:" + e.toString());
		} catch(Exception e)
		{
			log.write("Instance creation error:" + e.toString());
		}

		return connection;
	}
	//------------------------------------------------------------
    public Connection getConnection(DBUser user, String db_url) throws SQLException
    { 	Connection connection = findConnection(user);
		// An open stored connection is returned as is, and db_url is then never looked at.
		if((connection != null) && !connection.isClosed())
			return connection;
	
		// No valid connection for this user yet, so create a new one if we can.
		VDatabase db;
		// Without a registered VDatabase for db_url this throws an SQLException with no message,
		// unlike the logged failures below.
		if((db = findDatabase(db_url)) == null)
			throw new SQLException();

		String driverName = VDriverMgr.getVDriver(db.getVDriverClass()).getDriverName();
		DBUrl dbUrl = null;
		try
		{
			// The probe uses the host in the user's URL, while the connection itself goes to the
			// database's URL.
			dbUrl = new DBUrl(user.getDbUrl());
			// Probe the host's port, the one the URL names or else mysql's 3306, before connecting.
			String[] hostPort = dbUrl.getHost().split(":");
			new Socket(hostPort[0], (hostPort.length > 1) ? Integer.parseInt(hostPort[1]) : 3306).close();
			// Loading and instantiating the driver class lets it register with DriverManager, by
			// JDBC convention, before the connect call.
			Class.forName(driverName).newInstance();
			   
			log.write("Database URL is: " + db.getDbUrl());
			connection = DriverManager.getConnection(db.getDbUrl(), user.getName(), user.getPasswd());
			log.write(connection.toString());
			connections.put(user.getKey(), connection);
			
		} catch(ClassNotFoundException e)
		{
			log.write("Could not find the database driver: " + driverName);
		} catch(UnknownHostException e)
		{
			log.write("Host: \"" + dbUrl.getHost() + "\" was invalid.");
			log.write("Connection message was:\"" + e.getMessage() + "\": No such host found ");
		} 
		catch(SQLException e) {
			log.write("Database Error:" + e.toString());
		} catch(MalformedURLException e)
		{
			log.write("Connection Error:" + e.toString());
		} catch(Exception e)
		{
			log.write("Instance creation error:" + e.toString());
		}

		return connection;
	}
	//---------------------------------------------------------
	public VDatabase createDatabase(String name, String db_url, DriverClass driverClass)
	{ 	VDatabase vdb = new VDatabase(gLog, driverClass);
		vdb.setName( name);
		vdb.setDbUrl( db_url);
		DBUser user = vdb.getDbUser();
		if(user == null)
			user = new DBUser(null);
		user.setDbUrl(db_url);
		dataBases.put( db_url, vdb);
		return vdb;
	}
	//----------------------------------------------------------
	// Access Methods
	//----------------------------------------------------------
	//----------------------------------------------------------
	public boolean getAutoBuild() {
		return autoBuild;
	}
	//----------------------------------------------------------
	public void setAutoBuild(boolean val) {
		autoBuild = val;
	}
	//----------------------------------------------------------
	public Hashtable<String, VDatabase> getDataBases() {
		// Returns the live table, so changes the caller makes affect this manager.
		return dataBases;
	}
	//----------------------------------------------------------
	public void setDataBases(Hashtable<String, VDatabase> val) {
		dataBases = val;
	}
	//----------------------------------------------------------
	public Hashtable<String, Connection> getConnections() {
		return connections;
	}
	//----------------------------------------------------------
	public void setConnections(Hashtable<String, Connection> val) {
		connections = val;
	}
	//----------------------------------------------------------
	public DBUser getUser() {
		return user;
	}
	//----------------------------------------------------------
	public void setUser(DBUser val) {
		user = val;
	}
	//----------------------------------------------------------
	public WMSLog getLog()
	{
		return log;
	}
	//----------------------------------------------------------
	public void setLog(WMSLog val) {
		log = val;
	}
}
