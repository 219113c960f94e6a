/*
 * Loads one table's fields and rows from the server through its VDatabase's connection and answers
 * row, column and value queries from those held copies. build learns the fields and then the rows
 * over one shared connection; describe learns the fields and foreign keys and then prints them;
 * learnForeignKeys is the step VDatabase.learnTopolgy runs on each table. Each SQL failure goes to
 * VDatabase.report and is not thrown, so the previous fields or rows stay.
 */
package com.ixlevia.jdbtk3;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * One table of a VDatabase: its fields and foreign keys in a VTableMetaData, and its rows with
 * every value held as a String. Nothing writes rows back to the server, so no cell is editable.
 */
public class VTable {

	public VTable( VDatabase database, String name ) {
		this.database = database;
		this.name = name;
	}

	/** Loads the table's columns and rows from the server. */
	public void build() {
		// A single connection serves both steps and is closed on exit. If learnFields succeeds and
		// learnRows fails, the new fields sit beside the old rows.
		try ( Connection conn = database.connect() ) {
			metaData.learnFields( conn, name );
			learnRows( conn );
		} catch ( SQLException e ) {
			database.report( "VTable::build: " + name + ": SQL Error - " + e.getMessage() );
		}
	}

	/** Learns the fields and foreign keys, then prints a line per field. */
	public void describe() {
		try ( Connection conn = database.connect() ) {
			metaData.learnFields( conn, name );
			metaData.learnForeignKeys( conn, name );
		} catch ( SQLException e ) {
			database.report( "VTable::describe: " + name + ": SQL Error - " + e.getMessage() );
		}
		// Runs even after an SQL error, printing whatever fields are held. The count comes from
		// the metadata's fields, not from the rows.
		for ( int column = 0; column < getColumnCount(); column++ ) {
			VField field = metaData.getField( column );
			// Null for a column that is no foreign key, and then the suffix is left off.
			String foreignTable = metaData.getForeignTableNameForColumn( column );
			System.out.println( field.getName() + "\t" + field.getFieldType()
					+ ( ( foreignTable != null ) ? "\tforeign key to table: " + foreignTable : "" ) );
		}
	}

	void learnForeignKeys() {
		try ( Connection conn = database.connect() ) {
			metaData.learnForeignKeys( conn, name );
		} catch ( SQLException e ) {
			database.report( "VTable::learnForeignKeys: " + name + ": SQL Error - " + e.getMessage() );
		}
	}

	private void learnRows( Connection conn ) throws SQLException {
		Vector<String[]> learnt = new Vector<String[]>();
		try ( Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery( "SELECT * FROM `" + name.replace( "`", "``" ) + "`" ) ) {
			int columnCount = rs.getMetaData().getColumnCount();
			while ( rs.next() ) {
				String[] row = new String[columnCount];
				for ( int column = 0; column < columnCount; column++ )
					row[column] = rs.getString( column + 1 );
				learnt.add( row );
			}
		}
		// Replaced only after the whole result is read, so a failure part way keeps the earlier
		// rows.
		rows = learnt;
	}

	public String getName() {
		return name;
	}

	public VTableMetaData getMetaData() {
		return metaData;
	}

	public VTableView getTableModel() {
		// A new view on each call, each backed by this same table.
		return new VTableView( this );
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return metaData.getFieldCount();
	}

	public String getColumnName( int column ) {
		return metaData.getField( column ).getName();
	}

	public Class getColumnClass( int column ) {
		// Every column reports String, since every value is held as text.
		return String.class;
	}

	public String getValueAt( int row, int column ) {
		return rows.get( row )[column];
	}

	public void setValueAt( String value, int row, int column ) {
		// Changes only the held copy of the row.
		rows.get( row )[column] = value;
	}

	public boolean isCellEditable( int row, int column ) {
		return false;
	}

	private VDatabase database;
	private String name;
	private VTableMetaData metaData = new VTableMetaData();
	/**
	 * Empty until build, so getRowCount is 0 before the first load.
	 */
	private Vector<String[]> rows = new Vector<String[]>();
}
