/*
 * JTable for the usage summary models that draws symbol columns with a custom renderer. Odd
 * columns get one shared ColorCellRenderrer, which paints the entry's color as the cell background
 * behind its icon. Even columns use the table's normal renderer, and a new overlay is passed
 * straight to the model.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table that displays how many times each symbol is used in an MapOverlay
 * 
 * 
 */
public class UsageSummaryTable extends JTable
{
	public UsageSummaryTable(UsageSummaryTableModel model)
	{
		super(model);
	}
	/**
	 * Set the MapOverlay
	 * @param overlay
	 */
	public void setMapOverlay(MapOverlay overlay)
	{
		((UsageSummaryTableModel)getModel()).setMapOverlay(overlay);
	}

	/**
	 * Created lazily and shared by all odd cells, as one Swing renderer component.
	 */
	ColorCellRenderrer cellRenderer;
	/**
	 * Determine renderer for cell. Use this for displaying
	 * a color box in the table
	 */
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		// Even columns hold counts and use the default renderer.
		if (column % 2 == 0)
			return super.getCellRenderer(row, column);
		//use this to display color box
		if (cellRenderer == null)
			cellRenderer = new ColorCellRenderrer(super.getCellRenderer(row, column));
		return cellRenderer;
	}
	
	/**
	 * A renderer for displaying a color box in a column.
	 *
	 */
	public class ColorCellRenderrer extends JLabel implements TableCellRenderer
	{
		TableCellRenderer wrappedRenderer;
		
		public ColorCellRenderrer(TableCellRenderer wrappedRenderer)
		{
			this.wrappedRenderer = wrappedRenderer;
			// Needed so the background color is painted; a JLabel is transparent by default.
			setOpaque(true);		
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				  boolean hasFocus, int row, int column)
		{
			UsageSummaryTableModel model = (UsageSummaryTableModel)table.getModel();			
			Component c;

			// Even columns fall through to the wrapped renderer.
			if ((column & 1) == 1)
			{
				c = this;
				if (value != null)
				{
					setIcon((ImageIcon)value);
					setText("");
				}
				else
				{
					// With no icon, the word "Color" is shown on the colored background.
					setText("Color");
					setIcon(null);
				}
				c.setFont(table.getFont());
				// Cells past the end of a color group are blanked to white.
				if (model.getSummaryEntry(row,column) != null)
					c.setBackground(model.getSummaryEntry(row,column).getColor());
				else
				{
					setText("");
					c.setBackground(Color.white);					
				}
			}
			else
			{
				c = wrappedRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);				
			}
			
			return c;
		}
	}
}
