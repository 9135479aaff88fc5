/*
 * A JTable over a LegendEntryTableModel that renders column 1 with the default renderer and every
 * other column with a renderer that fills each cell with that row's legend color. That renderer
 * shows the entry's icon, or the word Color when there is none. setMapOverlay forwards to the
 * model, whose change event refreshes the table.
 */
package pd.pfranz.map;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A Table that display the MapOverlay legend.
 */
public class LegendEntryTable extends JTable{

    ColorCellRenderrer cellRenderer;

    public LegendEntryTable(LegendEntryTableModel model){
        super(model);
    }

    public void setMapOverlay(MapOverlay overlay){
        ((LegendEntryTableModel)getModel()).setMapOverlay(overlay);
    }

    public TableCellRenderer getCellRenderer(int row, int column){
        // The custom renderer is built once, around the default renderer for the first
        // non-description column requested, and then shared by every row.
        if (convertColumnIndexToModel(column) == 1) return super.getCellRenderer(row, column);

        if (cellRenderer == null){
            cellRenderer = new ColorCellRenderrer(super.getCellRenderer(row, column));
        }

        return cellRenderer;
    }



    public class ColorCellRenderrer extends JLabel implements TableCellRenderer {

        TableCellRenderer wrappedRenderer;

        public ColorCellRenderrer(TableCellRenderer render){
            this.wrappedRenderer = render;
            setOpaque(true);
        }


        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            LegendEntryTableModel model = (LegendEntryTableModel)table.getModel();
            Component c;

            if (table.convertColumnIndexToModel(column) == 0){
                c = this;

                // The model returns null when an entry has no image, and that case shows the text
                // Color instead of an icon.
                if (value != null){
                    setIcon((ImageIcon)value);
                    setText("");
                } else{
                    setText("Color");
                    setIcon(null);
                }

                c.setFont(table.getFont());
                // The background always comes from this row's legend entry, whether or not the row
                // is selected.
                c.setBackground(model.getLegendEntry(row).getColor());
            } else{
                c = wrappedRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);        
            }
            return c;
        }
    }
}
