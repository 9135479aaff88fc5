/*
 * Round-trips MapOverlay through its text file format and checks its editing operations. The load
 * helper writes a string to a temp file and parses it, and image builds a small solid-colour
 * SerializableImage. Each test either saves and reloads into a fresh MapOverlay, or changes an
 * overlay in memory and then inspects cells, legend entries and image indices. Lines from
 * createLine are the equality test for cells and legend entries, so a save/load pair passes only
 * when every serialized field survives.
 */
package pd.pfranz.map;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pd.pfranz.ui.SerializableImage;
import pd.pfranz.util.StreamUtil;

class MapOverlayTest {

    /**
     * Header keys come first, then one image_ref, one legend line and two cell lines. The first
     * cell line fills its trailing fields and the second leaves several empty, so a round trip
     * covers both a full and a sparse cell.
     */
    static final String OVERLAY = "size=6,5\nborder_thickness=2\ninternal_line_thickness=7\n"
            + "image_ref=town.gif\nlegend=Town,yellow,0\n"
            + "2,3,custom-3355393,0,1,63,0,6,red,0,0,,,0,Keep\n"
            + "4,1,custom-3355393,-1,0,0,0,0,,0,0,,,0,\n";

    /**
     * Writes the text as ISO-8859-1, where each character becomes one byte, then parses it from
     * the file path with loadMapOverlay.
     */
    static MapOverlay load(Path file, String text) throws Exception {
        Files.write(file, text.getBytes("ISO-8859-1"));
        MapOverlay o = new MapOverlay();
        o.loadMapOverlay(file.toString());
        return o;
    }

    /**
     * Builds a 4x4 ARGB image filled with one colour; the tests compare image counts and indices,
     * never pixel values.
     */
    static SerializableImage image(Color c) {
        BufferedImage bi = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics g = bi.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 4, 4);
        return new SerializableImage(bi, null);
    }

    @Test
    void saveThenLoadKeepsSettingsCellsAndImageRefs(@TempDir Path dir) throws Exception {
        // Loads from a.ovl and saves to b.ovl, so the reloaded overlay holds only what
        // saveMapOverlay wrote.
        MapOverlay o = load(dir.resolve("a.ovl"), OVERLAY);
        File saved = dir.resolve("b.ovl").toFile();
        o.saveMapOverlay(saved.getPath());
        MapOverlay back = new MapOverlay();
        back.loadMapOverlay(saved.getPath());

        assertEquals(new BoardLocation(6, 5), back.getMapSize());
        assertEquals(2, back.getBorderThickness());
        assertEquals(7, back.getInternalLineThickness());
        // The single image_ref line becomes one imgs entry that keeps the relative path exactly as
        // written.
        assertEquals(1, back.imgs.length);
        assertEquals("town.gif", back.imgs[0].relativePath);
        assertEquals(o.getLegendEntry(0).createLine(), back.getLegendEntry(0).createLine());
        assertEquals(2, back.getCellOverlays().length);
        // Cells are compared by array position, so saving must keep the cells in their order.
        for (int i = 0; i < 2; i++)
            assertEquals(o.getCellOverlays()[i].createLine(), back.getCellOverlays()[i].createLine());
    }

    @Test
    void commaInCellTextAndLegendWithoutColourLoadBackEqual(@TempDir Path dir) throws Exception {
        MapOverlay o = new MapOverlay();
        // The comma inside the text is also the field separator, so the saved line must keep it in
        // a form that loads back as the whole string.
        o.addTextCellOverlay(new BoardLocation(1, 2), "Paris, capital");
        o.addLegendEntry("Town", null, 0);
        String file = dir.resolve("c.ovl").toString();
        o.saveMapOverlay(file);

        MapOverlay back = new MapOverlay();
        back.loadMapOverlay(file);
        assertEquals("Paris, capital", back.findCellOverlay(new BoardLocation(1, 2)).getText());
        // A legend entry added with a null colour must load back with a null colour rather than a
        // default, and must keep image index 0.
        assertNull(back.getLegendEntry(0).getColor());
        assertEquals(0, back.getLegendEntry(0).getImageIndex());
    }

    @Test
    void removingTheUsersOfAnImageRefKeepsTheReferences() throws Exception {
        MapOverlay o = new MapOverlay();
        // Reads a sample overlay relative to the working directory, so the test has to run from
        // the project root, and the counts below depend on that file's contents.
        o.loadMapOverlay("examples/map/terrain.ovl");
        o.removeLegendEntry(0);
        o.removeCellOverlay(new BoardLocation(2, 3));
        o.removeCellOverlay(new BoardLocation(8, 6));
        assertEquals(7, o.getCellOverlays().length);
        // Both image references survive the removals and the cell at (4,4) keeps index 1, which
        // shows nothing was reindexed.
        assertEquals(2, o.imgs.length);
        assertEquals(1, o.findCellOverlay(new BoardLocation(4, 4)).getImageIndex());
    }

    @Test
    void overlayWithoutCellsKeepsLegendAndImages(@TempDir Path dir) throws Exception {
        MapOverlay o = new MapOverlay();
        o.setBackgroundImage(image(Color.blue));
        o.addLegendEntry("Sea", Color.blue, 0);
        String file = dir.resolve("bkg.ovl").toString();
        o.saveMapOverlay(file);

        MapOverlay back = new MapOverlay();
        back.loadMapOverlay(file);
        // With no cells, getCellOverlays returns null rather than an empty array, while the legend
        // entry and the background image still load.
        assertNull(back.getCellOverlays());
        assertEquals(1, back.getNumOfLegendEntries());
        assertNotNull(back.getBackgroundImage());
        // The legend entry's image index 0 resolves to a loaded image on reload.
        assertNotNull(back.getLegendEntry(0).getImage());
    }

    @Test
    void imageLinesLoadOnlyOverlayImages(@TempDir Path dir) throws Exception {
        MapOverlay o = new MapOverlay();
        o.setBackgroundImage(image(Color.blue));
        Path file = dir.resolve("img.ovl");
        o.saveMapOverlay(file.toString());
        // Appends an image= line that holds a serialized BoardLocation; loading must skip it
        // because it is not an overlay image, leaving only the background.
        Files.write(file, ("image=" + StreamUtil.streamObjectToString(new BoardLocation(1, 2)) + "\n").getBytes(),
                java.nio.file.StandardOpenOption.APPEND);

        MapOverlay back = new MapOverlay();
        back.loadMapOverlay(file.toString());
        assertEquals(1, back.getNumOfImages());
        assertNotNull(back.getBackgroundImage());
    }

    @Test
    void removingATypeBeforeAnyCell() {
        MapOverlay o = new MapOverlay();
        o.addType("Forest");
        o.removeType("Forest");
        // Adding and then removing a type before any cell exists leaves the types array holding
        // one empty-string entry.
        assertArrayEquals(new String[] { "" }, o.getTypes());
    }

    @Test
    void legendOfATextCellWithoutColour() {
        MapOverlay o = new MapOverlay();
        o.addTextCellOverlay(new BoardLocation(1, 1), "Lake");
        o.addLegendEntry("Town", Color.red, -1);
        // A text cell has no colour, so a legend entry with a colour does not match it; only the
        // null-colour entry added next does.
        assertNull(o.findLegendEntry(new BoardLocation(1, 1)));
        o.addLegendEntry("Label", null, -1);
        assertEquals("Label", o.findLegendEntry(new BoardLocation(1, 1)).getDescription());
    }

    @Test
    void copyKeepsEveryCellFieldInItsOwnLocation() {
        MapOverlay o = new MapOverlay();
        // Uses the long addCellOverlay form so most fields hold non-default values, and the type
        // index is set separately afterwards.
        o.addCellOverlay(new BoardLocation(1, 1), Color.red, null, 0, (short) 5, MapOverlay.SMALL_STAR, Color.blue,
                Color.white, (short) 2, 1, "Serif", (short) 90, "Keep");
        o.getCellOverlays()[0].setTypeIndex(1);
        MapOverlay copy = new MapOverlay();
        o.copyDataInto(copy);
        // Shifting the copy must not move the source cell, which shows copyDataInto gives the copy
        // its own location objects.
        copy.shiftCellOverlay(1, 0);
        assertEquals(new BoardLocation(1, 1), o.getCellOverlays()[0].getLocation());
        copy.shiftCellOverlay(-1, 0);
        // Shifting the copy back and comparing createLine output checks that every other field was
        // copied as well.
        assertEquals(o.getCellOverlays()[0].createLine(), copy.getCellOverlays()[0].createLine());
    }

    @Test
    void shortLinesFormSetsLinesNotSymbol() {
        MapOverlay o = new MapOverlay();
        // The four-argument form taking a short sets the lines-and-sides value and leaves the
        // symbol type at NO_SYMBOL.
        o.addCellOverlay(new BoardLocation(1, 1), Color.red, (short) 5, Color.blue);
        MapOverlay.CellOverlay c = o.findCellOverlay(new BoardLocation(1, 1));
        assertEquals(5, c.getLinesAndSides());
        assertEquals(MapOverlay.NO_SYMBOL, c.getSymbolType());
    }

    @Test
    void removingAnImageReindexesLegendAndBackground() {
        MapOverlay o = new MapOverlay();
        // Three separate images are added in this order: the cell's at index 0, the legend entry's
        // at 1 and the background at 2.
        o.addCellOverlay(new BoardLocation(1, 1), Color.red, image(Color.red), 1);
        o.addLegendEntry("b", Color.green, image(Color.green));
        o.setBackgroundImage(image(Color.blue));
        // Removing the only cell that uses image 0 drops that image, so the legend entry moves
        // from index 1 to 0 and the background from 2 to 1.
        o.removeCellOverlay(new BoardLocation(1, 1));

        assertEquals(2, o.getNumOfImages());
        assertEquals(0, o.getLegendEntry(0).getImageIndex());
        assertEquals(1, o.getBackgroundImageIndex());
    }

    @Test
    void usageSummaryGroupsCellsOfTheSameCustomColour(@TempDir Path dir) throws Exception {
        // Two cell lines share one colour token, so the summary has one group holding two cells
        // and a single colour entry.
        MapOverlay o = load(dir.resolve("a.ovl"), "2,3,custom-3355393,-1,0\n4,1,custom-3355393,-1,0\n");
        OverlayUsageSummary s = new OverlayUsageSummary();
        s.analyze(o);
        assertEquals(1, s.getSummary().length);
        assertEquals(2, s.getSummary()[0].getNumOfType());
        assertEquals(1, s.getSummaryByColor().size());
    }
}
