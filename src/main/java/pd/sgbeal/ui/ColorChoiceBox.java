/*
 * A non-editable combo box listing Color objects taken from a private ColorHandler, drawn by an
 * inner renderer as swatches labelled with their names, with the box background following the
 * selection.
 */
package pd.sgbeal.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import pd.sgbeal.util.ColorHandler;

public class ColorChoiceBox extends JComboBox {
	ColorHandler colorHandler;

	public ColorChoiceBox() {
		this(false, null);
	}

	public ColorChoiceBox(boolean bAddAllColor, Color cCustom) {
		super();
		setEditable(false);
		colorHandler = new ColorHandler();

		if (cCustom != null) {
			// The custom colour is added before the name list is read, so it is among the names
			// iterated below.
			colorHandler.addColor("Custom", cCustom);
		}

		setRenderer(new ColorCellRenderer());

		String s[] = colorHandler.getColorNameList();
		// Unless bAddAllColor is set, the first name is skipped: with four names, the items come
		// from indices 1 to 3.
		for (int i=(bAddAllColor)?0:1; i<s.length; i++) {
			this.addItem(colorHandler.getColorForName(s[i]));
		}
		setSelectedIndex(0);
	}

	public Color getSelectedColor() {
		return (Color)getSelectedItem();
	}

	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);
		if (anObject instanceof Color) {
			setBackground((Color)anObject);
		}
	}

	class ColorCellRenderer extends DefaultListCellRenderer {

		public ColorCellRenderer() {
			super();
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list,
		Object obj, int index, boolean isSelected,
		boolean cellHasFocus) {
			if (obj instanceof Color) {
				Color c = (Color)obj;
				setBackground((Color)obj);
				// Black swatches get white text so that the name stays readable.
				if (c.equals(Color.black)) setForeground(Color.white);
				else setForeground(Color.black);
				setText(colorHandler.getNameForColor(c));
			} else {
				setText(obj.toString());
			}
			return this;
		}
	}
}
