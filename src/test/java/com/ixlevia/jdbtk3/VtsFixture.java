package com.ixlevia.jdbtk3;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Lays the tests' tables into the vts database: pet, with rows and six columns, the last a foreign
 * key to owner; owner; and empty_table, with no rows.
 */
class VtsFixture {

	static final String URL = "jdbc:mysql://localhost/vts";

	static void create() throws SQLException {
		try ( Connection conn = DriverManager.getConnection( URL, "root", "CHANGE_ME" );
				Statement stmt = conn.createStatement() ) {
			stmt.execute( "DROP TABLE IF EXISTS pet, owner, empty_table" );
			stmt.execute( "CREATE TABLE owner (id INT PRIMARY KEY, name VARCHAR(40))" );
			stmt.execute( "CREATE TABLE pet (id INT PRIMARY KEY, name VARCHAR(40), species VARCHAR(20),"
					+ " weight DECIMAL(5,1), born DATE, owner_id INT, FOREIGN KEY (owner_id) REFERENCES owner(id))" );
			stmt.execute( "CREATE TABLE empty_table (id INT)" );
			stmt.execute( "INSERT INTO owner VALUES (1, 'Ann'), (2, 'Bob')" );
			stmt.execute( "INSERT INTO pet VALUES (1, 'Rex', 'dog', 30.5, '2020-01-02', 1),"
					+ " (2, 'Tom', 'cat', 4.2, '2019-05-06', 2), (10, 'Kit', 'cat', 3.9, '2021-07-08', 1)" );
		}
	}

	static DBUser user( String dbName ) {
		DBUser user = new DBUser( null );
		user.setDbUrl( "jdbc:mysql://localhost/" + dbName );
		user.setDbName( dbName );
		user.setName( "root" );
		user.setPasswd( "CHANGE_ME" );
		return user;
	}
}
