package pd.pfranz.ui;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

/** Drives modal dialogs from a test thread. */
final class UiTestUtil {

    /** Runs r on the event thread without waiting; the latch opens once r has returned. */
    static CountDownLatch later(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> { r.run(); done.countDown(); });
        return done;
    }

    /** Polls until a showing window passes the test. */
    static Window waitFor(Predicate<Window> test) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && test.test(w)) return w;
            Thread.sleep(20);
        }
        throw new AssertionError("window not shown");
    }
}
