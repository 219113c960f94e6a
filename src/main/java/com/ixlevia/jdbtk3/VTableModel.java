package com.ixlevia.jdbtk3;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 *	Proxy table model that delegates cell access to a VTable.
 */
public class VTableModel extends AbstractTableModel implements TableModelListener {
	protected TableModel model;

	protected VTable table;

	/** Construct a model using the VTable */
	public VTableModel( VTable v_table) {
		table = v_table;
		// Until setModel is called the model is this proxy itself, which is not registered as its
		// own listener.
		model = this;
	}

	public TableModel getModel() { return model; }
	public void setModel(TableModel val) {
		model.removeTableModelListener(this);
		model = val;
		// Registering as a listener makes every change in the new model get re-fired to this
		// proxy's own listeners through tableChanged; the old model's changes no longer are.
		model.addTableModelListener(this);
	}

	/** Get the value at the appropriate cell */
	public Object getValueAt( int aRow, int aColumn) {
		return table.getValueAt( aRow, aColumn);
	}
	/** Set the value at the appropriate cell */
	public void setValueAt(Object aValue, int aRow, int aColumn) {
		// Values must be Strings; any other type throws ClassCastException.
		table.setValueAt( (String) aValue, aRow, aColumn);
	}
	/** Row count */
	public int getRowCount() {
		// Only the row and column counts tolerate a missing VTable; every other accessor needs
		// one.
		return (table == null) ? 0 : table.getRowCount();
	}
	/** Column count */
	public int getColumnCount() {
		return (table == null) ? 0 : table.getColumnCount();
	}
	/** Provide a table model with column name */
	public String getColumnName( int aColumn) {
		return table.getColumnName( aColumn);
	}
	/** Use the table to get the class type for the column */
	public java.lang.Class getColumnClass( int aColumn) {
		return table.getColumnClass( aColumn);
	}
	/** Use the table to decide whether a cell is editable */
	public boolean isCellEditable( int row, int column) {
		return table.isCellEditable( row, column);
	}
	/** Send an event of the model to be handled by Table components */
	public void tableChanged( TableModelEvent e) {
		fireTableChanged( e);
	}
}
