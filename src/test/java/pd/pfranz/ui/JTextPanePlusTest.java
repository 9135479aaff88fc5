/*
 * Exercises the file actions and the wrap toggle of JTextPanePlus. choose runs an action that
 * opens a JFileChooser, finds the dialog holding it, and selects and approves a file on the event
 * thread. It then waits for the action to finish. The tests use it to save and reload both RTF and
 * plain text, then check that a pane keeps a document it is given and that the wrap menu item
 * flips viewport-width tracking.
 */
package pd.pfranz.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JTextPanePlusTest {

    /** Runs a pane action that opens a file chooser and picks file in it. */
    static void choose(Runnable action, File file) throws Exception {
        CountDownLatch done = UiTestUtil.later(action);
        // The chooser dialog is recognised by having a JFileChooser as the first component of its
        // content pane.
        JDialog dlg = (JDialog) UiTestUtil.waitFor(w -> w instanceof JDialog
            && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser);
        JFileChooser fc = (JFileChooser) dlg.getContentPane().getComponent(0);
        // approveSelection closes the chooser as if its approve button were pressed, so the pane's
        // action carries on with that file.
        SwingUtilities.invokeAndWait(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
        done.await();
    }

    @Test
    void savesAndLoadsRtfAndPlainText(@TempDir File dir) throws Exception {
        JTextPanePlus pane = new JTextPanePlus(false);
        JTextPanePlus other = new JTextPanePlus(false);
        pane.getStyledDocument().insertString(0, "Hello world\n", null);

        File rtf = new File(dir, "a.rtf");
        choose(pane::saveRTF, rtf);
        // RTF output begins with the {\rtf control word.
        assertTrue(new String(Files.readAllBytes(rtf.toPath())).startsWith("{\\rtf"));
        choose(other::loadRTF, rtf);
        // RTF is compared after trim, so only the words must survive, whereas the plain-text round
        // trip below is compared exactly, newline included.
        assertEquals("Hello world", other.getSaveText().trim());

        File txt = new File(dir, "a.txt");
        choose(pane::save, txt);
        assertEquals("Hello world\n", new String(Files.readAllBytes(txt.toPath())));
        other.setText("");
        choose(other::load, txt);
        assertEquals("Hello world\n", other.getSaveText());
    }

    @Test
    void keepsGivenDocumentAndTogglesWrap() throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        // assertSame shows that the given document is used as it is rather than being copied into
        // a new one.
        JTextPanePlus pane = new JTextPanePlus(doc, true);
        assertSame(doc, pane.getDocument());

        // Sixty repeats of "word " make a 300-character line, much wider than the 150-pixel
        // viewport, so wrapping makes a visible difference.
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 60; i++) line.append("word ");
        doc.insertString(0, line.toString(), null);
        JScrollPane sp = new JScrollPane(pane);
        sp.setSize(150, 100);
        sp.doLayout();
        SwingUtilities.invokeAndWait(() -> {
            // With wrap on, the pane tracks the viewport width, and each click on jcbmWrap flips
            // that setting.
            assertTrue(pane.getScrollableTracksViewportWidth());
            pane.jcbmWrap.doClick();
            assertFalse(pane.getScrollableTracksViewportWidth());
            pane.jcbmWrap.doClick();
            assertTrue(pane.getScrollableTracksViewportWidth());
        });
    }
}
