/*
 * The cell editor GenericJTable installs for Object. A JComponent cell value is handed back as the
 * editor itself, so the user works the real widget, and it is also the editor's value; a mouse
 * press on such a cell starts the edit at once. Other values are edited as text in a JTextField.
 */
package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class JComponentCellEditor extends DefaultCellEditor
{
	/**
	 * The JComponent being edited, or null while a plain value is edited as text.
	 */
	private JComponent component;

	public JComponentCellEditor()
	{
		super(new JTextField());
	}

	public boolean isCellEditable(EventObject e)
	{
		if (e instanceof MouseEvent && e.getSource() instanceof JTable)
		{
			JTable table = (JTable) e.getSource();
			Point p = ((MouseEvent) e).getPoint();
			if (table.getValueAt(table.rowAtPoint(p), table.columnAtPoint(p)) instanceof JComponent)
				return true;
		}
		return super.isCellEditable(e);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column)
	{
		if (value instanceof JComponent)
		{
			component = (JComponent) value;
			return component;
		}
		component = null;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public Object getCellEditorValue()
	{
		if (component != null)
			return component;
		return super.getCellEditorValue();
	}
}
