/*
 * Shows the databases of one MySQL server in a Swing frame: a tree on the left lists each database
 * with its tables as children, and clicking a table adds a tab on the right with its rows. The
 * constructor builds a VDBM through DBToolkit2, registers one VDatabase per database under a URL
 * made from the server root and the database name, and fills the tree. A click runs
 * showSelectedPath, then addPageTable, createPagePanel and createTable. The last database clicked
 * is kept in vdb, and the tabs accumulate in pagesPanels. Moving over a column header sets a
 * tooltip with the field's type or its foreign table.
 */
package com.ixlevia.jdbtk3;

import com.ixlevia.util.WMSLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DbSpy extends javax.swing.JFrame {

    private static final long serialVersionUID = 8239844658112437808L;
    
    /** Creates new form DbSpy */
    public DbSpy() {
        // initComponents must run first because it creates leftPanel and the panels the rest of
        // the constructor fills; the removeAll then drops the placeholder tree it added, so the
        // scrollable tree built below takes its place.
        initComponents();
        leftPanel.removeAll();
        try {
            dbUrl = new DBUrl( "jdbc:mysql://localhost/vts" );
        } catch (MalformedURLException ex) {
            System.out.println("DbMgr::DbMgr:  " + ex.getMessage() );
        }
        
        DBUser user;

        // If this is the first getInstance call, it also runs the toolkit's init, which sees
        // autoBuild still false, so only the table names of its default database are learnt there.
        DBToolkit2 dbtk = DBToolkit2.getInstance();
        // Set before getDbm, so the VDBM it returns builds, populates and learns the topology of
        // the vts database.
        dbtk.setAutoBuild( true );
        user = new DBUser( null );
        // The user's URL is still null here, so setDbName only stores the name; once the URL is
        // set, later setDbName calls rewrite its database part.
        user.setDbName( dbUrl.getDbName() );
        user.setDbUrl( dbUrl.getUrl() );
        user.setName( "root" );
        user.setPasswd( "CHANGE_ME" );
        user.setServerName( dbUrl.getHost() );
        // getDbm makes a new VDBM rather than reusing the toolkit's; setVDBM then points the
        // toolkit's table lookups at this same one.
        vdbm = dbtk.getDbm( user, log );
        dbtk.setVDBM(vdbm);
     
        Vector databaseNames =  new Vector();
        try {
            
            // On an SQLException the empty vector stays, so the tree holds only its root node.
            databaseNames = vdbm.getDatabaseList();
        } catch (SQLException ex) {
            Logger.getLogger(DbSpy.class.getName()).log(Level.SEVERE, null, ex);
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Databases ");
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        dbView = new javax.swing.JTree(treeModel);
        dbView.setEditable(true);
        dbView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        dbView.setShowsRootHandles(true);
        
        // First get the root node:
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dbView.getPathForRow(0).getLastPathComponent();
        // create its child nodes:
        for (int i = 0; i < databaseNames.size(); i++) {
            String dbName = (String)databaseNames.elementAt(i);
            
            VDatabase vdb = vdbm.createDatabase( dbName,  dbUrl.getDbRoot() + "/" + dbName, this.vDriverClass );
            // All databases share this one user object, whose database name showSelectedPath
            // resets before each table load.
            vdb.setDbUser( user );
            vdb.build();
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(dbName);
            treeModel.insertNodeInto(child, parent, parent.getChildCount());
            // Adds one leaf per table name under the database node, so a table node sits two
            // levels below the root.
            createTreeNode( treeModel, child, dbName, (dbUrl.getDbRoot() + "/" + dbName) );
        }
        // Listens for clicks rather than selection changes, so clicking the same table again loads
        // it again and opens another tab.
        dbView.addMouseListener(
            new MouseListener() {
                // Shows the table for the selected tree path
                public void mouseClicked(MouseEvent e) {
                    // Uses the node under the click point; a click on an expand handle or on empty
                    // space does nothing.
                    TreePath path = dbView.getPathForLocation( e.getX(), e.getY() );
                    if ( path != null ) {
                        showSelectedPath( path );
                    }
                }
                public void mouseEntered(MouseEvent e) {
                }
                public void mouseExited(MouseEvent e) {
                }
                public void mousePressed(MouseEvent e) {
                }
                public void mouseReleased(MouseEvent e) {
                }
            }
        ); 
        
        JScrollPane scrollPane = new JScrollPane(dbView);
        dbView.setModel(treeModel);
        // Puts the new tree, inside a scroll pane, where the placeholder removed at the start of
        // the constructor was.
        leftPanel.add(scrollPane);
    }


    /**
     * Handles only table nodes: a path of root, database and table, such as Databases / vts /
     * users, has three components, while a click on the root or on a database node has at most two
     * and loads nothing.
     */
    private void showSelectedPath( TreePath path ) {
        // this variable holds the VTable (when found between the dbName and tableName)
        VTable vTable = null;
        if ( path.getPathCount() > 2 ) {
            String dbName    = path.getPathComponent(1).toString();
            String tableName = path.getPathComponent(2).toString();
            
            System.out.println( "DbName is: " + dbName + " Table name is: " + tableName );
            
            // we have to load the tableModel:
            //  Get the database for this db URL:
            vdb = vdbm.findDatabase( dbUrl.getDbRoot() + "/" + dbName );
            // vdb is kept in the field, so createPagePanel registers sub-tables in the database of
            // the last table clicked; resetting the user's database name also rewrites the user's
            // URL to this database before the table is constructed.
            if ( vdb != null ) {
                // ensure that we set the correct DbName:
                if ( dbName != null && dbName.length() > 0 )
                    vdb.getDbUser().setDbName( dbName );
                
                // construct runs before the lookup; when getTable still returns null, no tab is
                // added and tabCount stays the same.
                vdb.construct( tableName );
                vTable = vdb.getTable( tableName );
                if ( vTable != null ) {
                    vTable.describe();
                    // tabCount rises with each tab added, so the page index equals the number of
                    // tabs made before this one.
                    addPageTable( vTable, tabCount++ );
                }
            }
        }	        
    }

    /**
     * pagesPanels grows by one per call: the old array is copied into one a slot longer and the
     * new panel goes last, then every tab is rebuilt from it in that order, so each tab index
     * matches its array index.
     */
    private void addPageTable( VTable table, int pageIndex ) {
        // Hidden while the tabs are torn down and rebuilt, and shown again once pagesTabs is back
        // in place.
        rightPanel.setVisible(false);
        if ( table == null ) {
            System.out.println("Table was null ");
            return;
        } 
        
        // create the JPanel:
        JPanel panelToAdd = createPagePanel( table.getTableModel(), pageIndex );
            
        //  Now add a new panel to pagesPanels:
        if ( pagesPanels == null ) {
            // we need to create a new Array
            pagesPanels = new Component[1];
            pagesPanels[0] = panelToAdd;
        } else {
            // we already have panels, so add it to the array:
            Component[] tempComp = pagesPanels;
            pagesPanels = new Component[ tempComp.length + 1];
            for ( int i = 0; i < tempComp.length; i++ ) { 
                pagesPanels[i] = tempComp[i];
            }
            pagesPanels[ pagesPanels.length - 1 ] = panelToAdd;
        }
        
        // Each panel gets a new scroll pane on every rebuild, and its tab title comes from the
        // panel's name, which createPagePanel sets to the table name.
        pagesTabs.removeAll();
        JScrollPane tScroll = null;
        for ( int index = 0; index < pagesPanels.length; index++ ) {
            if ( pagesPanels[index] != null ) {
                JPanel jPanel = (JPanel)pagesPanels[index];
                String tName = jPanel.getName();
                tScroll = new JScrollPane( jPanel );
                pagesTabs.add( tScroll );
                if ( tName != null )
                    pagesTabs.setTitleAt(index, tName );
                else 
                    pagesTabs.setTitleAt(index, "NONE" );
            }
        }

        rightPanel.removeAll();
        rightPanel.add( pagesTabs );
        rightPanel.repaint();
        rightPanel.setVisible( true );
    }

    /**
      * Builds a JPanel showing the given table view,
      * split into sub-tables of five columns each
      */
    private JPanel createPagePanel( VTableView vTable, int pageIndex ) {           

        // Create the panel:
        int colCount = vTable.getColumnCount();
        int tableNameCount = 0; // index to create table names:
        
        JPanel panel = new JPanel();
        BoxLayout box = new BoxLayout( panel, pagesLayout );
        panel.setLayout( box );
        
       JScrollPane panelScroll = null;
        
        // A table with rows and more than five columns is cut into five-column views. With 12
        // columns, the loop takes columns 1 to 5 and then 6 to 10, which leaves colCount at 2, and
        // the remainder takes 11 to 12. The three views are named after the table with the
        // suffixes _0, _1 and _2.
        if ( colCount > 5 && vTable.getRowCount() > 0 ) {
        int beginCol = 1;
        int endCol = 5;
        while ( colCount > 5 ) {
            VTableView subTable = vTable.getSubTable( vTable.getName() + "_" + tableNameCount++, beginCol, endCol );
            if ( subTable != null ) {
                   JTable jTable = createTable( subTable );
                   if ( jTable != null ) {
                        panelScroll = new JScrollPane( jTable );
                        panelScroll.setBackground( gesBlue );
                        panel.add(panelScroll);
                    }
                }
                colCount -= 5;
                beginCol += 5;
                endCol += 5;
            }
            //  check if any left:
            if ( colCount > 0 ) {
                // The last view ends at the full column count rather than at endCol, and it is
                // also stored in vdb under its own name, mapped to its parent table.
                VTableView subTable = vTable.getSubTable( vTable.getName() + "_" + tableNameCount++, beginCol, vTable.getColumnCount() );
                if ( subTable != null ) {
                    // Store the table for queries:
                    vdb.put( subTable.getName(), subTable.getParentTable() );
                    JTable jTable = createTable( subTable );
                    if ( jTable != null ) {
                        panel.add( new JScrollPane( jTable ) );
                    }
                }

            }

        } else if ( colCount <= 5 && vTable.getRowCount() >= 1 ) {
            // Five or fewer columns with at least one row fit into one JTable built on the whole
            // view.
            JTable jTable = createTable( vTable );
            if ( jTable != null )
                panel.add(new JScrollPane( jTable) );
        } else {
            // Reached whenever the table has no rows, whatever its column count.
            JLabel emptyText = new JLabel( "No Results for Table: " + vTable.getName() );
            emptyText.setFont( new Font("Serif", Font.BOLD, 14 ));
            panel.add( emptyText );
            panel.setBackground( gesOrange );
            pagesTabs.repaint();
        }
        
        // set the name of the panel so its tab can be titled after the table
        panel.setName( vTable.getName() );
        panel.repaint();
        return panel;
    }

    private JTable createTable( VTableView table ) {
        TableSorter sorter = new TableSorter(table);
        JTable jtable = new JTable(sorter);
        jtable.setName( table.getName() );
        jtable.setEnabled(true);
        sorter.setTableHeader(jtable.getTableHeader());
        jtable.setBackground( Color.WHITE );
        jtable.setForeground( Color.BLACK );
        
        // Create a mouseHandler to show the col hdr
        // name and the tableName:
        JTableHeader header = jtable.getTableHeader();
        // The tooltip is recomputed on every move or drag over the header, for the column under
        // the pointer.
        header.addMouseMotionListener( new MouseMotionListener() {
        public void mouseDragged( MouseEvent evt )
            {
                // table is a VTableView here, so this call binds to the VTableView overload of
                // getHeaderTip, which maps columns through colMap.
                getHeaderTip( table, header, evt );
            }
        public void mouseMoved( MouseEvent evt )
            {
                getHeaderTip( table, header, evt );
            }
        public void mouseOver( MouseEvent evt )
            {
                getHeaderTip( table, header, evt );
            }
        });
        jtable.setTableHeader(header);
        jtable.setCellSelectionEnabled(true);
        
        return jtable;
    }

    /**
     * Looks the database up by the same URL used to create it in the constructor, builds it again,
     * and adds its table names as leaves in the order getTableNames returns them.
     */
    private void createTreeNode( DefaultTreeModel model, DefaultMutableTreeNode parent, String dbName, String dbUrl ) {
        VDatabase vdb = vdbm.findDatabase( dbUrl );	
        vdb.build(); 

        Vector tableNames = vdb.getTableNames();
        for (int i = 0; i < tableNames.size(); i++) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode( tableNames.elementAt(i) );
            model.insertNodeInto( child, parent, 
                       parent.getChildCount() );
        }
    }
    
    /**
     * convertColumnIndexToModel keeps the tip on the right field after columns are dragged into a
     * new order, and the view's column map turns that into the parent table's column, whose field
     * is read from the parent table's metadata.
     */
    private void getHeaderTip(VTableView selected_table, JTableHeader header, MouseEvent evt )
    {
        // Get the column under the mouse:
        int columnIndex = header.getColumnModel().getColumnIndexAtX(evt.getX());
        // If columns are dragged so that view position 0 shows model column 3,
        // convertColumnIndexToModel gives 3, and colMap[3] gives the parent table's column for it.
        int movedIndex = selected_table.colMap[header.getTable().convertColumnIndexToModel(columnIndex)];
        VField field = selected_table.getParentTable().getMetaData().getField( movedIndex  ); 
        String header_name = field.getName();
        String header_type = field.getFieldType();
        
            // A column with a foreign table name gets a tip such as "id is a foreign key to table:
            // users"; any other column gets its field type.
            String tableName = selected_table.getParentTable().getMetaData().getForeignTableNameForColumn( movedIndex );
            StringBuffer buf = new StringBuffer();
            if ( tableName != null ) {
                    buf.append( header_name );
                    buf.append( " is a foreign key to table: " );
                    buf.append( tableName );
            } else {
                    buf.append( header_name );
                    buf.append( " is of data type: " );
                    buf.append( header_type );
            }
            header.setToolTipText( buf.toString() );
    }

    
    /**
     * Gives the same tip for a whole VTable: the model column index is used directly as the
     * metadata field index, with no column map.
     */
    private void getHeaderTip(VTable selected_table, JTableHeader header, MouseEvent evt )
    {
        int columnIndex = header.getColumnModel().getColumnIndexAtX(evt.getX());
        
        int movedIndex = header.getTable().convertColumnIndexToModel(columnIndex);
        VField field = selected_table.getMetaData().getField( movedIndex  ); 
        String header_name = field.getName();
        String header_type = field.getFieldType();
        
        String tableName = selected_table.getMetaData().getForeignTableNameForColumn( movedIndex );
        StringBuffer buf = new StringBuffer();
        if ( tableName != null ) {
            buf.append( header_name );
            buf.append( " is a foreign key to table: " );
            buf.append( tableName );
        } else {
            buf.append( header_name );
            buf.append( " is of data type: " );
            buf.append( header_type );
        }
        header.setToolTipText( buf.toString() );
    }
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        topPanel = new javax.swing.JPanel();
        splashPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        bottomPanel = new javax.swing.JPanel();
        mainPanel = new javax.swing.JPanel();
        splitPane = new javax.swing.JSplitPane();
        leftPanel = new javax.swing.JPanel();
        // A placeholder tree, shown only until the constructor clears leftPanel and adds its own.
        dbView = new javax.swing.JTree();
        rightPanel = new javax.swing.JPanel();
        pagesTabs = new javax.swing.JTabbedPane();

        setName("dbMgrFrame");
        // Closing the window ends the whole JVM through exitForm.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        topPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        topPanel.setBackground(new java.awt.Color(204, 204, 204));
        topPanel.setPreferredSize(new java.awt.Dimension(800, 90));
        splashPanel.setLayout(new java.awt.BorderLayout());

        // gesBlue is already set here because field initializers run before the constructor body
        // calls initComponents.
        splashPanel.setBackground(gesBlue);
        splashPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        titleLabel.setForeground(Color.WHITE);
        titleLabel.setText("Database Spy");
        splashPanel.add(titleLabel, java.awt.BorderLayout.SOUTH);

        topPanel.add(splashPanel);

        getContentPane().add(topPanel, java.awt.BorderLayout.NORTH);

        bottomPanel.setBackground(new java.awt.Color(204, 204, 0));
        bottomPanel.setPreferredSize(new java.awt.Dimension(800, 90));
        getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

        mainPanel.setLayout(new java.awt.GridLayout(1, 2));

        leftPanel.setLayout(new java.awt.GridLayout(1, 0));

        leftPanel.setBackground(gesBlue);
        leftPanel.setPreferredSize(new java.awt.Dimension(200, 500));
        leftPanel.add(dbView);

        splitPane.setLeftComponent(leftPanel);

        rightPanel.setLayout(new java.awt.GridLayout(1, 0));

        rightPanel.setBackground(new java.awt.Color(51, 0, 255));
        rightPanel.setPreferredSize(new java.awt.Dimension(500, 500));
        rightPanel.add(pagesTabs);

        splitPane.setRightComponent(rightPanel);

        mainPanel.add(splitPane);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes: 800 by 90 for the top and bottom strips,
        // and 200 by 500 and 500 by 500 for the two halves of the split.
        pack();
    }
    
    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {
        System.exit(0);
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        new DbSpy().setVisible(true);
    }
    
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JTree dbView;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JSplitPane splitPane;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JTabbedPane pagesTabs;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JPanel splashPanel;
    private javax.swing.JPanel topPanel;

    /**
     * Initialized with the other fields before the constructor body runs, so it is ready when the
     * constructor passes it to getDbm.
     */
    WMSLog log = new WMSLog( "/tmp", "DBSpy.log" );

    /**
     * The driver class given to every VDatabase the constructor registers for the tree.
     */
    VDriver.DriverClass vDriverClass  = VDriver.DriverClass.Derby;

    private Color gesBlue = new Color( 2, 103, 154 );
    private Color gesOrange = new Color( 255, 104, 4 );

    /**
     * Set once in the constructor; its root is the prefix of every database URL built here.
     */
    private DBUrl dbUrl = null;

    private int pagesLayout = BoxLayout.PAGE_AXIS;

    // Maintains the tabbed panels of tables:
    private Component[] pagesPanels = null;
    /**
     * The database of the last table node clicked; null until then.
     */
    private VDatabase vdb = null;
    private VDBM vdbm = null;

    private int tabCount = 0;
}
