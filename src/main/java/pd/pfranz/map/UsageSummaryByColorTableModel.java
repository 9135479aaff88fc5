/*
 * Table model that puts one color group per row, laid out as count and symbol column pairs across
 * the row. It reuses the parent's analysis and icon cache, but replaces each slot of images with
 * an ImageIcon array as wide as the widest group. Cells past the end of a shorter group are empty.
 */
package pd.pfranz.map;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * A table model for use in a table that displays how many times each symbol is used in an MapOverlay
 * Specialized so that similar colors are put together.
 * 
 *
 */
public class UsageSummaryByColorTableModel extends UsageSummaryTableModel
{
	public UsageSummaryByColorTableModel(MapOverlay overlay)
	{
		super(overlay);
	}
	
	public OverlayUsageSummary.CellOverlaySummary getSummaryEntry(int row, int col)
	{
		// A null flat summary means no overlay has been analyzed.
		if (summary == null) 
			return null;
		OverlayUsageSummary.CellOverlaySummary [] rowSummary = (OverlayUsageSummary.CellOverlaySummary [])usageSummary.getSummaryByColor().get(row);
		// Each entry takes two columns; column 5, for example, maps to entry 2.
		col = col / 2;
		// Groups shorter than the widest one leave null cells at the end of the row.
		if (col >= rowSummary.length)
			return null;
		return rowSummary[col]; 
	}
	/**
	 * Set the MapOverlay
	 * @param mapOverlay
	 */
	public void setMapOverlay(MapOverlay mapOverlay)
	{
		// The parent has just analyzed the overlay and sized images to the flat count, so it is
		// resized here to one icon array per group.
		super.setMapOverlay(mapOverlay);
		if (overlay != null)
		{
			images.setSize(usageSummary.getSummaryByColor().size());
			for (int i = 0; i < images.size(); i++)
				images.setElementAt(new ImageIcon[usageSummary.getColorWidth()], i);			
		}
	}
	
	/**
	 * Set graphic size
	 */
	public void setGraphicSize(int size)
	{
		// The parent has cleared the icon cache; fresh arrays make every icon rebuild at the new
		// size.
		super.setGraphicSize(size);
		if (overlay != null)
		{
			images.setSize(usageSummary.getSummaryByColor().size());
			for (int i = 0; i < images.size(); i++)
				images.setElementAt(new ImageIcon[usageSummary.getColorWidth()], i);
		}
	}
	
	public Class getColumnClass(int column)
	{
		// Odd columns hold symbols and even columns hold counts.
		if ((column & 1) == 1) 
			return ImageIcon.class;
		else
			return Object.class;
	} 
	public String getColumnName(int column)
	{
		if ((column & 1) == 1) 
			return "Symbol";
		else
			return "# of Cells";
	}
	public int getColumnCount()
	{
		if (overlay == null) 
			return 0;
		// A widest group of 3 layouts gives 6 columns.
		return usageSummary.getColorWidth() * 2;
	}
	
	public int getRowCount()
	{
		if (summary == null) 
			return 0;

		return usageSummary.getSummaryByColor().size();
	}
	public Object getValueAt(int row, int col)
	{
		OverlayUsageSummary.CellOverlaySummary [] rowSummary = (OverlayUsageSummary.CellOverlaySummary [])usageSummary.getSummaryByColor().get(row);
		int index = col / 2;
		if (index >= rowSummary.length)
			return null;
		if ((col & 1) == 1)
		{
			// Per-row icon array; a null slot is filled on first display and then reused.
			ImageIcon [] rowImageArray = ((ImageIcon [])images.elementAt(row));
			if (rowImageArray[index] == null)
			{
				Image image = rowSummary[index].getImage();
				if (image == null)
					return null;
				rowImageArray[index] = new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_DEFAULT));
			}
			return rowImageArray[index];
		}
		else
			return ""+rowSummary[index].getNumOfType();
	}

   	
}
