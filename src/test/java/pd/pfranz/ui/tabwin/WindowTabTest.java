/*
 * Exercises WindowTab on a JTabbedPane inside a frame: tabs are appended in order, bringToFront
 * selects the tab's own index, and remove drops only that tab, even when another tab has the same
 * title.
 */
package pd.pfranz.ui.tabwin;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class WindowTabTest {

    @Test
    void bringToFrontAndRemove() {
        JFrame frame = new JFrame();
        JTabbedPane pane = new JTabbedPane();
        frame.getContentPane().add(pane);
        try {
            WindowTab one = new WindowTab(pane, "one", new JLabel("1"));
            WindowTab two = new WindowTab(pane, "two", new JLabel("2"));
            // The first tab added is selected, and adding the second does not move the selection.
            assertEquals(0, pane.getSelectedIndex());
            two.bringToFront();
            assertEquals(1, pane.getSelectedIndex());
            one.remove();
            assertEquals(1, pane.getTabCount());
            assertEquals("two", pane.getTitleAt(0));

            // Tabs that share a title are told apart.
            WindowTab first = new WindowTab(pane, "same", new JLabel("a"));
            WindowTab second = new WindowTab(pane, "same", new JLabel("b"));
            second.bringToFront();
            // The WindowTab is itself the tab's component, so selection is checked by identity
            // rather than by title.
            assertSame(second, pane.getSelectedComponent());
            second.remove();
            assertEquals(2, pane.getTabCount());
            // first stays at index 1 behind "two", showing that remove found second by component
            // and not by the shared title.
            assertSame(first, pane.getComponentAt(1));
        } finally {
            frame.dispose();
        }
    }
}
