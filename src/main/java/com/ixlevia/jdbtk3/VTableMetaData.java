package com.ixlevia.jdbtk3;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A VTable's fields, in column order, and the table each foreign-key column refers to.
 */
public class VTableMetaData {

	public VField getField( int column ) {
		return fields.get( column );
	}

	/** The referenced table's name, or null where the column is no foreign key. */
	public String getForeignTableNameForColumn( int column ) {
		return foreignTables.get( getField( column ).getName() );
	}

	int getFieldCount() {
		return fields.size();
	}

	/** Reads the fields with their types as the server names them, e.g. int(11). */
	void learnFields( Connection conn, String tableName ) throws SQLException {
		Vector<VField> learnt = new Vector<VField>();
		try ( PreparedStatement stmt = conn.prepareStatement( "SELECT COLUMN_NAME, COLUMN_TYPE FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION" ) ) {
			stmt.setString( 1, tableName );
			try ( ResultSet rs = stmt.executeQuery() ) {
				while ( rs.next() )
					learnt.add( new VField( rs.getString( 1 ), rs.getString( 2 ) ) );
			}
		}
		fields = learnt;
	}

	void learnForeignKeys( Connection conn, String tableName ) throws SQLException {
		Hashtable<String, String> learnt = new Hashtable<String, String>();
		try ( ResultSet rs = conn.getMetaData().getImportedKeys( conn.getCatalog(), null, tableName ) ) {
			while ( rs.next() )
				learnt.put( rs.getString( "FKCOLUMN_NAME" ), rs.getString( "PKTABLE_NAME" ) );
		}
		foreignTables = learnt;
	}

	private Vector<VField> fields = new Vector<VField>();
	private Hashtable<String, String> foreignTables = new Hashtable<String, String>();
}
