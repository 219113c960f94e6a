package com.ixlevia.jdbtk3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model in sorted order. A click on a column header sorts by that
 * column; a second click on the same column reverses the order. Values, counts, names and edits
 * pass through to the model.
 */
public class TableSorter extends AbstractTableModel {

	public TableSorter( TableModel model ) {
		this.model = model;
	}

	public void setTableHeader( JTableHeader header ) {
		header.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) {
				int column = header.columnAtPoint( e.getPoint() );
				if ( column >= 0 )
					sortByColumn( header.getTable().convertColumnIndexToModel( column ) );
			}
		} );
	}

	/**
	 * Numbers compare by value and come before other values, which compare as text; a null sorts
	 * first.
	 */
	private void sortByColumn( int column ) {
		ascending = ( column != sortColumn ) || !ascending;
		sortColumn = column;
		Integer[] order = new Integer[model.getRowCount()];
		for ( int row = 0; row < order.length; row++ )
			order[row] = row;
		Comparator<Integer> byValue = Comparator.comparing( row -> model.getValueAt( row, column ),
				Comparator.nullsFirst( TableSorter::compareValues ) );
		Arrays.sort( order, ascending ? byValue : byValue.reversed() );
		viewToModel = order;
		fireTableDataChanged();
	}

	private static int compareValues( Object a, Object b ) {
		BigDecimal x = toNumber( a );
		BigDecimal y = toNumber( b );
		if ( x != null && y != null )
			return x.compareTo( y );
		if ( x != null || y != null )
			return ( x != null ) ? -1 : 1;
		return a.toString().compareTo( b.toString() );
	}

	private static BigDecimal toNumber( Object value ) {
		try {
			return new BigDecimal( value.toString() );
		} catch ( NumberFormatException e ) {
			return null;
		}
	}

	private int modelRow( int row ) {
		return ( viewToModel == null ) ? row : viewToModel[row];
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName( int column ) {
		return model.getColumnName( column );
	}

	public Class getColumnClass( int column ) {
		return model.getColumnClass( column );
	}

	public Object getValueAt( int row, int column ) {
		return model.getValueAt( modelRow( row ), column );
	}

	public boolean isCellEditable( int row, int column ) {
		return model.isCellEditable( modelRow( row ), column );
	}

	public void setValueAt( Object value, int row, int column ) {
		model.setValueAt( value, modelRow( row ), column );
	}

	private TableModel model;
	private Integer[] viewToModel = null;
	private int sortColumn = -1;
	private boolean ascending = true;
}
