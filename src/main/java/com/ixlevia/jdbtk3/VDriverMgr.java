package com.ixlevia.jdbtk3;

import com.ixlevia.jdbtk3.VDriver.DriverClass;

/**
 * Hands out the VDriver of a driver class.
 */
public class VDriverMgr {

	/**
	 * A null class, as a DBUser made without a database has, gives the MySQL driver.
	 */
	public static VDriver getVDriver( DriverClass driverClass ) {
		return new VDriver( ( driverClass == null ) ? DriverClass.MySQL : driverClass );
	}
}
