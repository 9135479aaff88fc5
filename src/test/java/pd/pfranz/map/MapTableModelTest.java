/*
 * Checks the Swing models and tables that present a MapOverlay. overlay() makes two red cells and
 * one legend entry that share a green image. The tests read the legend and usage-summary tables
 * through their models, after a column move, and when the overlay arrives after construction
 * through setMapOverlay.
 */
package pd.pfranz.map;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import pd.pfranz.ui.SerializableImage;

class MapTableModelTest {

    /**
     * Both cells share red and the same image, so the usage summaries see one group of two.
     */
    static MapOverlay overlay() {
        MapOverlay o = new MapOverlay();
        SerializableImage img = MapOverlayTest.image(Color.green);
        o.addCellOverlay(new BoardLocation(1, 1), Color.red, img, 1);
        o.addCellOverlay(new BoardLocation(2, 1), Color.red, img, 1);
        o.addLegendEntry("Town", Color.red, img);
        return o;
    }

    @Test
    void legendModelGivesTheEntryIcon() {
        LegendEntryTableModel model = new LegendEntryTableModel(overlay());
        assertTrue(model.getValueAt(0, 0) instanceof ImageIcon);
        assertEquals("Town", model.getValueAt(0, 1));
    }

    @Test
    void legendColumnsKeepTheirRenderersWhenSwapped() {
        LegendEntryTable t = new LegendEntryTable(new LegendEntryTableModel(overlay()));
        t.moveColumn(0, 1);
        // After moveColumn, view column 0 holds the description, so each renderer must follow its
        // model column rather than the view index.
        assertEquals("Town", ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0)).getText());
        assertTrue(((JLabel) t.prepareRenderer(t.getCellRenderer(0, 1), 0, 1)).getIcon() instanceof ImageIcon);
    }

    @Test
    void tablesBuiltBeforeTheirOverlayGetColumnsAndRows() {
        // Each model starts with a null overlay; setting one on the table afterwards must still
        // produce both columns and the row.
        LegendEntryTable legend = new LegendEntryTable(new LegendEntryTableModel(null));
        legend.setMapOverlay(overlay());
        UsageSummaryTable usage = new UsageSummaryTable(new UsageSummaryTableModel(null));
        usage.setMapOverlay(overlay());
        UsageSummaryTable byColor = new UsageSummaryTable(new UsageSummaryByColorTableModel(null));
        byColor.setMapOverlay(overlay());
        for (JTable t : new JTable[] { legend, usage, byColor }) {
            assertEquals(2, t.getColumnCount());
            assertEquals(1, t.getRowCount());
        }
        // The usage table reports the group's cell count as the string "2", on one row for the two
        // red cells.
        assertEquals("2", usage.getValueAt(0, 0));
    }

    @Test
    void usageTablesOfAnOverlayWithoutCellsShowNoRows() {
        // An overlay without cells gives zero rows, whether it is passed to the model or swapped
        // in later through setMapOverlay in place of one that had rows.
        assertEquals(0, new UsageSummaryTableModel(new MapOverlay()).getRowCount());
        assertEquals(0, new UsageSummaryByColorTableModel(new MapOverlay()).getRowCount());
        UsageSummaryTable usage = new UsageSummaryTable(new UsageSummaryTableModel(overlay()));
        usage.setMapOverlay(new MapOverlay());
        assertEquals(0, usage.getRowCount());
    }
}
