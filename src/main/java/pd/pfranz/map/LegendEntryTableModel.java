/*
 * A table model that presents a MapOverlay's legend entries as two columns: a scaled icon and an
 * editable description. Rows come straight from the overlay, while a Vector holds one cached
 * ImageIcon slot per entry, filled lazily by getValueAt. Changing the overlay or the icon size
 * clears every slot, and adding or removing entries resizes the Vector so it stays aligned with
 * the overlay's entry indexes. With no overlay, the table has no rows or columns.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import pd.pfranz.ui.SerializableImage;

public class LegendEntryTableModel extends AbstractTableModel {

    MapOverlay overlay;
    /**
     * Parallel to the overlay's entries; a null slot means that icon has not been scaled yet.
     */
    Vector images;
    /**
     * The side length in pixels of the square scaled icons, 15 by default.
     */
    int size;

    public LegendEntryTableModel(MapOverlay overlay){
        images = new Vector();
        size = 15;

        setMapOverlay(overlay);
    }

    public LegendEntryTableModel(MapOverlay overlay, int size){
        images = new Vector();
        this.size = size;
        setMapOverlay(overlay);

    }

    public void setMapOverlay(MapOverlay overlay){
        this.overlay = overlay;
        if (this.overlay != null){
            // Shrinking the Vector to zero and growing it back leaves every slot null, which
            // discards icons built for the old overlay or size.
            images.setSize(0);
            images.setSize(this.overlay.getNumOfLegendEntries());
        }
        fireTableStructureChanged();
    }

    public void setGraphicSize(int size){
        this.size = size;
        if (overlay != null){
            images.setSize(0);
            images.setSize(overlay.getNumOfLegendEntries());
        }
        fireTableDataChanged();
    }

    public void addLegendEntry(String desc, Color c, SerializableImage img){
        if (overlay == null) return;
        overlay.addLegendEntry(desc, c, img);
        // The new entry is taken to be the last one, so the Vector gains a null slot at the end
        // and that row index is reported as inserted.
        images.setSize(overlay.getNumOfLegendEntries());

        fireTableRowsInserted(overlay.getNumOfLegendEntries()-1, overlay.getNumOfLegendEntries()-1);
    }

    public void addLegendEntry(String desc, Color c, int imageIndex){
        if (overlay == null) return;
        overlay.addLegendEntry(desc, c, imageIndex);
        images.setSize(overlay.getNumOfLegendEntries());

        fireTableRowsInserted(overlay.getNumOfLegendEntries()-1, overlay.getNumOfLegendEntries()-1);
    }

    public void removeLegendEntry(int index){
        if (overlay == null) return;
        overlay.removeLegendEntry(index);
        // Removing the same index from the Vector keeps the later cached icons matched to their
        // rows.
        images.removeElementAt(index);

        fireTableRowsDeleted(index, index);
    }

    public MapOverlay.LegendEntry getLegendEntry(int index){
        if (overlay == null) return null;
        return overlay.getLegendEntry(index);
    }

    public Class getColumnClass(int column){
        if (column == 0) return ImageIcon.class;
        return Object.class;
    }

    public String getColumnName(int column){
        if (column == 0) return "Symbol";
        return "Description";
    }

    public int getColumnCount(){
        if (overlay == null) return 0;
        return 2;
    }

    public int getRowCount(){
        if (overlay == null) return 0;
        return overlay.getNumOfLegendEntries();
    }

    public Object getValueAt(int row, int col){
        if (col == 0){
            Image img = overlay.getLegendEntry(row).getImage();

            if (img == null) return null;

            if (images.elementAt(row) == null){
                // Each image is scaled to size by size, for example 15x15, whatever its aspect
                // ratio, and the result is kept for later calls.
                images.setElementAt(new ImageIcon(img.getScaledInstance(size, size, Image.SCALE_DEFAULT)), row);
            }

            return images.elementAt(row);
        } else{
            return overlay.getLegendEntry(row).getDescription();
        }
    }

    public boolean isCellEditable(int row, int col){
        if (col == 0) return false;
        return true;
    }

    public void setValueAt(Object value, int row, int col){
        // Only the description column is editable, so only column 1 writes back to the overlay
        // entry.
        if (col == 1){
            overlay.getLegendEntry(row).setDescription((String)value);
        }
    }

}
