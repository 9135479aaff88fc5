/*
 * approve runs the opener on the Swing event thread, then polls every showing window for a
 * JFileChooser through the recursive find, and selects and approves the file on the event thread.
 * The latch counts down only once the opener's run returns, which for a modal chooser is after it
 * closes.
 */
package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Test helper: runs code that opens a modal file chooser, then approves file in it. */
public class ChooserDriver {

	public static void approve(Runnable opensChooser, File file) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// finally counts the latch down even if the opener throws, so the await below does not sit
		// out its full timeout.
		SwingUtilities.invokeLater(() -> { try { opensChooser.run(); } finally { done.countDown(); } });
		JFileChooser jfc = null;
		// Up to 500 polls of 20 ms each, about ten seconds.
		for (int i = 0; jfc == null && i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && jfc == null) jfc = find(w);
			if (jfc == null) Thread.sleep(20);
		}
		final JFileChooser chooser = jfc;
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("chooser did not close");
	}

	static JFileChooser find(Component c) {
		if (c instanceof JFileChooser) return (JFileChooser) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				JFileChooser f = find(k);
				if (f != null) return f;
			}
		return null;
	}
}
