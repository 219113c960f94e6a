/*
 * Read/write TableModel over a VTable that maps view row and column indices to the parent's
 * through two int arrays, so a subset or reordering of cells can be shown without copying data.
 * The constructor starts with identity maps. getSubTable builds a narrower view whose columns are
 * a contiguous range. Listener registration does nothing, so no model events are sent.
 */
package com.ixlevia.jdbtk3;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/*
	The purpose of this class is to provide a flexible view of the 
	table objects by mapping view rows and columns onto the parent table.
*/
public class VTableView implements TableModel {
	VTable parentTable = null;
	/**
	 * rowMap[view] and colMap[view] hold the parent's real index; their lengths match rowCount and
	 * colCount after the constructor or the setters.
	 */
	int[] rowMap = null;
	int[] colMap = null;
	int rowCount = 0;
	int colCount = 0;
	public VTableView(VTable parent) {
		parentTable = parent;
		rowMap = new int[parent.getRowCount()];
		colMap = new int[parent.getColumnCount()];
		rowCount = parent.getRowCount();
		colCount = parent.getColumnCount();
		for(int i = 0; i < rowCount; i++)
			mapRowToRow(i,i);
		for(int i = 0; i < colCount; i++)
			mapColToCol(i,i);
	}

	public void addTableModelListener(TableModelListener l) {}

	public Class getColumnClass(int columnIndex) {
		return parentTable.getColumnClass(colMap[columnIndex]);
	}

	public int getColumnCount() {
		return colCount;
	}

	public String getColumnName(int columnIndex) {
		return parentTable.getColumnName(colMap[columnIndex]);
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Cells are read from the parent at the mapped position; an index past a map's length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return parentTable.getValueAt(rowMap[rowIndex], colMap[columnIndex]);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return parentTable.isCellEditable(rowMap[rowIndex], colMap[columnIndex]);
	}

	public void removeTableModelListener(TableModelListener l) {}

	/**
	 * The value must be a String because the parent's setter takes one.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		parentTable.setValueAt((String)aValue, rowMap[rowIndex], colMap[columnIndex]); 
	}
	
	/**
	 * An out-of-range view row is reported on standard output and ignored, while mapColToCol below
	 * ignores it silently.
	 */
	public void mapRowToRow(int realRow, int viewRow) {
		if(viewRow < rowMap.length)
			rowMap[viewRow] = realRow; 
		else System.out.println("VTableView::mapRowToRow: row: " + viewRow + " is out of range ");
	}

	public void mapColToCol(int realCol, int viewCol) {
		if(viewCol < colMap.length)
			colMap[viewCol] = realCol; 
	}

	/**
	 * The new map is all zeros, so each view column reads real column 0 until mapColToCol is
	 * called for it.
	 */
	public void setColumnCount(int columnCount) {
		colCount = columnCount;
		colMap = new int[columnCount];
	}
	
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		rowMap = new int[rowCount];
	}

	public String getName() {
		return parentTable.getName();
	}

	public VTableView getSubTable(String tableName, int beginingIndex, int endingIndex) {
		VTableView view = new VTableView(getParentTable());

		// A reversed range runs to the parent's last column: begin 3 and end 1 with 5 columns
		// become 3..5, three view columns reading real 2..4.
		if(endingIndex < beginingIndex) endingIndex = parentTable.getColumnCount();

		// Indices are 1-based and inclusive: begin 2 and end 4 give 3 columns, with view columns
		// 0..2 reading real columns 1..3; begin equal to end gives one column.
		int numColumns = endingIndex - beginingIndex + 1;
		view.setColumnCount(numColumns);
		view.setRowCount(rowCount);
		int viewIndex = 0;
	
		for(int i = beginingIndex; i <= endingIndex; i++)
			view.mapColToCol(i-1, viewIndex++);
		// Rows keep this view's mapping rather than the parent's, so any row remapping carries
		// over to the subtable.
		for(int i = 0; i < rowMap.length; i++)
			view.mapRowToRow(rowMap[i], i);
		return view;
	}

	public VTable getParentTable() {
		return parentTable;
	}
}
