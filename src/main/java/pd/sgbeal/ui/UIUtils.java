/*
 * Small window helpers for the widgets of this package. getFirstFrame hands on to
 * pd.pfranz.ui.UIUtil, which walks the parents to the first Frame. centerDialog places a dialog
 * over the middle of its owner, or of the screen when it has none.
 */
package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;

import pd.pfranz.ui.UIUtil;

public class UIUtils {

	public static Frame getFirstFrame(Component comp) {
		return UIUtil.getFirstFrame(comp);
	}

	public static void centerDialog(JDialog dialog) {
		dialog.setLocationRelativeTo(dialog.getOwner());
	}
}
