/*
 * Table model with one row per distinct overlay layout: a count column and a symbol column.
 * setMapOverlay() runs the analysis and resets the icon cache. getValueAt() builds scaled icons
 * lazily into the images vector, which runs parallel to summary. Changing the graphic size clears
 * that cache so the icons are rebuilt at the new size.
 */
package pd.pfranz.map;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * A table model for use in a table that displays how many times each symbol is used in an MapOverlay
 * 
 * 
 */
public class UsageSummaryTableModel extends AbstractTableModel
{
	OverlayUsageSummary usageSummary = new OverlayUsageSummary();
	/**
	 * Flat, most-used-first summary; null when no overlay is set.
	 */
	OverlayUsageSummary.CellOverlaySummary [] summary;
	MapOverlay overlay;
	/**
	 * Icon cache indexed like summary; a null slot means not yet built.
	 */
	Vector images = new Vector();
	/**
	 * Pixel edge length for the square symbol icons.
	 */
	int size = 15;
	
	public UsageSummaryTableModel(MapOverlay overlay)
	{
		setMapOverlay(overlay);
	}

	public UsageSummaryTableModel(MapOverlay overlay, int size)
	{
		setMapOverlay(overlay);
		// Assigned after setMapOverlay(), which still works because icons are only built later in
		// getValueAt().
		this.size = size;
	}
	/**
	 * Set the MapOverlay
	 * @param overlay
	 */
	public void setMapOverlay(MapOverlay overlay)
	{		
		this.overlay = overlay;
		if (this.overlay != null)
		{
			// Shrinking to 0 and then growing to the summary length nulls every slot, which drops
			// icons from the previous overlay.
			images.setSize(0);
			usageSummary.analyze(overlay);
			summary = usageSummary.getSummary();
			images.setSize(summary.length);
		}
		else
			summary = null;
		
		// Tells the table to reload its rows and columns.
		fireTableStructureChanged();
	}
	
	/**
	 * Set graphic size
	 * @param size
	 */
	public void setGraphicSize(int size)
	{
		this.size = size;
		if (overlay != null)
		{
			images.setSize(0);
			images.setSize(summary.length);
		}
		fireTableDataChanged();
	}	
	
	public OverlayUsageSummary.CellOverlaySummary getSummaryEntry(int row, int col)
	{
		if (summary == null) 
			return null;
		// Column is ignored because each row holds exactly one entry.
		return summary[row]; 
	}
	
	public Class getColumnClass(int column)
	{
		if (column == 1) 
			return ImageIcon.class;
		else
			return Object.class;
	} 
	public String getColumnName(int column)
	{
		if (column == 1) 
			return "Symbol";
		else
			return "# of Cells";
	}
	public int getColumnCount()
	{
		if (overlay == null) 
			return 0;
		return 2;
	}
	public int getRowCount()
	{
		if (summary == null) 
			return 0;
		return summary.length;
	}
	public Object getValueAt(int row, int col)
	{
		if (col == 1)
		{
			// A null image is not cached, so it is looked up again on each call.
			if (images.elementAt(row) == null)
			{
				Image image = summary[row].getImage();
				if (image == null)
					return null;
				images.setElementAt(new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_DEFAULT)), row);
			}
			return images.elementAt(row);
		}
		else
			return ""+summary[row].getNumOfType();
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public void setValueAt(Object aValue, int row, int column)
	{
	}

}
