/*
 * Runs MapApplet inside a real Frame on the AWT event thread. A stub serves the parameters and
 * uses a temp directory as both document base and code base. The test fires ItemEvents as if the
 * size and view choices had been changed, and after each one checks the new cell size or map size.
 * It also checks that the map component still covers its preferred size.
 */
package pd.pfranz.map.applet;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pd.pfranz.map.BoardLocation;

class MapAppletTest {

    // the ScrollPane gives the map at least its preferred size
    static void assertCovers(MapApplet applet) {
        // Compares the actual size with the preferred size after layout; a map that grew without a
        // relayout fails here, and the message shows both sizes.
        Dimension pref = applet.mapComp.getPreferredSize();
        assertTrue(applet.mapComp.getWidth() >= pref.width && applet.mapComp.getHeight() >= pref.height,
                applet.mapComp.getSize() + " < " + pref);
    }

    @Test
    void choosingSizeAndViewRelaysOutTheMap(@TempDir Path dir) throws Exception {
        // The views file maps view names to overlay files; view C names a file that is never
        // written, so loading that view fails.
        Files.write(dir.resolve("views.txt"), "# views\nA=a.ovl\nB=b.ovl\nC=missing.ovl\n".getBytes());
        Files.write(dir.resolve("a.ovl"), "size=6,5\n1,1,red,-1,0\n".getBytes());
        Files.write(dir.resolve("b.ovl"), "size=10,8\n2,2,blue,-1,0\n".getBytes());
        URL base = dir.toUri().toURL();
        MapApplet applet = new MapApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) {
                // Only views and default-size get specific values; every other parameter name gets
                // "View".
                return "views".equals(name) ? "views.txt" : "default-size".equals(name) ? "12" : "View";
            }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        Frame f = new Frame();
        try {
            // All component work runs on the event dispatch thread, and invokeAndWait wraps any
            // Throwable from the lambda, so a failed assertion inside surfaces as an
            // InvocationTargetException.
            EventQueue.invokeAndWait(() -> {
                f.add(applet);
                applet.init();
                f.setSize(200, 200);
                f.setVisible(true);
                f.validate();
                assertCovers(applet);

                applet.sizeChoice.select("30");
                // Choice.select does not generate an ItemEvent, so the event is built and passed
                // to itemStateChanged directly.
                applet.itemStateChanged(new ItemEvent(applet.sizeChoice, ItemEvent.ITEM_STATE_CHANGED, "30", ItemEvent.SELECTED));
                assertEquals(30, applet.mapComp.getMap().getCellSize());
                assertCovers(applet);

                applet.viewsChoice.select("B");
                applet.itemStateChanged(new ItemEvent(applet.viewsChoice, ItemEvent.ITEM_STATE_CHANGED, "B", ItemEvent.SELECTED));
                // View B's overlay declares a 10 by 8 grid, which replaces the earlier size.
                assertEquals(new BoardLocation(10, 8), applet.mapComp.getMap().getMapSize());
                assertCovers(applet);

                // a view whose overlay is missing keeps the grid; a good view still loads after it
                for (String view : new String[] { "C", "A" }) {
                    applet.viewsChoice.select(view);
                    applet.itemStateChanged(new ItemEvent(applet.viewsChoice, ItemEvent.ITEM_STATE_CHANGED, view, ItemEvent.SELECTED));
                    // Painting into an offscreen image after each switch checks that a failed
                    // overlay load still leaves the map paintable.
                    Graphics g = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).getGraphics();
                    g.setClip(0, 0, 50, 50);
                    applet.mapComp.paint(g);
                    assertCovers(applet);
                }
                // After C and then A, the size is A's 6 by 5, so the failed load of C did not
                // block later loads.
                assertEquals(new BoardLocation(6, 5), applet.mapComp.getMap().getMapSize());
            });
        } finally {
            // Disposing in finally releases the native frame even when an assertion failed.
            f.dispose();
        }
    }
}
