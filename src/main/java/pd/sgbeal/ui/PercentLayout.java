/*
 * A LayoutManager that places each child inside a box given as percentages of the container's area
 * inside its insets. The box is parsed from the string constraint passed to add. Components and
 * their boxes are kept in two parallel Vectors in insertion order; add and remove keep them
 * aligned by index, and every sizing pass walks both together. Each box is stored in a Rectangle
 * whose x and y hold the top-left percentages and whose width and height hold the bottom-right
 * percentages, not a size. A coordinate of -1 lets the component's preferred size decide that
 * side.
 */
package pd.sgbeal.ui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides a relative PERCENTAGE-BASED layout manager. Each component
 * is added with a string constraint 'x1,y1,x2,y2' giving the top left
 * and bottom right coordinates as percentages of the container's
 * inner area. A value of -1 leaves that coordinate unconstrained, in
 * which case the component's preferred size is used.
 */

public final class PercentLayout implements LayoutManager, Serializable{

	static final long serialVersionUID = 8698917393571711634L;
	/**
	 * Parallel to vecRects: element i of one belongs to element i of the other, and the paired
	 * Enumerations in the sizing methods rely on this.
	 */
	private Vector vecComps = new Vector();
	private Vector vecRects = new Vector();

	/**
	 * Called through Container.add(String, Component). The name must hold four comma-separated
	 * integers, and spaces are allowed; for example "0, 80,100 ,  100" gives the box from (0%,
	 * 80%) to (100%, 100%).
	 */
	public void addLayoutComponent(String name, Component comp) {

		StringTokenizer st = new StringTokenizer(name, ",");
		int[]           tmp = {-1,-1,-1,-1};

		try {
			for (int i=0; i<4; i++) {}
				// Fewer than four tokens, or a token that is not a number, throws inside the try
				// and comes out as an IllegalArgumentException naming the constraint and the
				// component; tokens after the fourth are ignored.
				tmp[0] = Integer.parseInt(((String)st.nextElement()).trim());
				tmp[1] = Integer.parseInt(((String)st.nextElement()).trim());
				tmp[2] = Integer.parseInt(((String)st.nextElement()).trim());
				tmp[3] = Integer.parseInt(((String)st.nextElement()).trim());
		} catch(Exception e) {
			throw new IllegalArgumentException("PercentLayout: Bad Constraints: " + name + "\nWhile adding " + comp.toString());
		}

		vecComps.addElement(comp);
		// The four values land in x, y, width and height, so width and height carry x2 and y2.
		vecRects.addElement(new Rectangle(tmp[0], tmp[1], tmp[2], tmp[3]));
	}

	public void removeLayoutComponent(Component c) {
		// A component this layout does not hold is ignored.
		int index = vecComps.indexOf(c);
		if (index>=0) {
			vecComps.removeElementAt(index);
			vecRects.removeElementAt(index);
		}
	}


	/**
	 * Computes the container size at which every component gets at
	 * least its preferred size within its percentage area.
	 */
	public Dimension preferredLayoutSize(Container target) {
		Dimension  ret      = new Dimension(0, 0);
		Enumeration e       = vecComps.elements();
		Enumeration r       = vecRects.elements();
		int         w       = 0;
		int         h       = 0;

		/**
		 * w and h are the percentages of the container the component
		 * may use; the preferred size is scaled up by them to get the
		 * container size it needs.
		 */
		while (e.hasMoreElements()) {
			Dimension d = ((Component)e.nextElement()).getPreferredSize();
			Rectangle r1 = (Rectangle)r.nextElement();

			// w is the percentage of width the component may use: x1 to x2, x1 to 100 when x2 is
			// -1, or 0 to x2 when x1 is -1. Example: a preferred width of 60 in a 20..40 box gives
			// w = 20 and a needed width of 60 * 100 / 20 = 300.
			if (r1.x == -1)
				if (r1.width == -1)
					w = 100;
				else
					w = r1.width;
			else
				if(r1.width == -1)
					w = (100 - r1.x);
				else
					w = (r1.width - r1.x);
			if (ret.width < (d.width * 100 / w))
				ret.width = (d.width * 100 / w);

			// Same reckoning vertically; over all components the largest requirement wins in each
			// direction.
			if (r1.y == -1)
				if (r1.height == -1)
					h = 100;
				else
					h = r1.height;
			else
				if (r1.height == -1)
					h = (100 - r1.y);
				else
					h = r1.height - r1.y;
			if (ret.height < (d.height * 100 / h))
				ret.height = (d.height * 100 / h);
		}

		// Insets are added on top of the percentage area; a null target skips them.
		if (target != null) {
			Insets i = target.getInsets();
			ret.width += i.left + i.right;
			ret.height += i.top + i.bottom;
		}

		return ret;
	}

	/**
	 * Computes the container size at which every component gets at
	 * least its minimum size within its percentage area.
	 */
	public Dimension minimumLayoutSize(Container target) {
		Dimension  ret = new Dimension(0, 0);
		Enumeration e  = vecComps.elements();
		Enumeration r  = vecRects.elements();
		int         w  = 0;
		int         h  = 0;

		while (e.hasMoreElements()) {
			Dimension d  = ((Component)e.nextElement()).getMinimumSize();
			Rectangle r1 = (Rectangle)r.nextElement();

			// Same four cases as preferredLayoutSize, fed with minimum sizes instead of preferred
			// sizes.
			if (r1.x == -1)
				if (r1.width == -1)
					w = 100;
				else
					w = r1.width;
			else
				if (r1.width == -1)
					w = 100 - r1.x;
				else
					w = r1.width - r1.x;
			if (ret.width < (d.width * 100 / w))
				ret.width = (d.width * 100 / w);

			if (r1.y == -1)
				if (r1.height == -1)
					h = 100;
				else
					h = r1.height;
			else
				if (r1.height == -1)
					h = 100 - r1.y;
				else
					h = r1.height - r1.y;
			if (ret.height < (d.height * 100 / h))
				ret.height = (d.height * 100 / h);
		}

		Insets i = target.getInsets();
		ret.width += i.left + i.right;
		ret.height += i.top + i.bottom;

		return ret;
	}

	public void layoutContainer(Container target) {
		Dimension   sz  = new Dimension(0, 0);
		Enumeration e   = vecComps.elements();
		Enumeration r   = vecRects.elements();
		int         px;	// max possible pos
		int         py;
		int         x   = 0;
		int         y   = 0;
		int         ww;
		int         wh;
		int         rx;
		int         ry;

		while (e.hasMoreElements()) {

			// Available area, recomputed for each component
			sz = target.getSize();
			x = sz.width;
			y = sz.height;
			wh = 0;
			ww = 0;
			rx = 0;
			ry = 0;

			// Remove Insets
			Insets i = target.getInsets();
			x -= i.left + i.right;
			y -= i.top + i.bottom;
			px = sz.width - i.right;
			py = sz.height - i.bottom;
			rx += i.left;
			ry += i.top;

			// Position and size = bounds in x and y
			Component c = (Component)e.nextElement();
			Rectangle r1 = (Rectangle)r.nextElement();

			// Unconstrained extents use the component's preferred size
			Dimension d = c.getPreferredSize();

			// horiz layout
			if (r1.width == -1) {
				// Both ends free: the component gets its preferred width, centred in the inner
				// width. Example: inner width 300 and preferred width 100 give rx = left inset +
				// 100.
				if (r1.x == -1) {	// unconstrained
					rx += (x - d.width) / 2;
					ww = d.width;
				} else {
					// Only x1 fixed: the component starts at x1 percent with its preferred width,
					// clipped below so it ends no further right than the inner right edge.
					rx += (x * r1.x / 100);
					ww = d.width;
				}
				if ((rx + ww) > px)
					ww = (px - rx);
			} else if(r1.x == -1) {
				// Only x2 fixed: if the 0..x2 span is wider than the preferred width, the
				// component is right-aligned against x2; otherwise it fills the span. Example:
				// inner width 300, x2 = 50 and preferred width 100 give a span of 150, so rx =
				// left + 50 and the width is 100.
				if((x * r1.width / 100) > d.width) {
					rx += (x * r1.width / 100) - d.width;
					ww = d.width;
				} else
					ww = (x * r1.width / 100);
			} else {
				// Both ends fixed: the width is the x2 position minus rx, both counted from the
				// left inset. Example with no insets, inner width 300 and box 20..40: rx = 60
				// and width = 120 - 60 = 60.
				rx += (x * r1.x) / 100;
				ww = i.left + x * r1.width / 100 - rx;
			}

			// Vertical layout
			if (r1.height == -1) {
				// Vertical placement follows the same four cases, using y1, y2, the inner height
				// and the preferred height.
				if (r1.y == -1) {	// unconstrained
					ry += (y - d.height) / 2;
					wh = d.height;
				} else {
					ry += (y * r1.y / 100);
					wh = d.height;
				}
				if ((ry + wh) > py)
					wh = (py - ry);
			} else
				if (r1.y == -1) {
					if((y * r1.height / 100) > d.height) {
						ry += ((y * r1.height / 100) - d.height);
						wh = d.height;
					} else {
						wh = (y * r1.height / 100);
					}
				} else {
					ry += (y * r1.y) / 100;
					wh = i.top + y * r1.height / 100 - ry;
				}

			c.setBounds(rx, ry, ww, wh);
		}
	}

	public String toString() {
		return "pd.sgbeal.ui.PercentLayout";
	}


	/**
	 * Shows four boxes that share the frame without overlapping, including one constraint padded
	 * with spaces.
	 */
	public static void main(String[] argv) {

		Frame f = new Frame("PercentLayout test");

		f.setSize(300, 400);
		f.setLayout(new PercentLayout());

		f.add("20,20,40,40", new Button("Btn"));
		f.add("0, 80,100 ,  100", new TextField("TextField"));
		f.add("42,0,100,79", new TextArea("TextArea"));
		f.add("0,0,41,19", new Button("Button #2"));

		f.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					((Frame)e.getComponent()).setVisible(false);
					((Frame)e.getComponent()).dispose();
					System.exit(0);
				}
		});

		f.setVisible(true);
	}

}
