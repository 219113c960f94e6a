package com.ixlevia.jdbtk3;

import org.apache.derby.jdbc.ClientDriver;

/**
 * Names the JDBC driver class of one kind of database.
 */
public class VDriver {

	public enum DriverClass {
		Derby("org.apache.derby.jdbc.ClientDriver"),
		MySQL("com.mysql.jdbc.Driver");

		private final String driverName;

		DriverClass( String driverName ) {
			this.driverName = driverName;
		}
	}

	public VDriver( DriverClass driverClass ) {
		this.driverClass = driverClass;
	}

	public String getDriverName() {
		return driverClass.driverName;
	}

	/**
	 * A Derby client driver for the Derby class, null for the others.
	 */
	public ClientDriver getDerbyDriver() {
		return ( driverClass == DriverClass.Derby ) ? new ClientDriver() : null;
	}

	private DriverClass driverClass;
}
