/*
 * Shows a modal dialog with one centred line of text and an OK button, and closes and disposes
 * itself when OK is pressed.
 */
package pd.caffeinemark.applet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class AboutDialog extends Dialog {

	protected Button button;
	protected Label label;

	/**
	 * Passes focus to the OK button, so a key press can close the dialog.
	 */
	public boolean gotFocus(Event e, Object o) {
		button.requestFocus();
		return true;
	}

	/**
	 * Only the OK button's action is handled; anything else returns false.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target == button) {
			hide();
			dispose();
			return true;
		}
		return false;
	}

	public AboutDialog(Frame frame, String title, String msg) {
		super(frame, title, true);
		setLayout(new BorderLayout(15, 15));
		label = new Label(msg, Label.CENTER);
		add("North", label);
		button = new Button("OK");
		Panel p = new Panel();
		p.add(button);
		add("South", p);
		pack();
	}
}
