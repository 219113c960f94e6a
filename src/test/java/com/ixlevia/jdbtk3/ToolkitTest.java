/*
 * Tests DBToolkit2, VDBM, DBUser and DBUrl, VTableModel and the event classes against the vts
 * fixture, which is created once per class. The tests share the DBToolkit2 singleton, so settings
 * made in one test, such as auto-build, can carry into later tests. printed captures what a call
 * writes to System.out, so the table listings and descriptions can be checked as text.
 */
package com.ixlevia.jdbtk3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixlevia.util.WMSLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** The toolkit's jobs against the vts fixture. */
public class ToolkitTest {

	@BeforeClass
	public static void fixture() throws Exception {
		VtsFixture.create();
	}

	@Test
	public void toolkitFindsTheDefaultDatabaseByName() {
		DBToolkit2 dbtk = DBToolkit2.getInstance();
		// showTables prints one name per line, so "empty_table\n" shows that it printed that
		// table's name on a line of its own.
		assertTrue( printed( () -> dbtk.showTables( "vts" ) ).contains( "empty_table\n" ) );
		assertTrue( printed( () -> dbtk.describeTable( "vts", "pet" ) )
				.contains( "weight\tdecimal(5,1)\nborn\tdate\nowner_id\tint(11)\tforeign key to table: owner\n" ) );
		// Loads pet's rows before getTable reads them: 3 rows, with "cat" at row 2, column 2.
		dbtk.buildTable( "vts", "pet" );
		VTable pet = dbtk.getTable( "vts", "pet" );
		assertEquals( 3, pet.getRowCount() );
		assertEquals( "cat", pet.getValueAt( 2, 2 ) );
		List<String> names = new ArrayList<String>();
		for ( Object table : Collections.list( dbtk.getTables( "vts" ) ) )
			names.add( ( (VTable) table ).getName() );
		assertTrue( names.containsAll( List.of( "pet", "owner", "empty_table" ) ) );
		// An unknown database name gives null, not an empty enumeration.
		assertNull( dbtk.getTables( "no_such_db" ) );
	}

	@Test
	public void typeNamesMapToJavaTypes() {
		DBToolkit2 dbtk = DBToolkit2.getInstance();
		// Sized integer types map to their boxed names, and varchar maps to String; "date" comes
		// back unchanged.
		assertEquals( "Long", dbtk.getTypeForString( "bigint(20)" ) );
		assertEquals( "Integer", dbtk.getTypeForString( "int(11)" ) );
		assertEquals( "String", dbtk.getTypeForString( "varchar(40)" ) );
		assertEquals( "date", dbtk.getTypeForString( "date" ) );
	}

	@Test
	public void getDbmHoldsTheUsersDatabaseAndHandsEitherLogOn() {
		DBToolkit2 dbtk = DBToolkit2.getInstance();
		// With auto-build on, getDbm loads the tables' rows, so pet already has 3 rows without an
		// explicit build.
		dbtk.setAutoBuild( true );
		VDBM withFileLog = dbtk.getDbm( VtsFixture.user( "vts" ), new WMSLog( "/tmp", "ToolkitTest.log" ) );
		assertEquals( 3, withFileLog.getDatabase( "vts" ).getTable( "pet" ).getRowCount() );

		List<String> reported = new ArrayList<String>();
		// GUILogInterface has one method, so a method reference stands in for it and collects each
		// reported message.
		VDBM withGuiLog = dbtk.getDbm( VtsFixture.user( "vts" ), reported::add );
		assertEquals( 3, withGuiLog.findDatabase( VtsFixture.URL ).getTable( "pet" ).getRowCount() );
		// A null driver class is accepted here.
		VDatabase missing = withGuiLog.createDatabase( "no_such_db", "jdbc:mysql://localhost/no_such_db", null );
		// connect reads the name and password from dbUser, so this has to be set before build.
		missing.setDbUser( VtsFixture.user( "vts" ) );
		// The failed connection is reported through the GUI log, not thrown, and no tables are
		// added. The assertion relies on the server's error text naming the database.
		missing.build();
		assertTrue( missing.getTableNames().isEmpty() );
		assertTrue( reported.toString(), reported.get( 0 ).contains( "no_such_db" ) );
	}

	@Test
	public void vdbmListsDatabasesAndReusesAConnectionUntilClosed() throws Exception {
		DBUser user = VtsFixture.user( "vts" );
		VDBM vdbm = new VDBM( user );
		// Lists the server's databases, and both of the fixture's databases must be among them.
		assertTrue( vdbm.getDatabaseList().containsAll( List.of( "vts", "mysql" ) ) );

		vdbm.createDatabase( "vts", VtsFixture.URL, VDriver.DriverClass.MySQL );
		Connection first = vdbm.getConnection( user, VtsFixture.URL );
		// The same connection comes back until closeConnection is called.
		assertSame( first, vdbm.getConnection( user, VtsFixture.URL ) );
		vdbm.closeConnection( user );
		Connection second = vdbm.getConnection( user, VtsFixture.URL );
		assertNotSame( first, second );
		assertFalse( second.isClosed() );

		// Counts the open file descriptors through /proc/self/fd, which needs Linux. Ten close and
		// reopen rounds must add fewer than 5, so each closed connection gives its socket back.
		int open = new File( "/proc/self/fd" ).list().length;
		for ( int i = 0; i < 10; i++ ) {
			vdbm.closeConnection( user );
			vdbm.getConnection( user, VtsFixture.URL );
		}
		assertTrue( "descriptors left open", new File( "/proc/self/fd" ).list().length < open + 5 );

		DBUser refused = VtsFixture.user( "vts" );
		refused.setPasswd( "wrong" );
		// A refused login yields an empty list rather than an exception.
		assertTrue( new VDBM( refused ).getDatabaseList().isEmpty() );
	}

	@Test
	public void reconnectWithAutoBuildReplacesTheDatabaseFullyBuilt() {
		DBUser user = VtsFixture.user( "vts" );
		VDBM vdbm = new VDBM( user );
		vdbm.setAutoBuild( true );
		String oldUrl = "jdbc:mysql://localhost/mysql";
		vdbm.createDatabase( "mysql", oldUrl, VDriver.DriverClass.MySQL ).setDbUser( user );
		// Replaces the database at the old URL with one at the vts URL. With auto-build, its rows
		// and foreign keys are already learned: "Tom" at row 1, column 1, column 5 referring to
		// owner, and column 0 referring to nothing.
		vdbm.reconnectDatabase( user, oldUrl, VtsFixture.URL, VDriver.DriverClass.MySQL );
		assertNull( vdbm.findDatabase( oldUrl ) );
		VTable pet = vdbm.getDatabase( "vts" ).getTable( "pet" );
		assertEquals( "Tom", pet.getValueAt( 1, 1 ) );
		assertEquals( "owner", pet.getMetaData().getForeignTableNameForColumn( 5 ) );
		assertNull( pet.getMetaData().getForeignTableNameForColumn( 0 ) );
	}

	@Test
	public void setDbNamePointsTheUrlAtTheOtherDatabase() throws Exception {
		DBUser user = VtsFixture.user( "vts" );
		// Rewrites the URL's database path from vts to mysql. DBUrl then splits it into host,
		// database name and root, which is the URL without the path.
		user.setDbName( "mysql" );
		assertEquals( "jdbc:mysql://localhost/mysql", user.getDbUrl() );
		DBUrl url = new DBUrl( user.getDbUrl() );
		assertEquals( "localhost", url.getHost() );
		assertEquals( "mysql", url.getDbName() );
		assertEquals( "jdbc:mysql://localhost", url.getDbRoot() );
	}

	@Test
	public void tableModelGivesTheTablesValuesAndRefiresItsModelsEvents() {
		VDBM vdbm = new VDBM( VtsFixture.user( "vts" ) );
		VDatabase vts = vdbm.createDatabase( "vts", VtsFixture.URL, VDriver.DriverClass.MySQL );
		vts.setDbUser( VtsFixture.user( "vts" ) );
		vts.build();
		// construct loads owner's rows, so the model finds "Bob" at row 1, column 1.
		vts.construct( "owner" );
		VTableModel model = new VTableModel( vts.getTable( "owner" ) );
		assertEquals( "Bob", model.getValueAt( 1, 1 ) );
		assertEquals( "name", model.getColumnName( 1 ) );

		List<TableModelEvent> refired = new ArrayList<TableModelEvent>();
		model.addTableModelListener( refired::add );
		DefaultTableModel inner = new DefaultTableModel( 1, 1 );
		// After setModel, one change in the inner model reaches the listener as one event whose
		// source is still the inner model.
		model.setModel( inner );
		inner.setValueAt( "x", 0, 0 );
		assertEquals( 1, refired.size() );
		assertSame( inner, refired.get( 0 ).getSource() );
	}

	@Test
	public void eventsCarryTheirMessageUserMessageAndSource() {
		VDBMessage message = new VDBMessage( VDBMessage.DBMessage.TableChanged );
		VDBEvent event = new VDBEvent( this, message, "changed" );
		assertSame( this, event.getSource() );
		assertSame( message, event.getMessage() );
		assertEquals( "changed", event.getUserMessage() );
		VRecordEvent record = new VRecordEvent( this, VDBMessage.DBMessage.RecordDeleted );
		assertSame( this, record.getSource() );
		// A record event made without a user message gives "", not null.
		assertEquals( "", record.getUserMessage() );
		assertEquals( VDBMessage.DBMessage.TableError, new VTableEvent( this, VDBMessage.DBMessage.TableError ).getMessage() );
	}

	private static String printed( Runnable work ) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush sends each println to the buffer.
		System.setOut( new PrintStream( buffer, true ) );
		try {
			work.run();
		} finally {
			// Restored even if the work throws, so later output goes to the real console.
			System.setOut( out );
		}
		return buffer.toString();
	}
}
