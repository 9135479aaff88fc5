/*
 * Two-column table model over a Hashtable, with keys in column 0 and values in column 1.
 * setHashTable builds one row per key and installs the rows with setDataVector. The rows follow
 * the hashtable's enumeration order, or the order given by keyNames when it is set. Column 1 is
 * read from and written to the hashtable itself, not the row vectors, so edits go into the shared
 * table.
 */
package pd.pfranz.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class HashTableModel extends DefaultTableModel {

    String keyName, valueName;
    Hashtable hash;
    /**
     * Optional fixed row order; when set, only these keys appear, and a key missing from the
     * hashtable shows a null value.
     */
    Vector keyNames;


    public HashTableModel(Hashtable hashtable, String keyName, String valueName) {
        this.keyName = keyName;
        this.valueName = valueName;
        // keyName and valueName must be assigned before this call because setHashTable uses them
        // as column headers.
        setHashTable(hashtable);
    }

    public HashTableModel(Hashtable hashtable, Vector keyNames, String keyName, String valueName) {
        this.keyName = keyName;
        this.valueName = valueName;
        this.keyNames = keyNames;
        setHashTable(hashtable);
    }

    public String getKeyColumnName() {
        return keyName;
    }

    public String getValueColumnName() {
        return valueName;
    }

    public Hashtable getHashTable() {
        return hash;
    }

    public boolean isCellEditable(int row, int columnIndex) {
        // Keys are read-only, so each row keeps pointing at its hashtable entry.
        return columnIndex != 0;
    }

    public void setHashTable(Hashtable ht) {
        Vector data = new Vector();
        Vector columnNames = new Vector();

        if (ht == null) {
            // A null table leaves the current rows and hash as they were.
            return;
        }

        hash = ht;

        columnNames.addElement(keyName);
        columnNames.addElement(valueName);

        if (keyNames == null) {
            Enumeration keys = ht.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();

                Vector row = new Vector();

                row.addElement(key);
                row.addElement(ht.get(key));
                data.addElement(row);
            }
        } else {
            for (int i = 0; i < keyNames.size(); i++) {
                Object key = keyNames.get(i);

                Vector row = new Vector();

                row.addElement(key);
                row.addElement(ht.get(key));
                data.addElement(row);
            }

        }

        setDataVector(data, columnNames);
    }

    /**
     * Returns an attribute value for the cell at <I>column</I>
     * and <I>row</I>.
     *
     * @param   row             the row whose value is to be queried
     * @param   column          the column whose value is to be queried
     * @return                  the value for the cell in the table
     */
    public Object getValueAt(int row, int column) {
        // Column 0 and any other column come from the row vectors; only column 1 is looked up live
        // in hash by the row's key, so a direct change to the hashtable shows on the next read.
        if (column == 0 || column > 1) {
            return super.getValueAt(row, column);
        }

        return hash.get(((Vector)(getDataVector().elementAt(row))).elementAt(0));
    }

    /**
     * Sets the value for the cell at <I>column</I> and <I>row</I>.
     * <I>value</I> is the new value; only the value column is written
     * to the hashtable.
     *
     * @param   value           the new value
     * @param   row             the row whose value is to be changed
     * @param   column          the column whose value is to be changed
     * @see #getValueAt
     */
    public void setValueAt(Object value, int row, int column) {
        if (column == 0 || column > 1) {
            // Writes to the key column are ignored, which keeps each row tied to its hashtable
            // entry.
            return;
        }

        // Stores into the hashtable only, keyed by the row's column-0 value; getValueAt reads it
        // back from there.
        hash.put(((Vector)(getDataVector().elementAt(row))).elementAt(0), value);
    }
}
