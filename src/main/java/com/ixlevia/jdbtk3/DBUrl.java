package com.ixlevia.jdbtk3;

import java.net.MalformedURLException;
import java.util.StringTokenizer;

public class DBUrl {

	/**
	 * Parses the DB URL string to initialize fields
	 */
	public DBUrl( String urlString ) throws MalformedURLException {
		parseUrl( urlString );
	}

	private void parseUrl( String dbUrl ) throws MalformedURLException {
		baseUrl = dbUrl;
		
		StringTokenizer stok = new StringTokenizer( dbUrl, ":" );
		// first token is the protocol:
		protocol = stok.nextToken();
		
		// second token is the driverName:
		driverName = stok.nextToken();
		
		// next is '//host' and '/database':
		stok = new StringTokenizer( dbUrl, "/" );
		stok.nextToken("/");
		
		// Next is host:
		host = stok.nextToken();

		// then we have the dbName:
		if ( !stok.hasMoreTokens() )
			throw new MalformedURLException( "No database in: " + dbUrl );
		dbName = stok.nextToken();
	}


	public String getUrl() {
		return baseUrl;
	}
	
	public String getHost() {
		return host;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getDbName() {
		return dbName;
	}
	
	public String getDriverName() {
		return driverName;
	}

	public String getDbRoot() {
		StringBuffer buf = new StringBuffer(protocol);
		buf.append(":").append(driverName).append("://").append(host);
		return buf.toString();
	}

	private String baseUrl;
	private String host; 
	private String protocol; 
	private String dbName;
	private String driverName;
}
