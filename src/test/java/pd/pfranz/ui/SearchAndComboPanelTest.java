/*
 * Tests how JSearchComboBox filters as the text in its editor changes, and how JTextComboPanel
 * delivers item events once data is set. The search test edits the editor document on the event
 * thread, then checks both the item list and the editor text.
 */
package pd.pfranz.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class SearchAndComboPanelTest {

    static List<Object> items(JSearchComboBox box) {
        List<Object> rc = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) rc.add(box.getItemAt(i));
        return rc;
    }

    @Test
    void searchBoxNarrowsWhileTyping() throws Exception {
        JSearchComboBox box = new JSearchComboBox(new String[] {"apple", "grape", "banana", "pineapple"});
        JTextComponent editor = (JTextComponent) box.getEditor().getEditorComponent();
        Document doc = editor.getDocument();
        SwingUtilities.invokeAndWait(() -> {
            try {
                doc.remove(0, doc.getLength());
                for (String s : new String[] {"a", "p", "p"}) doc.insertString(doc.getLength(), s, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // An empty invokeAndWait lets the events queued by the edits run first, so the filtered
        // list is ready before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        // Items containing "app" anywhere are kept, pineapple included, so matching is not limited
        // to prefixes.
        assertEquals(Arrays.asList("apple", "pineapple"), items(box));
        assertEquals("app", editor.getText());

        SwingUtilities.invokeAndWait(() -> {
            try {
                doc.remove(2, 1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
        // Deleting a character widens the filter again, so grape, which contains "ap", comes back
        // while banana still stays out.
        assertEquals(Arrays.asList("apple", "grape", "pineapple"), items(box));
        assertEquals("ap", editor.getText());
    }

    @Test
    void comboPanelKeepsItemListenersWhenLeavingTextField() {
        JTextComboPanel panel = new JTextComboPanel("typed");
        List<Object> selected = new ArrayList<>();
        panel.addItemListener(e -> { if (e.getStateChange() == ItemEvent.SELECTED) selected.add(e.getItem()); });
        panel.setData(new String[] {"one", "two"});
        // Setting data switches the panel from its text field to a combo box, and the listener
        // added earlier must now receive the combo's selection events.
        assertFalse(panel.isTextField());
        panel.setSelectedItem("two");
        assertEquals(Arrays.asList("two"), selected);
    }
}
