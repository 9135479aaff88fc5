/*
 * Lets a JTable show a JComponent stored as a cell value by returning that component as the
 * renderer; other values are shown as text in a new JLabel.
 */
package pd.sgbeal.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 Implements a TableCellRenderer which can be used in a table to display
 JComponents (JCheckBox, etc) in table cells.
*/
public class JComponentCellRenderer implements TableCellRenderer
{
	/**
	 getTableCellRendererComponent
	 Returns the value itself if it is a JComponent. If not, a JLabel
	 is created with value.toString() (empty for null) as the label text and that is returned.
	 @param table The table
	 @param value The value to render
	 @param isSelected Whether the cell is selected
	 @param hasFocus Whether the cell has focus
	 @param row Row index
	 @param column column index
	 @return Component used to render the cell
	*/
	public Component getTableCellRendererComponent(JTable table,
								Object value,
								boolean isSelected,
								boolean hasFocus,
								int row,
								int column)
	{
		// Selection and focus are ignored, so a returned component looks the same whether or not
		// its cell is selected.
		if (value instanceof JComponent)
		{
			return (JComponent) value;
		}
		else
		{
			// A new label is made on every call; a null value shows as an empty label.
			return new JLabel(value == null ? "" : value.toString());
		}
	}
}
