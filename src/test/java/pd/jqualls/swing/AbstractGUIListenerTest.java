package pd.jqualls.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AbstractGUIListenerTest {

    @Test
    void deliversQueuedEventsInOrder() throws Exception {
        final List got = new ArrayList();
        final CountDownLatch done = new CountDownLatch(3);
        AbstractGUIListener l = new AbstractGUIListener() {
            protected void doAction(ActionEvent e) {
                got.add(e.getActionCommand());
                done.countDown();
            }
        };
        l.actionPerformed(new ActionEvent(this, 0, "a"));
        l.actionPerformed(new ActionEvent(this, 0, "b"));
        l.start();
        l.actionPerformed(new ActionEvent(this, 0, "c"));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[a, b, c]", got.toString());
    }
}
