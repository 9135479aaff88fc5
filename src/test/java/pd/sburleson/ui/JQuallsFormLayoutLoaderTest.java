/*
 * Checks that JQuallsFormLayoutLoader reads a tab-separated layout file onto a FormLayout panel:
 * lines starting with ';' are skipped, LABEL gives its text, TEXT sets columns, NEWLINE breaks the
 * row, and NOTHING adds an empty label. Keywords ignore case, and a FALSE third field stops a text
 * field from stretching.
 */
package pd.sburleson.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pd.jqualls.swing.FormLayout;
import pd.jqualls.swing.NewLineComponent;

class JQuallsFormLayoutLoaderTest {

    @Test
    void buildsRowsIntoPanel(@TempDir Path dir) throws Exception {
        Path f = dir.resolve("layout.txt");
        // Six lines give five components, since the comment line adds none.
        Files.write(f, "; a comment\nLABEL\tName:\nTEXT\t12\nNEWLINE\nNOTHING\ntext\t5\tFALSE\n".getBytes());
        JPanel panel = new JPanel();
        new JQuallsFormLayoutLoader().addFile(panel, f.toString());
        assertTrue(panel.getLayout() instanceof FormLayout);
        assertEquals(5, panel.getComponentCount());
        assertEquals("Name:", ((JLabel)panel.getComponent(0)).getText());
        assertEquals(12, ((JTextField)panel.getComponent(1)).getColumns());
        assertTrue(panel.getComponent(2) instanceof NewLineComponent);
        assertEquals("", ((JLabel)panel.getComponent(3)).getText());
        assertEquals(5, ((JTextField)panel.getComponent(4)).getColumns());
        // the first field takes the spare width, the one marked FALSE keeps its own
        panel.setSize(600, 200);
        // Layout runs directly on a sized panel, without a window.
        panel.doLayout();
        assertTrue(panel.getComponent(1).getWidth() > panel.getComponent(1).getPreferredSize().width);
        assertEquals(panel.getComponent(4).getPreferredSize().width, panel.getComponent(4).getWidth());
    }
}
