/*
 * Drives DbSpy's window on the Swing event thread against the vts fixture. openDbSpy builds the
 * fixture and the window once and stores the tree and tabbed pane in static fields that every test
 * shares. show selects and clicks a table's tree node and returns the newest tab's panel; mouse
 * sends header clicks or moves and reads the tooltip. onEdt runs each piece of GUI work on the
 * event thread and hands back its value.
 */
package com.ixlevia.jdbtk3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drives DbSpy's own window, as a person would, against the vts fixture. */
public class DbSpyTest {

	/**
	 * Set once in openDbSpy and shared by every test, so tabs that earlier tests opened stay open.
	 */
	private static DbSpy spy;
	private static JTree tree;
	private static JTabbedPane tabs;

	@BeforeClass
	public static void openDbSpy() throws Exception {
		// The fixture has to exist before the window opens, so that the tree lists its tables.
		VtsFixture.create();
		onEdt( () -> {
			spy = new DbSpy();
			spy.setVisible( true );
			// The first JTree in find's depth-first order.
			tree = find( spy.getContentPane(), JTree.class ).get( 0 );
			tabs = find( spy.getContentPane(), JTabbedPane.class ).get( 0 );
			return null;
		} );
	}

	@Test
	public void treeListsTheDatabasesWithTheirTables() {
		DefaultMutableTreeNode vts = child( (DefaultMutableTreeNode) tree.getModel().getRoot(), "vts" );
		assertNotNull( child( (DefaultMutableTreeNode) tree.getModel().getRoot(), "mysql" ) );
		for ( String table : new String[] { "pet", "owner", "empty_table" } )
			assertNotNull( table, child( vts, table ) );
	}

	@Test
	public void tableIsShownInSubTablesOfFiveWithEveryColumn() throws Exception {
		// pet's six columns are split into two tables: the first holds columns 0 to 4, the second
		// holds only owner_id. Row 1 of owner_id reads "2".
		List<JTable> tables = find( show( "pet" ), JTable.class );
		assertEquals( 2, tables.size() );
		assertEquals( 5, tables.get( 0 ).getColumnCount() );
		assertEquals( "Rex", tables.get( 0 ).getValueAt( 0, 1 ) );
		assertEquals( 1, tables.get( 1 ).getColumnCount() );
		assertEquals( "owner_id", tables.get( 1 ).getColumnName( 0 ) );
		assertEquals( "2", tables.get( 1 ).getValueAt( 1, 0 ) );
	}

	@Test
	public void emptyTableShowsNoResults() throws Exception {
		JLabel label = find( show( "empty_table" ), JLabel.class ).get( 0 );
		assertEquals( "No Results for Table: empty_table", label.getText() );
	}

	@Test
	public void headerClickSortsByItsColumnAndAgainReverses() throws Exception {
		JTable pets = find( show( "pet" ), JTable.class ).get( 0 );
		// Clicks the header of column 3 (weight); the rows then read 10, 2, 1 by id. A second
		// click reverses them to 1, 2, 10.
		onEdt( () -> mouse( pets.getTableHeader(), MouseEvent.MOUSE_CLICKED, 3 ) );
		assertEquals( "10 2 1", column( pets, 0 ) );
		onEdt( () -> mouse( pets.getTableHeader(), MouseEvent.MOUSE_CLICKED, 3 ) );
		assertEquals( "1 2 10", column( pets, 0 ) );
	}

	@Test
	public void headerTipNamesTheFieldUnderTheMouseInEachSubTable() throws Exception {
		List<JTable> tables = find( show( "pet" ), JTable.class );
		assertEquals( "weight is of data type: decimal(5,1)",
				onEdt( () -> mouse( tables.get( 0 ).getTableHeader(), MouseEvent.MOUSE_MOVED, 3 ) ) );
		assertEquals( "owner_id is a foreign key to table: owner",
				onEdt( () -> mouse( tables.get( 1 ).getTableHeader(), MouseEvent.MOUSE_MOVED, 0 ) ) );
	}

	@Test
	public void closingTheWindowEndsTheProgram() {
		// Saved so that the finally block can put it back for the other tests.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager( new SecurityManager() {
			// Allows everything else, so that only exit is blocked.
			public void checkPermission( Permission permission ) {
			}
			public void checkExit( int status ) {
				// Turns System.exit into an exception carrying the status. The JVM keeps running,
				// and the test checks that the status was 0.
				throw new SecurityException( "exit " + status );
			}
		} );
		try {
			spy.dispatchEvent( new WindowEvent( spy, WindowEvent.WINDOW_CLOSING ) );
			// Reached only if the close did not call exit.
			fail( "the window closed without ending the program" );
		} catch ( SecurityException e ) {
			assertEquals( "exit 0", e.getMessage() );
		} finally {
			System.setSecurityManager( previous );
		}
	}

	/** Selects vts/table in the tree, clicks on it, and returns the newest tab of that title. */
	private static JPanel show( String table ) throws Exception {
		return onEdt( () -> {
			DefaultMutableTreeNode vts = child( (DefaultMutableTreeNode) tree.getModel().getRoot(), "vts" );
			TreePath path = new TreePath( child( vts, table ).getPath() );
			tree.setSelectionPath( path );
			Rectangle r = tree.getPathBounds( path );
			// The click lands 2 pixels inside the node's bounds, with a click count of 1, after
			// the selection has been set.
			tree.dispatchEvent( new MouseEvent( tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false ) );
			int index = tabs.getTabCount() - 1;
			// Searches back from the last tab, so a table shown again finds its newest tab. If no
			// tab has the title, index runs below 0 and getTitleAt throws.
			while ( !table.equals( tabs.getTitleAt( index ) ) )
				index--;
			// Each tab holds a scroll pane whose view is the panel with the sub-tables or the "No
			// Results" label.
			return (JPanel) ( (JScrollPane) tabs.getComponentAt( index ) ).getViewport().getView();
		} );
	}

	/** Sends a mouse event to the middle of a column's header and gives the header's tooltip. */
	private static String mouse( JTableHeader header, int id, int column ) {
		Rectangle r = header.getHeaderRect( column );
		// Aims at the middle of the column, 2 pixels below the header's top edge.
		header.dispatchEvent( new MouseEvent( header, id, 0, 0, r.x + r.width / 2, r.y + 2, 1, false ) );
		// Read right after the event is dispatched, so it reflects the column under the mouse.
		return header.getToolTipText();
	}

	private static String column( JTable table, int column ) {
		StringBuilder values = new StringBuilder();
		for ( int row = 0; row < table.getRowCount(); row++ )
			values.append( row == 0 ? "" : " " ).append( table.getValueAt( row, column ) );
		return values.toString();
	}

	private static DefaultMutableTreeNode child( DefaultMutableTreeNode parent, String name ) {
		// Matches on each node's toString; null when there is no match.
		for ( int i = 0; i < parent.getChildCount(); i++ )
			if ( name.equals( parent.getChildAt( i ).toString() ) )
				return (DefaultMutableTreeNode) parent.getChildAt( i );
		return null;
	}

	private static <T> List<T> find( Container container, Class<T> type ) {
		List<T> found = new ArrayList<T>();
		// Depth-first, with each component added before its children.
		for ( Component component : container.getComponents() ) {
			if ( type.isInstance( component ) )
				found.add( type.cast( component ) );
			if ( component instanceof Container )
				found.addAll( find( (Container) component, type ) );
		}
		return found;
	}

	private static <T> T onEdt( Callable<T> work ) throws Exception {
		FutureTask<T> task = new FutureTask<T>( work );
		// FutureTask carries the result back from the event thread. get rethrows any failure
		// wrapped in an ExecutionException.
		SwingUtilities.invokeAndWait( task );
		return task.get();
	}
}
