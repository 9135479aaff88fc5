/*
 * Selects the ADD_COLOR item of a JColorChoiceBox, which opens an AddCustomColorDlg. The test
 * waits for that dialog, fills in a name and a colour, and presses its default button. It then
 * checks that the handler, the item list and the selection all carry the new colour.
 */
package pd.pfranz.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pd.sgbeal.util.ColorHandler;

class JColorChoiceBoxTest {

    @Test
    void addEntryAddsTheColorNamedInTheDialog() throws Exception {
        ColorHandler handler = new ColorHandler();
        JColorChoiceBox[] box = new JColorChoiceBox[1];
        SwingUtilities.invokeAndWait(() -> box[0] = new JColorChoiceBox(handler, true));
        int count = box[0].getItemCount();
        Color teal = new Color(0, 128, 128);

        // The selection runs through UiTestUtil.later so the test thread can go on to find the
        // dialog, and done is awaited only after the dialog has been closed.
        CountDownLatch done = UiTestUtil.later(() -> box[0].setSelectedItem(JColorChoiceBox.ADD_COLOR));
        AddCustomColorDlg dlg = (AddCustomColorDlg) UiTestUtil.waitFor(w -> w instanceof AddCustomColorDlg);
        SwingUtilities.invokeAndWait(() -> {
            dlg.nameField.setText("Teal");
            dlg.chooser.setColor(teal);
            dlg.getRootPane().getDefaultButton().doClick();
        });
        done.await();

        assertEquals(teal, handler.getColorForName("Teal"));
        assertEquals(count + 1, box[0].getItemCount());
        assertEquals(teal, box[0].getSelectedColor());
        // The new colour is inserted just before ADD_COLOR, which stays last at the old item
        // count.
        assertEquals(JColorChoiceBox.ADD_COLOR, box[0].getItemAt(count));
    }
}
