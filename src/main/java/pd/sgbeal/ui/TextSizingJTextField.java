/*
 * A JTextField that listens to its own component events and, on each resize, replaces its font
 * with one of the same name and style whose size follows the field's height. The tracksSize flag
 * is checked on every resize, so turning it off keeps the last font rather than restoring the
 * original.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * JTextField whose font size follows the height of the
 * component as it is resized. Resizing of the text can be
 * turned off with setResizeText(false).
 */

public class TextSizingJTextField extends JTextField implements ComponentListener {

	/**
	 * True by default; when false, resize events are ignored and the current font stays.
	 */
	private boolean tracksSize = true;

	public TextSizingJTextField() {
		super();
		addComponentListener(this);
	}

	public TextSizingJTextField(final String initial) {
		super(initial);
		addComponentListener(this);
	}

	public TextSizingJTextField(final int columns) {
		super(columns);
		addComponentListener(this);
	}

	public TextSizingJTextField(final String initial, int columns) {
		super(initial, columns);
		addComponentListener(this);
	}

	public TextSizingJTextField(final Document doc, final String initial, int columns)
														throws IllegalArgumentException {

		super(doc ,initial, columns);
		addComponentListener(this);
	}

	public void setResizeText(boolean v) {
		tracksSize = v;
	}

	public boolean getResizeText() {
		return tracksSize;
	}

	/**
	 * Sets the font size to the component height minus 12,
	 * but at least 2.
	 */
	public void componentResized(ComponentEvent e) {

		if ( !tracksSize ) return;

		Font old_font  = getFont();
		getInsets();
		// Example: a field 30 pixels high gets an 18-point font, and any height up to 14 gives the
		// floor of 2.
		int        fontSize  = getHeight() - 12;

		if (fontSize < 2)
			fontSize = 2;

		// A new Font is built from the old name and style, so bold or italic survives each resize.
		setFont(new Font(old_font.getName(), old_font.getStyle(), fontSize));

	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}


	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Three resizable fields stacked in a three-row grid; resizing the window changes each field's
	 * height and therefore its font size.
	 */
	public static void main(String[] argv) {

		JFrame                f = new JFrame("pd.sgbeal.ui.TextSizingJTextField test");
		Container       con = null;

		f.setSize(400, 300);
		con = f.getContentPane();
		con.setLayout(new GridLayout(3,1));
		con.add(new TextSizingJTextField("Center"), BorderLayout.CENTER);
		con.add(new TextSizingJTextField("South"), BorderLayout.SOUTH);
		con.add(new TextSizingJTextField("West"), BorderLayout.WEST);

		f.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					((JFrame)e.getComponent()).setVisible(false);
					((JFrame)e.getComponent()).dispose();
					System.exit(0);
				}
			});
		f.setVisible(true);
	}

}
