/*
 * A small oval component filled with a colour. Its right-click menu offers a colour submenu from
 * the shared ColorHandler and, when the dot is removable, a Remove item that detaches it from its
 * parent. Menu choices arrive at actionPerformed, which repaints with the chosen item's background
 * colour. As a Transferable it hands itself out as the only data for a JComponent flavour during
 * drag-and-drop.
 */
package pd.sgbeal.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import pd.sgbeal.util.ColorChanger;
import pd.sgbeal.util.ColorHandler;

public class ColorDot
extends JComponent
implements ActionListener, ColorChanger, Serializable,
Transferable {
	private static final long serialVersionUID = -6987862591157696516L;
	public static int DEFAULT_HEIGHT = 15;
	public static int DEFAULT_WIDTH = 15;
	private int intHeight = DEFAULT_HEIGHT;
	private int intWidth = DEFAULT_WIDTH;
	private Color colorDot;
	private transient JPopupMenu popup = null;

	public static String ACTION_COLOR = "ACTION_COLOR_";
	public static String ACTION_REMOVE = "ACTION_REMOVE";
	private static DataFlavor[] flavors = {GenericDataFlavors.jComponentFlavor};

	private ColorHandler colorHandler;

	public ColorDot() {
		this(Color.red);
	}

	public ColorDot(Color colorDot) {
		this(colorDot,DEFAULT_WIDTH,DEFAULT_HEIGHT);
	}

	public ColorDot(Color colorDot, int w, int h) {
		this(colorDot, w, h, true);
	}

	public ColorDot(Color colorDot, int d) {
		this(colorDot, d,d, true);
	}

	public ColorDot(Color colorDot, int d, boolean removeable) {
		this(colorDot, d,d,removeable);
	}

	/**
	 * For ColorDot(c, 20, 10), the three-argument form passes 20 as h and 10 as w, so intHeight is
	 * 20 and setSize(20, 10) makes the dot 20 wide and 10 high.
	 */
	public ColorDot(Color colorDot, int h, int w, boolean removeable) {
		this.colorHandler = ColorHandler.getSharedInstance();
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.intHeight = h;
		this.intWidth = w;
		this.colorDot = colorDot;

		this.setSize(intHeight,intWidth);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		JMenuItem j;
		popup = new JPopupMenu();

		popup.add(colorHandler.getJMenu("Color", this, ACTION_COLOR));

		if (removeable) {
			popup.addSeparator();
			j = new JMenuItem("Remove");
			j.setActionCommand(ACTION_REMOVE);
			j.addActionListener(this);
			popup.add(j);
		}
		this.add(popup);
		this.setToolTipText(null);
	}

	public void setDotSize(int size) {
		setSize(size,size);
	}

	public void colorChange(Color newColor) {
		colorDot = newColor;
		repaint();
	}

	public void paintComponent(Graphics g) {
		g.setColor(Color.black);
		// The outline uses the size minus one so its stroke fits inside the bounds; for a 15 by 15
		// dot the oval is drawn 14 by 14 and filled 13 by 13 from (1, 1).
		g.drawOval(0,0,getSize().width-1,getSize().height-1);
		g.setColor(colorDot);
		g.fillOval(1,1,getSize().width-2,getSize().height-2);
	}

	protected JPopupMenu getPopup() {
		return popup;
	}

	protected void processMouseEvent(MouseEvent e) {
		if(e.isPopupTrigger()) {
			popup.show(this,e.getX(),e.getY());
			return;
		} else {
			super.processMouseEvent(e);
		}
	}

	public void removeDot() {
		Container parent = getParent();
		if(parent != null) {
			parent.remove(this);
			parent.repaint();
		}
	}

	public void setDotColor(Color newColor) {
		// Unlike colorChange, this does not repaint, so the new colour shows only at the next
		// paint.
		this.colorDot = newColor;
	}

	public Color getDotColor() {
		return colorDot;
	}

	public void actionPerformed(ActionEvent e) {
		// startsWith matches any command beginning with the colour prefix, and the colour is read
		// from the source component's background.
		if (e.getActionCommand().startsWith(ACTION_COLOR)) {
			Component c = (Component)e.getSource();
			colorDot = c.getBackground();
			repaint();
		} else if (e.getActionCommand().startsWith(ACTION_REMOVE)) {
			removeDot();
		}
	}


	// the following methods provide the Transferable support for drag-and-drop.
	public Object getTransferData(DataFlavor df) {
		// Returns this component whatever flavour is requested.
		return this;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		for (int i=0; i<flavors.length; i++) {
			if (df.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}


	public JPopupMenu getPopupMenu() {
		return popup;
	}

	public ColorHandler getColorHandler() {
		return colorHandler;
	}
	public void setColorHandler(ColorHandler ch) {
		colorHandler = ch;
	}
}
