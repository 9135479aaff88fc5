/*
 * JTable that keeps its column widths when the model's structure changes. Widths given to the
 * constructor are applied by model column index; before every structure change the current widths,
 * including those the user dragged, are saved, and after the columns are rebuilt they are applied
 * again. Columns past the saved widths get the last saved width, or the table default when none
 * was given.
 */
package pd.pfranz.ui;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ColumnWidthSaverTable
	extends JTable
{
	/**
	 * No initializer: JTable's constructor already calls tableChanged before this class's fields
	 * would be set.
	 */
	int widths[];

	public ColumnWidthSaverTable(TableModel model, int widths[])
	{
		super(model);
		this.widths = widths;
		applyWidths();
	}

	public void tableChanged(TableModelEvent e)
	{
		boolean structure = (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW);
		if (structure)
			saveWidths();
		super.tableChanged(e);
		if (structure)
			applyWidths();
	}

	/**
	 * The preferred width is read, since JTable copies dragged widths into it and it is set
	 * before the table is first laid out.
	 */
	protected void saveWidths()
	{
		TableColumnModel cm = getColumnModel();
		if (cm == null || cm.getColumnCount() == 0)
			return;
		int saved[] = widths;
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn col = cm.getColumn(i);
			int index = col.getModelIndex();
			if (saved == null || index >= saved.length)
			{
				int grown[] = new int[Math.max(index + 1, cm.getColumnCount())];
				if (saved != null)
					System.arraycopy(saved, 0, grown, 0, saved.length);
				saved = grown;
			}
			saved[index] = col.getPreferredWidth();
		}
		widths = saved;
	}

	protected void applyWidths()
	{
		TableColumnModel cm = getColumnModel();
		if (widths == null || widths.length == 0 || cm == null)
			return;
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn col = cm.getColumn(i);
			int index = col.getModelIndex();
			int width = (index < widths.length) ? widths[index] : widths[widths.length - 1];
			if (width > 0)
				col.setPreferredWidth(width);
		}
	}
}
