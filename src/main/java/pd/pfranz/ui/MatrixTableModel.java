/*
 * Adapts a Matrix to a Swing table. With a names list, the columns come from the list and every
 * matrix row is a table row. Without one, matrix row 0 supplies the header and table rows are
 * shifted down by one. Matrix access always passes the column index first, then the row.
 */
package pd.pfranz.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import pd.pfranz.matrix.Matrix;

public class MatrixTableModel extends AbstractTableModel{
   
    /**
     *  List of current column names:
     */
    Vector columns;
    /**
     *  The table data; without a column list its first row holds the column names.
     */
    Matrix matrix;
    boolean isEditable;

    public MatrixTableModel(Matrix m){
	this(m, null);
    }

    public MatrixTableModel(Matrix m, Vector names){
	columns    = names;
	matrix      = m;
    }
    
    public void setEditable(boolean editable){
	isEditable = editable;
	// Fires a structure change to notify attached tables; every cell then reports the same
	// editability.
	fireTableStructureChanged();
    }
    
    public boolean isEditable(){
	return isEditable;
    }
    
    public String getColumnName(int column){
	if(columns == null){
	    if(matrix == null)
		return "";
	    // The header is read from row 0 of the matrix, and a null cell gives an empty name.
	    Object o = matrix.get(column, 0);
	    if(o == null)
		return "";
	    else
		return o.toString();
	}
	else{
	    // The names list must hold Strings and have at least as many entries as the column indexes
	    // requested.
	    return (String)columns.elementAt(column);
	}
    }
    
    /**
     * Return the number of columns in the table.
     */
    public int getColumnCount(){
	if(columns == null){
	    if(matrix == null)
		return 0;
	    return matrix.getWidth();
	}
	else
	    return columns.size();
    }
    
    /**
     * Return the number of rows in the table.
     */
    public int getRowCount(){
	if(matrix == null)
	    return 0;
	// Example: a matrix 5 high without names gives 4 table rows, and table row 0 reads matrix row
	// 1.
	if(columns == null)
	    return matrix.getHeight() - 1;
	else
	    return matrix.getHeight();
    }
    
    /**
     * Return a value at a given spot.
     */
    public Object getValueAt(int rowIndex, int columnIndex){
	if(matrix == null)
	    return "";
	if(columns == null)
	    return matrix.get(columnIndex, rowIndex + 1);
	else
	    return matrix.get(columnIndex, rowIndex);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex){
	if(matrix == null)
	    return;
	if(columns == null)
	    matrix.set(columnIndex, rowIndex + 1, value);
	else
	    matrix.set(columnIndex, rowIndex, value);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex){
	return isEditable;
    }
}
