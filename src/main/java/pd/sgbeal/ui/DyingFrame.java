/*
 * An AWT frame whose window-closing handler hides and disposes it and then ends the whole JVM with
 * status 0.
 */
package pd.sgbeal.ui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DyingFrame extends Frame {

	public DyingFrame(String sTitle) {
		super(sTitle);

		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					e.getComponent().setVisible(false);
					((Frame)e.getComponent()).dispose();
					System.exit(0);
				}
			}
		);
	}

	public DyingFrame() {
		this("");
	}
}
