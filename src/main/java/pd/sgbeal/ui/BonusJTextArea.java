/*
 * Extends a text area with a right-click popup offering background and text colour menus, clear,
 * plain and RTF save and load, and a word-wrap toggle. init builds the menu once from the
 * constructor and registers this object as the listener on every item. actionPerformed then
 * dispatches on each item's command string to the matching method, and the setLineWrap override
 * keeps the wrap check box in step with the real wrap state.
 */
package pd.sgbeal.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import pd.sgbeal.util.ColorHandler;

public class BonusJTextArea
extends JTextArea
implements ActionListener, Serializable {
	private boolean boolWordWrap = true;
	/**
	 * These command strings are set on the popup items and compared in order in actionPerformed,
	 * so each must be distinct.
	 */
	public static final String
		  ACTION_CLEAR = "ACTION_CLEAR",
		  ACTION_SAVE = "ACTION_SAVE",
		  ACTION_LOAD = "ACTION_LOAD",
		  ACTION_SAVE_RTF = "ACTION_SAVE_RTF",
		  ACTION_LOAD_RTF = "ACTION_LOAD_RTF",
		  ACTION_TOGGLE_WRAP = "ACTION_TOGGLE_WRAP",
		  ACTION_BKG_COLOR = "ACTION_BKG_COLOR",
		  ACTION_TEXT_COLOR = "ACTION_TEXT_COLOR";

	JCheckBoxMenuItem jcbmWrap;
	JMenuPlus menuBkgColor;
	JMenuPlus menuTextColor;

	/**
	 * Creates an empty TextArea
	 */
	public BonusJTextArea() {
		this("");
	}

	/**
	 * Creates a text area with the specified text
	 * @param text Text for the text area to show
	 */
	public BonusJTextArea(String text) {
		super(text);
		init();
	}

	public BonusJTextArea(Document doc) {
		super(doc);
		init();
	}

	protected void init() {
		// Mouse events are enabled so that processMouseEvent sees popup triggers even when no
		// mouse listener is registered.
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		JMenuItem j;
		ColorHandler colorHandler = ColorHandler.getSharedInstance();

		popup = new JPopupMenu();

		j = new JMenuItem("Color Options:");
		j.setEnabled(false);
		popup.add(j);
		// Both colour submenus report to this object under their own commands; actionPerformed
		// reads the colour from the chosen item's background.
		menuBkgColor = colorHandler.getJMenu("Background Color",this,ACTION_BKG_COLOR);
		popup.add(menuBkgColor);
		menuTextColor = colorHandler.getJMenu("Text Color",this,ACTION_TEXT_COLOR);
		popup.add(menuTextColor);

		j = new JMenuItem("Text Options:");
		j.setEnabled(false);
		popup.add(j);

		j = new JMenuItem("Clear Text");
		j.setActionCommand(ACTION_CLEAR);
		j.addActionListener(this);
		popup.add(j);

		j = new JMenuItem("Save...");
		j.setActionCommand(ACTION_SAVE);
		j.addActionListener(this);
		popup.add(j);

		j = new JMenuItem("Load...");
		j.setActionCommand(ACTION_LOAD);
		j.addActionListener(this);
		popup.add(j);

		popup.add(new JSeparator());

		j = new JMenuItem("Save RTF...");
		j.setActionCommand(ACTION_SAVE_RTF);
		j.addActionListener(this);
		popup.add(j);

		j = new JMenuItem("Load RTF...");
		j.setActionCommand(ACTION_LOAD_RTF);
		j.addActionListener(this);
		popup.add(j);

		popup.add(new JSeparator());

		jcbmWrap = new JCheckBoxMenuItem("Word Wrap");
		jcbmWrap.setActionCommand(ACTION_TOGGLE_WRAP);
		jcbmWrap.addActionListener(this);
		popup.add(jcbmWrap);
		add(popup);

		// This must stay after jcbmWrap is created, because the overridden setLineWrap updates
		// that check box; it also turns wrapping on by default.
		setLineWrap(true);
	}

	private JPopupMenu popup;
	protected JPopupMenu getPopup() {
		return popup;
	}

	public void setLineWrap(boolean b) {
		super.setLineWrap(b);
		jcbmWrap.setState(b);
	}

	protected void save() {
		// The top-level ancestor becomes the dialog's parent; a text area not yet in a window
		// falls back to itself.
		Component root = SwingUtilities.getRoot(this);
		if(root == null) {
			root = this;
		}

		JFileSaver jfs;
		try {
			File f = new File(".");
			// The chooser starts in the current working directory; any failure while building it
			// falls back to the no-argument JFileSaver.
			jfs = new JFileSaver(f.getAbsolutePath());
		} catch(Exception e) {
			jfs = new JFileSaver();
		}
		jfs.setTextToSave(getText());
		jfs.showSaveDialog(root);
	}

	protected void load() {
		Component root = SwingUtilities.getRoot(this);
		if(root == null) {
			root = this;
		}

		JFileSaver jfs;
		try {
			File f = new File(".");
			jfs = new JFileSaver(f.getAbsolutePath());
		} catch(Exception e) {
			jfs = new JFileSaver();
		}
		if(jfs.showOpenDialog(root) == JFileChooser.APPROVE_OPTION) {
			// The text is replaced only when the user approves a file in the dialog.
			setText(jfs.getTextToSave());
		}
	}

	protected void saveRTF() {
		Component root = SwingUtilities.getRoot(this);
		if(root == null) {
			root = this;
		}

		JFileChooser jfc = new JFileChooser();
		jfc.setSelectedFile(new File("."));
		int rval = jfc.showSaveDialog(root);
		if (rval == JFileChooser.APPROVE_OPTION) {
			RTFEditorKit kit = new RTFEditorKit();
			try {
				// The kit writes only styled text, so the whole text is copied into a styled
				// document first; any failure is printed rather than reported to the user.
				Document doc = new DefaultStyledDocument();
				doc.insertString(0, getText(), null);
				FileOutputStream out = new FileOutputStream(jfc.getSelectedFile());
				kit.write(out, doc, 0, doc.getLength());
				out.close();
			}
			catch (Throwable t) { t.printStackTrace(); }
		}
	}

	protected void loadRTF() {
		Component root = SwingUtilities.getRoot(this);
		if(root == null) {
			root = this;
		}

		JFileSaver jfs;
		try {
			File f = new File(".");
			jfs = new JFileSaver(f.getAbsolutePath());
		} catch(Exception e) {
			jfs = new JFileSaver();
		}
		// The chosen file is read through the RTF editor kit, and the text it holds is shown.
		if(jfs.showOpenDialog(root) == JFileChooser.APPROVE_OPTION) {
			try {
				Document doc = new DefaultStyledDocument();
				FileInputStream in = new FileInputStream(jfs.getSelectedFile());
				new RTFEditorKit().read(in, doc, 0);
				in.close();
				String text = doc.getText(0, doc.getLength());
				// The last \par ends the final paragraph, which the text itself does not end with.
				setText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
			}
			catch (Throwable t) { t.printStackTrace(); }
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		if(e.isPopupTrigger()) {
			// Popup-trigger events show the menu at the pointer and are not passed to super, so
			// registered mouse listeners never receive them.
			popup.show(this,e.getX(),e.getY());
			return;
		} else {
			super.processMouseEvent(e);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Every source is cast to JMenuItem before the command is checked, so only menu items,
		// including the check box item, may fire here.
		JMenuItem jmi = (JMenuItem)e.getSource();
		Color color = jmi.getBackground();

		if(e.getActionCommand().equals(ACTION_BKG_COLOR)) {
			setBackground(color);
		} else if(e.getActionCommand().equals(ACTION_TEXT_COLOR)) {
			setForeground(color);
		} else if(e.getActionCommand().equals(ACTION_SAVE)) {
			save();
		} else if(e.getActionCommand().equals(ACTION_LOAD)) {
			load();
		} else if(e.getActionCommand().equals(ACTION_SAVE_RTF)) {
			saveRTF();
		} else if(e.getActionCommand().equals(ACTION_LOAD_RTF)) {
			loadRTF();
		} else if(e.getActionCommand().equals(ACTION_CLEAR)) {
			setText("");
		} else if(e.getActionCommand().equals(ACTION_TOGGLE_WRAP)) {
			// Applies the check box state the user just toggled, and setLineWrap then sets that
			// same state back on the check box.
			setLineWrap(jcbmWrap.getState());
		}
	}
}
