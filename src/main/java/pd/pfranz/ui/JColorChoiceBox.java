/*
 * Fills the combo box with the Color objects of a ColorHandler, in the order of its name list, and
 * draws each entry in its own color under the handler's name. With dynamic colors on, a trailing
 * text entry opens a dialog. An accepted color with a new name is registered in the handler and
 * inserted just before that entry. Overriding setSelectedItem also lets the box paint its own
 * background in the selected color.
 */
package pd.pfranz.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import pd.sgbeal.util.ColorHandler;

/**
 * Combobox to select a color from the colors known to a ColorHandler.
 * If dynamic colors are enabled, an extra entry lets the user add a custom
 * color, which is then added to the ColorHandler and to this list.
 */
public class JColorChoiceBox extends JComboBox {

    /**
     * Marker entry kept as the last item; setSelectedItem recognizes it by equals.
     */
    static final String ADD_COLOR = "Add Color...";
    ColorHandler colorHandler;
    boolean dynamicColors;


    public JColorChoiceBox(ColorHandler colorHandler, boolean dynamicColors) {
        super();

        setEditable(false);
        this.colorHandler = colorHandler;

        setRenderer(new ColorCellRenderer());

        String[] colorNames = colorHandler.getColorNameList();

        for (int i = 0; i < colorNames.length; i++) {
            addItem(colorHandler.getColorForName(colorNames[i]));
        }

        if (dynamicColors) {
            addItem(ADD_COLOR);
        }
        this.dynamicColors = dynamicColors;
        // Index 0 must exist, so the handler must supply at least one color or dynamic colors must
        // be on.
        setSelectedIndex(0);
    }

    public ColorHandler getColorHandler() {
        return colorHandler;
    }

    /**
     * Returns the currently selected color.
     */
    public Color getSelectedColor() {
        if (getSelectedItem() instanceof Color) {
            return (Color)getSelectedItem();
        } else {
            // Also returned while the add entry is selected, for example after the dialog was
            // cancelled.
            return Color.white;
        }
    }

    public void setSelectedItem(Object item) {
        super.setSelectedItem(item);
        if (item instanceof Color) {
            // The box itself takes on the selected color.
            setBackground((Color)item);
        } else if (ADD_COLOR.equals(item)) {
            // The dialog's results are read right after it is constructed.
            AddCustomColorDlg dlg = new AddCustomColorDlg(null);
            // A name the handler already knows is not added again, and the selection then stays on
            // the add entry.
            if (!dlg.wasCancelled() && colorHandler.getColorForName(dlg.getColorName()) == null) {
                colorHandler.addColor(dlg.getColorName(), dlg.getChooseColor());
                // Inserted before the add entry: with 5 colors plus the entry, the new color goes
                // to index 5 and the entry moves to 6.
                insertItemAt(dlg.getChooseColor(), getItemCount() - 1);
                setSelectedIndex(0);
                // Selects the new color at count minus 2 (index 5 in the example);
                // setSelectedIndex goes through setSelectedItem, so the background is updated too.
                setSelectedIndex(getItemCount() - 2);
            }
        }
    }

    class ColorCellRenderer extends DefaultListCellRenderer {

        public ColorCellRenderer() {
            super();
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (value instanceof Color) {
                Color c = (Color)value;
                setBackground(c);
                // White text on black keeps the name readable; every other color gets black text.
                if (c.equals(Color.black)) {
                    setForeground(Color.white);
                } else {
                    setForeground(Color.black);
                }
                // The label is the handler's name for this color.
                setText(colorHandler.getNameForColor(c));
            } else {
                // Entries that are not colors, such as the add entry, are drawn in black on white.
                setText(value == null ? "" : value.toString());
                setBackground(Color.white);
                setForeground(Color.black);
            }
            return this;
        }
    }
}
