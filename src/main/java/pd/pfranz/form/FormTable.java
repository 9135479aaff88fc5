/*
 * JTable for a FormTableModel that goes straight into editing as the selection moves and draws
 * rows by their FormLine display flags. Up, down and page keys start editing the newly selected
 * cell with its text selected. One renderer wraps the table's default renderer to swap colors on
 * inverse rows and to set each cell's horizontal alignment from its column and its row's
 * alignment.
 */
package pd.pfranz.form;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import pd.pfranz.ui.ColumnWidthSaverTable;

public class FormTable
	extends ColumnWidthSaverTable
{
	public FormTable(FormTableModel model, int cols[])
	{
		this(model, cols, JLabel.LEFT, JLabel.LEFT);
	}

	public FormTable(FormTableModel model, int cols[], int nameAlignment, int formattedValueAlignment)
	{
		super(model, cols);

		this.nameAlignment = nameAlignment;
		this.valueAlignment = formattedValueAlignment;

		model.getForm();
		totalPowerUsedRow = -1;

		setCellEditor();
	}

	public void setCellEditor()
	{
		addKeyListener(new FieldSelect());
	}

	class FieldSelect
		extends KeyAdapter
	{
		public void keyReleased(KeyEvent ke)
		{
			if (ke.getKeyCode() == KeyEvent.VK_UP ||
				ke.getKeyCode() == KeyEvent.VK_DOWN ||
				ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
				ke.getKeyCode() == KeyEvent.VK_PAGE_UP )
			{
				// Runs on key release, after the table has already moved the selection; when the
				// cell cannot be edited there is no editor component and nothing is selected.
				editCellAt(getSelectedRow(), getSelectedColumn());
				JTextField tf = (JTextField)getEditorComponent();
				if (tf != null)
					tf.selectAll();
			}
		}
	}


	public TableCellRenderer getCellRenderer(int row, int column)
	{
		// Built once from the renderer returned for the first cell asked, then shared by every
		// cell.
		if (cellRenderer == null)
			cellRenderer = new TPUCellRenderrer(super.getCellRenderer(row,column));
		return cellRenderer;
	}

	public class TPUCellRenderrer
		extends JLabel
		implements TableCellRenderer
	{
		public TPUCellRenderrer(TableCellRenderer wrapped)
		{
			wrappedRenderer = wrapped;
			setOpaque(true); //MUST do this for background to show up.
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			FormTableModel ptm = (FormTableModel)FormTable.this.getModel();
			Form f = ptm.getForm();

			Component c = wrappedRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Inverse rows swap foreground and background, except the focused cell, which keeps
			// the table's normal colors.
			if (f != null && (f.getLine(row).isInverse()) )
			{
				c = this;
				this.setText((value != null) ? value.toString() : "");
				c.setFont(table.getFont());
				if (!hasFocus)
				{
					c.setForeground(table.getBackground());
					c.setBackground(table.getForeground());
				}
				else
				{
					c.setForeground(table.getForeground());
					c.setBackground(table.getBackground());
				}
			}

			try
			{
				int align = JLabel.LEFT;
				// Column 0 uses the name alignment and other columns the value alignment; centered
				// rows override both, and opposite rows flip LEFT and RIGHT, leaving other values
				// alone. Example: value alignment RIGHT on an opposite row gives LEFT.
				if (column == 0)
					align = nameAlignment;
				else
					align = valueAlignment;
				if (f != null)
				{
					if (f.getLine(row).isCentered())
						align = JLabel.CENTER;
					else if (f.getLine(row).isOpposite())
					{
						if (align == JLabel.LEFT)
							align = JLabel.RIGHT;
						else if (align == JLabel.RIGHT)
							align = JLabel.LEFT;
					}
				}
				((JLabel)c).setHorizontalAlignment(align);
			}
			catch (Throwable t)
			{
				// renderers that are not labels keep their own alignment
			}
			return c;
		}

		TableCellRenderer wrappedRenderer;
	}

	TPUCellRenderrer cellRenderer;
	int totalPowerUsedRow;
	int nameAlignment;
	int valueAlignment;
}
