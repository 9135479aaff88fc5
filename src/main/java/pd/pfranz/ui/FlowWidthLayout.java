/*
 * Extends FlowLayout so that a container reports the size it needs once its components wrap at its
 * current width or, in vertical mode, at its current height. preferredLayoutSize and
 * minimumLayoutSize both return FlowLayout's single-line size until the container has a nonzero
 * extent in the wrapping direction. After that, both return calcWantedSize. calcWantedSize picks
 * the horizontal or vertical pass from the vertical flag, which only the four-argument constructor
 * sets. Each pass runs the wrapping under the tree lock, sums the rows or columns, and adds the
 * insets plus one gap on each side.
 */
package pd.pfranz.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class FlowWidthLayout extends FlowLayout {

    /**
     * When true, components stack in columns that wrap at the container height instead of rows
     * that wrap at its width; false unless the four-argument constructor sets it.
     */
    boolean vertical;

    public FlowWidthLayout() {
        super();
    }

    public FlowWidthLayout(int align) {
        super(align);
    }

    public FlowWidthLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }

    public FlowWidthLayout(int align, int hgap, int vgap, boolean vertical) {
        super(align, hgap, vgap);
        this.vertical = vertical;
    }

    public Dimension preferredLayoutSize(Container target) {
        Dimension rc = super.preferredLayoutSize(target);
        // Until the container has a width there is nothing to wrap against, so the plain one-row
        // FlowLayout size is kept; at width 0 the pass below would put every component after the
        // first on its own row.
        if (!vertical && target.getBounds().width == 0) return (rc);
        if (vertical && target.getBounds().height == 0) return (rc);
        rc = calcWantedSize(target);
        return (rc);
    }

    public Dimension minimumLayoutSize(Container target) {
        Dimension rc = super.minimumLayoutSize(target);
        // The same rule as preferredLayoutSize, so once the container has an extent its minimum is
        // the full wrapped size rather than FlowLayout's minimum.
        if (!vertical && target.getBounds().width == 0) return (rc);
        if (vertical && target.getBounds().height == 0) return (rc);
        rc = calcWantedSize(target);
        return (rc);
    }

    public Dimension calcWantedSize(Container target) {
        if (vertical) return (calcWantedSizeVertical(target)); 
        else return (calcWantedSizeHorizontal(target));
    }
    

    /**
     *
     * Calculate the PreferredSize that the target container wants to have.
     * Components are laid out in rows that wrap at the current width of the
     * container; each row is as high as its highest component.
     * Adds the height of the rows and the width of the widest row and returns
     * the size.
     *
     */
    public Dimension calcWantedSizeHorizontal(Container target) {
        Dimension dim;
        // Holds the AWT tree lock, as FlowLayout does, so the component count and the components
        // read by index stay consistent during the pass.
        synchronized (target.getTreeLock()) {
            dim = new Dimension(0, 0);
            int countComp = target.getComponentCount();
            
            Insets insets = target.getInsets();
            // Rows wrap where FlowLayout wraps them: at the width less the insets and a gap on
            // each side.
            int maxWidth = target.getBounds().width - (insets.left + insets.right + getHgap() * 2);
            int widthRow = 0;
            int maxHeight = 0;
            // True only for the first component, which is added with no gap and cannot cause a
            // wrap; a component that wraps starts the next row alone, so a component wider than
            // the container still takes a row.
            boolean addNewRow = true;

            for (int i = 0; i < countComp; i++) {
                Component comp = target.getComponent(i);

                // Invisible components take no space and do not affect where rows break.
                if (comp.isVisible()) {
                    Dimension dimComp = comp.getPreferredSize();
                    int hgap = addNewRow ? 0 : getHgap();
                    // Worked example with width 110, no insets, hgap 5 and components 40 wide:
                    // rows wrap at 100; the second gives 40+40+5 = 85, which fits; the third gives
                    // 85+40+5 = 130 > 100, so the row closes at width 85 and its height plus vgap
                    // is added to the total.
                    if (widthRow + dimComp.width + hgap > maxWidth && !addNewRow) {
                        dim.height += maxHeight + getVgap();
                        dim.width = java.lang.Math.max(widthRow, dim.width);
                        maxHeight = 0;
                        widthRow = dimComp.width;
                        addNewRow = false;
                    } else {
                        widthRow += dimComp.width + hgap;
                        addNewRow = false;
                    }
                    maxHeight = Math.max(maxHeight, dimComp.height);
                }
            }

            // The last row is never closed inside the loop, so its height and width are added
            // here.
            dim.height += maxHeight;
            dim.width = java.lang.Math.max(widthRow , dim.width);

            // Matches FlowLayout's margins: the insets plus one gap on each side, in both
            // directions.
            dim.width += insets.left + insets.right + getHgap() * 2;
            dim.height += insets.top + insets.bottom + getVgap() * 2;
        }

        return dim;

    }
    
    /**
     *
     * Calculate the PreferredSize that the target container wants to have.
     * Components are laid out in columns that wrap at the current height of the
     * container; each column is as wide as its widest component.
     * Adds the width of the columns and the height of the highest column and
     * returns the size.
     *
     */
    public Dimension calcWantedSizeVertical(Container target) {
        Dimension dim;
        synchronized (target.getTreeLock()) {
            dim = new Dimension(0, 0);
            int countComp = target.getComponentCount();
            
            Insets insets = target.getInsets();
            int maxHeight = target.getBounds().height - (insets.top + insets.bottom + getVgap() * 2);
            int heightCol = 0;
            int maxWidth = 0;
            boolean addNewRow = true;

            for (int i = 0; i < countComp; i++) {
                Component comp = target.getComponent(i);

                if (comp.isVisible()) {
                    Dimension dimComp = comp.getPreferredSize();
                    int activegap = addNewRow ? 0 : getVgap();
                    // Mirror of the horizontal wrap: a column breaks when the next component plus
                    // vgap would pass the container height, and the closed column's width plus
                    // hgap is added to the total width.
                    if (heightCol + dimComp.height + activegap > maxHeight && !addNewRow) {
                        dim.width += maxWidth + getHgap();
                        dim.height = java.lang.Math.max(heightCol, dim.height);
                        maxWidth = 0;
                        heightCol = dimComp.height;
                        addNewRow = false;
                    } else {
                        heightCol += dimComp.height + activegap;
                        addNewRow = false;
                    }
                    maxWidth = Math.max(maxWidth, dimComp.width);
                }
            }

            // Adds the width of the last column, which is still open.
            dim.width += maxWidth;
            dim.height = java.lang.Math.max(heightCol , dim.height);

            dim.width += insets.left + insets.right + getHgap() * 2;
            dim.height += insets.top + insets.bottom + getVgap() * 2;
        }

        return dim;

    }

}
