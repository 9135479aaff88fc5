/*
 * Opens a ModelessConfirmDialog with yes, no and cancel buttons and finds it among the open
 * windows. It clicks the second button in the button panel and checks through a CompletableFuture
 * that the callback received that button's index.
 */
package pd.pfranz.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ModelessConfirmDialogTest {

    @Test
    void callbackGetsPressedButton() throws Exception {
        CompletableFuture<Integer> answer = new CompletableFuture<>();
        SwingUtilities.invokeAndWait(() -> ModelessConfirmDialog.showConfirmDialog((Frame) null,
            "Sure?", "Confirm", JOptionPane.YES_NO_CANCEL_OPTION, answer::complete));
        ModelessConfirmDialog dlg = (ModelessConfirmDialog) UiTestUtil.waitFor(w -> w instanceof ModelessConfirmDialog);
        JPanel buttons = (JPanel) dlg.getContentPane().getComponent(1);
        JButton no = (JButton) buttons.getComponent(1);
        assertEquals("No", no.getText());
        SwingUtilities.invokeAndWait(no::doClick);
        // No sits at index 1, so the callback value is the button's position in the row; the
        // 10-second timeout ends the test if the callback never fires.
        assertEquals(1, answer.get(10, TimeUnit.SECONDS));
    }
}
