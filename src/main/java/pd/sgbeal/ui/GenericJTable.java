/*
 * A JTable that installs JComponentCellRenderer and JComponentCellEditor as the defaults for
 * Object. For columns typed Object, it picks the renderer and editor by each cell value's runtime
 * class.
 */
package pd.sgbeal.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A JTable implementation which supports Objects, conjuring up whatever
 * component it can to represent the object
 */
public class GenericJTable extends JTable {

	/**
	 * Creates a new instance of GenericJTable
	 */
	public GenericJTable() {
		super();
		init();
	}

	private void init() {
		setDefaultRenderer(Object.class, new JComponentCellRenderer());
		setDefaultEditor(Object.class, new JComponentCellEditor());
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer =
			  getColumnModel().getColumn(column).getCellRenderer();

		if (renderer == null) {
			Class c = getColumnClass(column);
			// A column-level renderer wins. Otherwise an Object column holding a Color looks up
			// Color.class, and because JTable walks up superclasses, types without their own entry
			// reach the Object default; null cells keep the column class.
			if (c.equals(Object.class) && getValueAt(row, column) != null) {
				c = getValueAt(row, column).getClass();
			}
			renderer = getDefaultRenderer(c);
		}
		return renderer;
	}

	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor =
			  getColumnModel().getColumn(column).getCellEditor();

		if (editor == null) {
			Class c = getColumnClass(column);
			if (c.equals(Object.class) && getValueAt(row, column) != null) {
				c = getValueAt(row, column).getClass();
			}
			editor = getDefaultEditor(c);
		}
		return editor;
	}
}
