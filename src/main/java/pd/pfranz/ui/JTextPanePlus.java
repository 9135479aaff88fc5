/*
 * Extends a styled text pane with a popup menu offering background and text color menus, clearing,
 * plain-text save and load through JFileSaver, and RTF save and load through a file chooser. init
 * makes this pane the action listener for every item, so every choice arrives in actionPerformed,
 * which dispatches on the action command. The color setters are overridden to update the
 * document's "default" style as well as the component, so both change together.
 */
package pd.pfranz.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import pd.pfranz.ui.text.CustomRTFStyledEditorKit;
import pd.sgbeal.ui.JFileSaver;
import pd.sgbeal.ui.JMenuPlus;
import pd.sgbeal.util.ColorHandler;

public class JTextPanePlus
    extends JTextPane
    implements ActionListener, Serializable{

    private boolean boolWordWrap = true;
    public final static String ACTION_CLEAR = "ACTION_CLEAR";
    public final static String ACTION_SAVE = "ACTION_SAVE";
    public final static String ACTION_LOAD = "ACTION_LOAD";
    public final static String ACTION_SAVE_RTF = "ACTION_SAVE_RTF";
    public final static String ACTION_LOAD_RTF = "ACTION_LOAD_RTF";
    public final static String ACTION_TOGGLE_WRAP = "ACTION_TOGGLE_WRAP";
    public final static String ACTION_BKG_COLOR = "ACTION_BKG_COLOR";
    public final static String ACTION_TEXT_COLOR = "ACTION_TEXT_COLOR";
    
    JCheckBoxMenuItem jcbmWrap;
    JMenuPlus menuBkgColor, menuTextColor;
    private JPopupMenu popup;
    
    public JTextPanePlus(boolean disableTextColor){
	super();
	init(disableTextColor);
    }
    
    public JTextPanePlus(StyledDocument doc, boolean disableTextColor){
	super(doc);
	init(disableTextColor);
    }
    
    protected void init(boolean disableTextColor){
	// Turns on mouse event delivery so that processMouseEvent runs even when no mouse listener is
	// registered, which is what lets the popup open.
	enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	// Create a COLOR handler:
	ColorHandler ch = ColorHandler.getSharedInstance();
	// Create a popup menu:
	popup = new JPopupMenu();
	JMenuItem jmi = new JMenuItem("Color Options:");
	jmi.setEnabled(false);
	popup.add(jmi);
	// Add background color choice to popup:
	menuBkgColor = ch.getJMenu("Background Color", this, JTextPanePlus.ACTION_BKG_COLOR);
	popup.add(menuBkgColor);
	// When text color is disabled, menuTextColor stays null and no text color item is offered.
	if(!disableTextColor){
	    // Add text color choice to popup:
	    menuTextColor = ch.getJMenu("Text Color", this, JTextPanePlus.ACTION_TEXT_COLOR);
	    popup.add(menuTextColor);
	}
	// Add other options:
	jmi = new JMenuItem("Text Options:");
	jmi.setEnabled(false);
	popup.add(jmi);
	JMenuItem mi = new JMenuItem("Clear Text");
	mi.setActionCommand(JTextPanePlus.ACTION_CLEAR);
	mi.addActionListener(this);
	popup.add(mi);
	mi = new JMenuItem("Save...");
	mi.setActionCommand(JTextPanePlus.ACTION_SAVE);
	mi.addActionListener(this);
        popup.add(mi);
	mi = new JMenuItem("Load...");
	mi.setActionCommand(JTextPanePlus.ACTION_LOAD);
	mi.addActionListener(this);
        popup.add(mi);
	popup.add(new JSeparator());
	mi = new JMenuItem("Save RTF...");
	mi.setActionCommand(JTextPanePlus.ACTION_SAVE_RTF);
	mi.addActionListener(this);
        popup.add(mi);
	mi = new JMenuItem("Load RTF...");
	mi.setActionCommand(JTextPanePlus.ACTION_LOAD_RTF);
	mi.addActionListener(this);
        popup.add(mi);
	popup.add(new JSeparator());
	jcbmWrap = new JCheckBoxMenuItem("Word Wrap", boolWordWrap);
	jcbmWrap.setActionCommand(JTextPanePlus.ACTION_TOGGLE_WRAP);
	jcbmWrap.addActionListener(this);
	popup.add(jcbmWrap);
	// Use the custom RTF editor kit, keeping the document (setEditorKit makes a new one):
	StyledDocument doc = getStyledDocument();
	setEditorKit(new CustomRTFStyledEditorKit());
	setStyledDocument(doc);
	setBackground(Color.black);
    }
    
    protected JPopupMenu getPopup(){
	return popup;
    }

    public String getSaveText(){
	try{
	    // Returns the whole document as plain text without styles. A BadLocationException is
	    // logged and produces an empty string.
	    return getStyledDocument().getText(0, getStyledDocument().getLength());
	}
	catch(BadLocationException ex) {
	    Logger.getLogger(JTextPanePlus.class.getName()).log(Level.SEVERE, null, ex);
	}
	return "";
    }

    protected void save(){
	// Dialogs are parented on the root component, or on this pane itself when it has no root.
	Component c = SwingUtilities.getRoot(this);
	if(c == null)
	    c = this;
	JFileSaver jfs;
	// The saver starts in the working directory. If building it from that path throws, a default
	// saver is used instead.
	try{
	    File f = new File(".");
	    jfs = new JFileSaver(f.getAbsolutePath());
	}
	catch(Exception e){
	    jfs = new JFileSaver();
	}
	jfs.setTextToSave(getSaveText());
	jfs.showSaveDialog(c);
    }

    protected void load(){
	Component c = SwingUtilities.getRoot(this);
	if(c == null)
	    c = this;
	JFileSaver jfs;
	try{
	    File f = new File(".");
	    jfs = new JFileSaver(f.getAbsolutePath());
	}
	catch(Exception e){
	    jfs = new JFileSaver();
	}
	if(jfs.showOpenDialog(c) == JFileChooser.APPROVE_OPTION){
	    try{
		// An approved load replaces the whole document with a new, unstyled one that holds the
		// saver's text, so styles from the old document do not carry over.
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, jfs.getTextToSave(), null);
		setStyledDocument(doc);
	    }
	    catch(BadLocationException ex){
		Logger.getLogger(JTextPanePlus.class.getName()).log(Level.SEVERE, null, ex);
	    }
	}
    }

    protected void saveRTF(){
	Component parent = SwingUtilities.getRoot(this);
	if(parent == null)
	    parent = this;
	JFileChooser jfc = new JFileChooser();
	jfc.setSelectedFile(new File("."));
	if(jfc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION){
	    RTFEditorKit kit = null;
	    try{
		// If looking up the kit or casting it to RTFEditorKit fails, the error is printed, kit
		// stays null and nothing is written.
		kit = (RTFEditorKit) getUI().getEditorKit(this);
	    }
	    catch(Throwable t){
		t.printStackTrace();
	    }
	    if(kit == null)
		return;
	    FileOutputStream fos = null;
	    try{
		fos = new FileOutputStream(jfc.getSelectedFile());
		// Writes the entire document from offset 0; any failure is printed rather than reported to
		// the user.
		kit.write(fos, getDocument(), 0, getDocument().getLength());
	    }
	    catch(Throwable t){
		t.printStackTrace();
	    }
	    finally{
		// The stream is closed whether or not writing succeeded, and an error from close is
		// ignored.
		if(fos != null){
		    try{
			fos.close();
		    }
		    catch(IOException ioe){
		    }
		}
	    }
	}
    }

    protected void loadRTF(){
	Component parent = SwingUtilities.getRoot(this);
	if(parent == null)
	    parent = this;
	JFileChooser jfc = new JFileChooser();
	jfc.setSelectedFile(new File("."));
	if(jfc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION){
	    RTFEditorKit kit = null;
	    try{
		kit = (RTFEditorKit) getUI().getEditorKit(this);
	    }
	    catch(Throwable t){
		t.printStackTrace();
	    }
	    if(kit == null)
		return;
	    FileInputStream fis = null;
	    try{
		fis = new FileInputStream(jfc.getSelectedFile());
		// Reads at the current document length, so the RTF content is appended after the existing
		// text, unlike load, which replaces the document.
		kit.read(fis, getDocument(), getDocument().getLength());
	    }
	    catch(Throwable t){
		t.printStackTrace();
	    }
	    finally{
		if(fis != null){
		    try{
			fis.close();
		    }
		    catch(IOException ioe){
		    }
		}
	    }
	}
    }

    /**
     * Shows the popup menu on a popup trigger, otherwise handles the event normally.
     */
    protected void processMouseEvent( MouseEvent evt ){
	// A popup trigger is handled here and never passed to super, so mouse listeners do not see it.
	// Whether the press or the release counts as the trigger depends on the platform.
	if(evt.isPopupTrigger()) {
	    popup.show(this, evt.getX(), evt.getY());
	}
	else
            super.processMouseEvent(evt);
    }

    public void actionPerformed(ActionEvent e){
        // Every command casts its source to JMenuItem, and the color commands apply that item's
        // background color.
        Color c = ((JMenuItem) e.getSource()).getBackground();
	if(e.getActionCommand().equals(JTextPanePlus.ACTION_BKG_COLOR))
	    setBackground(c);
	else if(e.getActionCommand().equals(JTextPanePlus.ACTION_TEXT_COLOR))
	    setForeground(c);
	else if(e.getActionCommand().equals(JTextPanePlus.ACTION_SAVE))
	    save();
	else if(e.getActionCommand().equals(JTextPanePlus.ACTION_LOAD))
	    load();
	else if(e.getActionCommand().equals(JTextPanePlus.ACTION_SAVE_RTF))
	    saveRTF();
	else if(e.getActionCommand().equals(JTextPanePlus.ACTION_LOAD_RTF))
	    loadRTF();
	else if(e.getActionCommand().equals(JTextPanePlus.ACTION_CLEAR))
	    setText("");
	else if(e.getActionCommand().equals(JTextPanePlus.ACTION_TOGGLE_WRAP)){
	    boolWordWrap = jcbmWrap.isSelected();
	    revalidate();
	}
    }

    /**
     * Follows the viewport width, so lines wrap, only while word wrap is on. Without it the pane
     * is as wide as its longest line, or as its parent when that is wider.
     */
    public boolean getScrollableTracksViewportWidth(){
	if(boolWordWrap)
	    return super.getScrollableTracksViewportWidth();
	return getParent() == null || getUI().getPreferredSize(this).width <= getParent().getSize().width;
    }

    /**
     * Sets the foreground color of the editor kit default style.
     *
     * @param c -- the color
     */
    public void setForeground(Color c) {
        super.setForeground(c);
        try{
            Style s = this.getStyle("default");
            // Only the document's "default" style changes. Any exception, including one from the
            // style lookup, is swallowed after the component color has already been set.
            if(s != null){
                StyleConstants.setForeground(s, c);
            }
        }
        catch(Throwable t){
        }
    }

    /**
     * Sets the background color of the editor kit default style.
     *
     * @param c -- the color
     */
    public void setBackground(Color c){
        super.setBackground(c);
        // As in setForeground, the component background is set first, so it changes even if
        // updating the style fails.
        try{
            Style s = this.getStyle("default");
            if(s != null){
                StyleConstants.setBackground(s, c);
            }
        }
        catch(Throwable t) {
        }
    }
}
