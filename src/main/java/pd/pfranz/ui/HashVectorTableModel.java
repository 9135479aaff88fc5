/*
 * Table model over a Vector of Hashtables, with one row per Hashtable. Column i shows the value
 * stored under keys[i] and is titled columnNames[i], so the two arrays are read in parallel.
 */
package pd.pfranz.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A JTable shows a Vector of Hashtables as rows/columns.
 * Columns names and (Hashtable-)Keys are both found through an index (array).
 * So columnnames are not the same as Hashtable-Keys.
 */
public class HashVectorTableModel extends AbstractTableModel {

    protected String[] keys;
    protected String[] columnNames;
    protected Vector vec;
    /**
     * Applies to every cell at once; setEditable fires a structure change so attached tables
     * rebuild.
     */
    protected boolean isEditable;


    public HashVectorTableModel(Vector v, String[] keys, String[] columnNames) {
        this.keys = keys;
        this.columnNames = columnNames;
        setVector(v);
    }

    public String[] getKeys() {
        return keys;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public Vector getVector() {
        return vec;
    }

    public void setVector(Vector v) {
        vec = v;
        fireTableStructureChanged();
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        fireTableStructureChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isCellEditable(int row, int col) {
        return isEditable();
    }

    public String getColumnName(int col) {
        if (columnNames == null || columnNames.length <= col) {
            return null;
        }
        return columnNames[col];
    }

    public int getColumnCount() {
        if (columnNames == null || keys == null) {
            return 0;
        }
        // Example: 3 column names and 2 keys give 2 columns, so every shown column has a key.
        return Math.min(columnNames.length, keys.length);
    }

    public int getRowCount() {
        if (vec == null) {
            return 0;
        }
        return vec.size();
    }

    public Object getValueAt(int row, int col) {
        // Rows past the end read as null; each row element must be a Hashtable.
        if (row >= vec.size()) {
            return null;
        }
        return ((Hashtable)vec.elementAt(row)).get(keys[col]);
    }


    public void setValueAt(Object value, int row, int col) {
        // Rows past the end are ignored; otherwise the value goes straight into the row's
        // Hashtable under the column's key.
        if (row >= vec.size()) {
            return;
        }
        ((Hashtable)vec.elementAt(row)).put(keys[col], value);
    }

}
