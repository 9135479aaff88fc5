/*
 * Lays out a container's children as form rows: components fill cells left to right in add order,
 * and a NewLineComponent ends the current row. Each pass rebuilds parallel grids of components,
 * cell rectangles and expand flags from componentList. It sizes the cells to preferred sizes,
 * stacks the rows, applies row and then column alignment, and measures the result. layoutContainer
 * then gives spare container space to expand-flagged cells, reruns the row and column passes and
 * calls setBounds on each component. validLayout lets it skip all of this until a setting, the
 * component list or the container's size or insets change.
 */
package pd.jqualls.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A LayoutManager that arranges components in rows, as used for forms.<br> 
 * <br>
 * Components are placed left to right in the order they are added; adding a
 * {@link NewLineComponent} starts a new row. The layout supports the container's
 * insets and horizontal and vertical gaps between components.<br>
 * It is possible to set the alignment of columns (left, right, center)
 * and of rows (top, bottom, center).
 * There is also a default row alignment and column alignment, used where no
 * alignment is set for a particular row or column.<br>
 * <br>
 * Components added with the EXPAND_BOTH, EXPAND_HORIZONTAL or
 * EXPAND_VERTICAL constraint will be resized (up to their maximum size)
 * to fill space left over in the container.<br>
 * <br>
 * The following expand constraints are defined:<br>
 * <br>
 * EXPAND_HORIZONTAL
 * <br>
 * EXPAND_VERTICAL
 * <br>
 * EXPAND_BOTH
 * <br>
 * EXPAND_NONE
 * <br>
 * <br>
 * A constraint may be given as an Integer holding one of these constants, or as a String:
 * "EXPAND_NONE", "EXPAND_HORIZONTAL", "EXPAND_VERTICAL", "EXPAND_BOTH" or the short forms
 * "NONE", "HORIZONTAL", "VERTICAL", "BOTH". The strings are case-sensitive; unknown strings
 * are ignored.<br>
 * <br>
 * Components added without a constraint are not expanded.<br>
 * <br>
 * Adding a component with an expand constraint typically takes the following form:<br>
 * <br>
 * container.add("HORIZONTAL",component);<br>
 * <br>
 * The default column alignment is ALIGN_COL_NONE, and the row alignment is ALIGN_ROW_TOP
 * all of which may be overridden using the following methods:<br>
 * <br>
 * public void setColumnAlignment(int col,int alignment)<br>
 * public void setColumnStretch(int col,boolean stretch)<br>
 * public void setRowAlignment(int row,int alignment)<br>
 * public void setDefaultColumnAlignment(int alignment)<br>
 * public void setDefaultRowAlignment(int alignment)<br>
 * public void setDefaultColumnStretch(boolean stretch)<br>
 * <br>
 * Notice that column stretch refers to having all components in a column take
 * the width of the column, not the expand constants described above. The alignment
 * flags are as follows:<br>
 * <br>
 * ALIGN_ROW_TOP<br>
 * ALIGN_ROW_BOTTOM<br>
 * ALIGN_ROW_CENTER<br>
 * <br>
 * ALIGN_COL_NONE<br>
 * ALIGN_COL_LEFT<br>
 * ALIGN_COL_RIGHT<br>
 * ALIGN_COL_CENTER<br>
 * <br>
 * Default column stretch is false.<br>
 * <br>
 * Settings for a particular row or column take precedence over the default settings.
 * 
 */
public class FormLayout implements LayoutManager2 {
	
// Constants
	
	/** Align components in this row to the top of the row.
	 * This is the default setting for rows */
	public static final int ALIGN_ROW_TOP = 0;
	/** Align components in this row to the bottom of the row */
	public static final int ALIGN_ROW_BOTTOM = 1;
	/** Center components in this row vertically within the row */
	public static final int ALIGN_ROW_CENTER = 2;
	
	/** No column alignment; components are placed one after another in their row.
	 * This is the default setting for columns. */
	public static final int ALIGN_COL_NONE = 3;
	/** Align components in this column to the left edge of the column */
	public static final int ALIGN_COL_LEFT = 4;
	/** Align components in this column to the right edge of the column */
	public static final int ALIGN_COL_RIGHT = 5;
	/** Center components in this column horizontally within the column */
	public static final int ALIGN_COL_CENTER = 6;
	
	// Sensible shared defaults
	
	public static final int DEFAULT_HGAP = 4;
	public static final int DEFAULT_VGAP = 4;
	
	/** Make no attempts to resize this component's initial size (preferredSize()) */
	public static final int EXPAND_NONE = -1;
	/** Resize this component to fill empty space in it's column horizontally */
	public static final int EXPAND_HORIZONTAL = 0;
	/** Resize this component to fill empty space in it's row vertically */
	public static final int EXPAND_VERTICAL = 1;
	/** Resize this component to fill empty space in IT's column AND row in the layout */
	public static final int EXPAND_BOTH = 2;

// Globals
	
	/** shared map of Strings representing the EXPAND_X integer constants to their actual corresponding integer */
	private static Map stringMap = new HashMap();
	
	/** holding container for all components in this layout; used to track when new rows should begin */
	private List componentList = new ArrayList();
	/** maps components added to the layout to their actual expand settings (prevents having to parse obj's
	 * from the add() method on every assessment of the component's status in relation to size */
	private Map expandSetting = new HashMap();
	
	/** The actual rows & cols grid of rectangles that represent a two-dimensional map on which the
	 * algorithms will operate and set the final size of */
	private Rectangle[][] positionGrid = null;
	/** The actual rows & cols grid of component references which the rectangle grid is based on */
	private Component[][] componentGrid = null;
	
	// Flags for Expanding vertically (V-XGrid), horizontally (H-XGrid)
	private boolean[][] expandHGrid = null;
	/**
	 * Both flag grids have the same shape as componentGrid and start all false. Only
	 * setExpandGrids fills them, and it runs only inside expandComponents.
	 */
	private boolean[][] expandVGrid = null;

	// Bookkeeping and settings	
	private Insets insets = new Insets(0,0,0,0);
	/**
	 * hGap and vGap go before every cell and once more after the last, so a row of n cells uses
	 * n+1 horizontal gaps in layoutSize.
	 */
	private int hGap = DEFAULT_HGAP;
	private int vGap = DEFAULT_VGAP;
	/**
	 * rowCount includes empty rows between consecutive NewLineComponents. colCount is the largest
	 * number of non-marker components in any row, whether visible or not.
	 */
	private int rowCount = 0;
	private int colCount = 0;
	/**
	 * Later passes overwrite this object in place, so preferredLayoutSize returns a copy of it.
	 */
	private Dimension layoutSize = new Dimension(0,0);
	/**
	 * The container size seen by the last layoutContainer; expandComponents distributes the
	 * difference between it and layoutSize.
	 */
	private Dimension containerSize = new Dimension(0,0);
	/**
	 * Cleared by every setter, by add, remove and invalidateLayout, and by preferredLayoutSize.
	 * Only layoutContainer sets it, after a full recompute with expansion.
	 */
	private boolean validLayout = false;
	
	// Tweaking settings
	private int defRowAlignment = ALIGN_ROW_TOP;
	/**
	 * These defaults apply to any row or column that has no entry in the maps below.
	 */
	private int defColAlignment = ALIGN_COL_NONE;
	private boolean defColStretch = false;
	/**
	 * All three maps are keyed by Integer row or column index. An entry overrides the matching
	 * default, and entries for indices outside the grid are never looked up.
	 */
	private Map rowAlignment = new HashMap();
	private Map colAlignment = new HashMap();
	private Map colStretch = new HashMap();
	
	/**
	 * Serves no other purpose than to initialize the static stringMap
	 */	
	public FormLayout() {
		// The map is static and filled by the first instance. The emptiness test is repeated
		// inside the lock so that racing constructors fill it only once. Keys are case-sensitive.
		if (stringMap.isEmpty()) {
			synchronized (stringMap) {
				if (stringMap.isEmpty()) {
					stringMap.put("EXPAND_NONE",new Integer(EXPAND_NONE));
					stringMap.put("EXPAND_HORIZONTAL",new Integer(EXPAND_HORIZONTAL));
					stringMap.put("EXPAND_VERTICAL",new Integer(EXPAND_VERTICAL));
					stringMap.put("EXPAND_BOTH",new Integer(EXPAND_BOTH));
					stringMap.put("NONE",new Integer(EXPAND_NONE));
					stringMap.put("HORIZONTAL",new Integer(EXPAND_HORIZONTAL));
					stringMap.put("VERTICAL",new Integer(EXPAND_VERTICAL));
					stringMap.put("BOTH",new Integer(EXPAND_BOTH));
				}
			}
		}
	}
	
	// *** LayoutManager Required Methods *** //

	/**
	 * Calls {@link #addLayoutComponent(Component,Object)}
	 */
	public void addLayoutComponent(String name,Component comp) {
		// The name is used as the constraint, which is how container.add("HORIZONTAL", comp)
		// reaches the expand lookup.
		addLayoutComponent(comp,name);
	}
	
	/**
	 * Lays out the container which uses this manager; the grid is recomputed
	 * when the insets or size of the container have changed or the layout is invalid
	 */
	public void layoutContainer(Container parent) {
		// A change of insets or size forces a recompute, because cell positions are offsets from
		// insets.left/top and expansion depends on the container size.
		Insets ins = parent.getInsets();
		Dimension size = parent.getSize();
		if (!ins.equals(insets) || !size.equals(containerSize)) {
			insets = ins;
			containerSize = size; 
			validLayout = false;
		}
		// The order matters: expandComponents compares containerSize with the layoutSize that
		// layoutComponents has just measured.
		if (!validLayout) {
			layoutComponents();
			expandComponents();
			validLayout = true;
		}
		// setBounds is applied on every call, even when the cached grid is reused.
		setComponents();
	}
	
	/**
	 * Calls {@link #preferredLayoutSize}, so the minimum size is the same as the preferred size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		// Because preferredLayoutSize rebuilds the grid and clears validLayout, every minimum-size
		// query makes the next layoutContainer do a full pass.
		return preferredLayoutSize(parent);
	}
	
	/**
	 * Computes the size needed to show all components at their preferred sizes,
	 * including the container's insets and the gaps
	 */
	public Dimension preferredLayoutSize(Container parent) {
		// Only the insets are refreshed here, not containerSize, so this query does no expansion.
		Insets ins = parent.getInsets();
		if (!ins.equals(insets)) {
			insets = ins;
		}
		layoutComponents();
		setLayoutSize();
		// The grids now hold unexpanded preferred-size cells, so the next layoutContainer must
		// rerun expansion even if the container size is unchanged.
		validLayout = false;
		return new Dimension(layoutSize);
	}
	
	/**
	 * Implements abstract method in superclass to remove component from
	 * layout.
	 */
	public void removeLayoutComponent(Component comp) {
		// Only the first matching entry in componentList is removed, and the component's expand
		// setting goes with it.
		componentList.remove(comp);
		expandSetting.remove(comp);
		validLayout = false;
	}
	
	// *** LayoutManager2 Required Methods *** //
	
	/**
	 * Implements LayoutManager2 alignment method
	 */
	public float getLayoutAlignmentX(Container target) {
		return 0.0f;
	}
	
	/**
	 * Implements LayoutManager2 alignment method
	 */
	public float getLayoutAlignmentY(Container target) {
		return 0.0f;
	}
	
	/**
	 * Implements layout invalidation so that the grids of this class will be recomputed if required
	 */
	public void invalidateLayout(Container target) {
		// Only marks the grids stale; the work is done in the next layoutContainer.
		validLayout = false;
	}
	
	/**
	 * Calls {@link #preferredLayoutSize(Container)}, so the maximum size is the same as the preferred size
	 */
	public Dimension maximumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}
	
	/**
	 * Implements inherited abstract method from inherited LayoutManager2 interface
	 */
	public void addLayoutComponent(Component comp,Object constraints) {
		// Every component is appended, including NewLineComponents and those with unrecognised
		// constraints. Any Integer is stored without a range check, and values other than 0, 1 and
		// 2 end up acting like EXPAND_NONE in setExpandGrids.
		Integer expand = null;
		componentList.add(comp);
		if (constraints != null) {
			if (constraints instanceof String) {
				expand = (Integer) stringMap.get(constraints);
			}
			if (constraints instanceof Integer) {
				expand = (Integer) constraints;
			}
			if (expand != null) {
				expandSetting.put(comp,expand);
			}
		}
		validLayout = false;
	}
	
	// *** Added Functionality Methods *** //
	
	/**
	 * Horizontal padding between components, in pixels; default is 4 px
	 */
	public void setHGap(int h) {
		// Zero and negative values are ignored and the previous gap is kept; setVGap does the
		// same.
		if (h > 0) {
			hGap = h;
			validLayout = false;
		}
	}
	
	/**
	 * Vertical padding between components, in pixels; default is 4 px
	 */
	public void setVGap(int v) {
		if (v > 0) {
			vGap = v;
			validLayout = false;
		}
	}
	
	/**
	 * Set the horizontal alignment of a column of components; flags are:<br>
	 * <br>
	 * ALIGN_COL_NONE (the default state, alignment flags ignored, no tweaking done)<br>
	 * ALIGN_COL_LEFT<br>
	 * ALIGN_COL_RIGHT<br>
	 * ALIGN_COL_CENTER<br>
	 * <br>
	 * @param col The column to set the alignment for; the left-most column is column 0 (zero)
	 * @param alignment The alignment to set the column to. Take the flags: ALIGN_COL_NONE, ALIGN_COL_LEFT, ALIGN_COL_RIGHT, or ALIGN_COL_CENTER
	 */
	public void setColumnAlignment(int col,int alignment) {
		// Values other than the four column flags are ignored. col is not range-checked, so a
		// setting for a column that does not exist yet applies once that column appears.
		if (alignment == ALIGN_COL_NONE || alignment == ALIGN_COL_LEFT
			 || alignment == ALIGN_COL_RIGHT || alignment == ALIGN_COL_CENTER) {
			colAlignment.put(new Integer(col),new Integer(alignment));
			validLayout = false;
		}
	}
	
	/**
	 * Set whether all components in a column will stretch to the width of their column
	 * (up to their maximum width); only applies to columns whose alignment is not ALIGN_COL_NONE
	 * @param col The column to set the alignment for; the left-most column is column 0 (zero)
	 * @param stretch <code>true</code> to stretch the components of the column, or <code>false</code> to keep their widths
	 */
	public void setColumnStretch(int col,boolean stretch) {
		// stretch is autoboxed to the Boolean that alignColumn reads back from colStretch.
		colStretch.put(new Integer(col),stretch);
		validLayout = false;
	}
	
	/**
	 * Set the vertical alignment of a row of components; flags are:<br>
	 * <br>
	 * ALIGN_ROW_TOP (the default state)<br>
	 * ALIGN_ROW_BOTTOM<br>
	 * ALIGN_ROW_CENTER<br>
	 * <br>
	 * @param row The row to set the alignment for; the top-most row is row 0 (zero)
	 * @param alignment The alignment to set the row to. Takes the flags: ALIGN_ROW_TOP, ALIGN_ROW_BOTTOM, or ALIGN_ROW_CENTER
	 */
	public void setRowAlignment(int row,int alignment) {
		// Values other than the three row flags are ignored, and row is not range-checked.
		if (alignment == ALIGN_ROW_TOP || alignment == ALIGN_ROW_BOTTOM || alignment == ALIGN_ROW_CENTER) {
			rowAlignment.put(new Integer(row),new Integer(alignment));
			validLayout = false;
		}
	}
	
	/**
	 * Set the default alignment of all columns; flags are:
	 * <br>
	 * ALIGN_COL_NONE (the default state, alignment flags ignored, no tweaking done)<br>
	 * ALIGN_COL_LEFT<br>
	 * ALIGN_COL_RIGHT<br>
	 * ALIGN_COL_CENTER<br>
	 * <br>
	 * @param alignment The alignment to set all column alignment settings to; take the flags listed above
	 */
	public void setDefaultColumnAlignment(int alignment) {
		if (alignment == ALIGN_COL_NONE || alignment == ALIGN_COL_LEFT
				|| alignment == ALIGN_COL_RIGHT || alignment == ALIGN_COL_CENTER) {
			defColAlignment = alignment;
			validLayout = false;
		}
	}
	
	/**
	 * Set the default stretch state for all columns; see {@link #setColumnStretch(int,boolean)}
	 * for more information
	 */
	public void setDefaultColumnStretch(boolean stretch) {
		defColStretch = stretch;
		validLayout = false;
	}
	
	/**
	 * Set the default alignment for all rows; flags are: ALIGN_ROW_TOP
	 * ALIGN_ROW_BOTTOM or ALIGN_ROW_CENTER
	 * @param alignment The alignment to set all rows to; takes the flags listed above
	 */
	public void setDefaultRowAlignment(int alignment) {
		if (alignment == ALIGN_ROW_TOP || alignment == ALIGN_ROW_BOTTOM || alignment == ALIGN_ROW_CENTER) {
			defRowAlignment = alignment;
			validLayout = false;
		}
	}
	
	// *** Internal calculations *** //

	/**
	 * Data calculation method which prepares this layout for assessing component size preferences and expansion flags;
	 * see methods listed below for details
	 */
	private void layoutComponents() {
		// The grid must exist before sizes are read. Rows give the cells their x and y before the
		// columns realign x, and the size is measured last.
		divideIntoGrid();
		setToPreferredSize();
		setRowLayout();
		setColLayout();
		setLayoutSize();
	}
	
	/**
	 * Counts rows and columns and creates corresponding grids
	 */
	private void divideIntoGrid() {
		// Calculate number of rows and columns
		rowCount = 0;
		colCount = 0;
		int colTemp = 0;
		// increment delays opening a row until a component follows a NewLineComponent, so a
		// trailing marker adds no empty row. For example, [A, NL, B, C, NL] gives rowCount 2 and
		// colCount 2.
		boolean increment = true;
		Iterator iter = componentList.iterator();
		while (iter.hasNext()) {
			if (increment) {
				rowCount++;
				colTemp = 0;
				increment = false;
			}
			Component c = (Component) iter.next();
			if (c instanceof NewLineComponent) {
				increment = true;
			}
			else {
				// Hidden components count toward colCount here but are skipped when the grid is
				// filled below, so rows containing them end in null cells.
				colTemp++;
				if (colTemp > colCount) {
					colCount = colTemp;
				}
			}
		}
		
		// Populate component grid with comps so algs can use them
		if (rowCount > 0 && colCount > 0) {
			// New arrays are allocated on every pass, which discards the old rectangles and flags.
			// If there are no rows or columns, the previous arrays are kept.
			positionGrid = new Rectangle[rowCount][colCount];
			componentGrid = new Component[rowCount][colCount];
			expandHGrid = new boolean[rowCount][colCount];
			expandVGrid = new boolean[rowCount][colCount];
			int rowIdx = 0;
			int colIdx = 0;
			iter = componentList.iterator();
			while (iter.hasNext()) {
				Component c = (Component) iter.next();
				if (c instanceof NewLineComponent) {
					rowIdx++;
					colIdx = 0;
				}
				else {
					if (c.isVisible()) {
						// colIdx advances only for visible components, so visible ones pack
						// leftwards with no hole for hidden ones.
						componentGrid[rowIdx][colIdx++] = c;
					}
				}
			}
		}
	}
	
	/**
	 * Sets each position cell to the preferred size of its component
	 */
	private void setToPreferredSize() {
		// Cells with no component stay null, and every later pass skips them.
		for (int i=0;i<rowCount;i++) {
			for (int j=0;j<colCount;j++) {
				if (componentGrid[i][j] != null) {
					Dimension d = componentGrid[i][j].getPreferredSize();
					if (positionGrid[i][j] == null) {
						positionGrid[i][j] = new Rectangle(0,0,d.width,d.height);
					}
					else {
						positionGrid[i][j].width = d.width;
						positionGrid[i][j].height = d.height;
					}
				}
			}
		}
	}
	
	/**
	 * Reads through component list and determines where they are in the table and if they have set expand flags in the layout.
	 * These settings are stored so that when the table is laid out, the components needing to be sized to fill extra space
	 * in the grid can be made to do so
	 */
	private void setExpandGrids() {
		// A null cell looks up null in the HashMap and gets no flag. Flags are only ever set here,
		// never cleared.
		for (int i=0;i<rowCount;i++) {
			for (int j=0;j<colCount;j++) {
				Integer expand = (Integer) expandSetting.get(componentGrid[i][j]);
				if (expand != null) {
					if (expand.intValue() == EXPAND_HORIZONTAL || expand.intValue() == EXPAND_BOTH) {
						expandHGrid[i][j] = true;
					}
					if (expand.intValue() == EXPAND_VERTICAL || expand.intValue() == EXPAND_BOTH) {
						expandVGrid[i][j] = true;
					}
				}
			}
		}
	}
	
	/**
	 * Places the cells of each row one after another, separated by the gaps; each row starts
	 * below the tallest cell of the row above it. Each row is then aligned with {@link #alignRow}
	 */
	private void setRowLayout() {
		// Example with no insets, gaps of 4 and cells 50x20 and 80x30: the first cell gets x=4,
		// the second x=58 (4+50+4), and both get y=4. rowBottom becomes 34, and the next row's
		// cells start at y=38.
		int offset = insets.left;
		int rowTop = insets.top;
		int rowBottom = insets.top;

		for (int i=0;i<rowCount;i++) {
			int rowHeight = 0;
			for (int j=0;j<colCount;j++) {
				
				if (positionGrid[i][j] != null) { // set position grid cells
					
					Rectangle cell = positionGrid[i][j];
					cell.x = offset + hGap;
					cell.y = rowTop + vGap;
					offset = cell.x + cell.width;
					
					rowHeight = Math.max(rowHeight,cell.height);
					
				}
				
			}
			// rowBottom excludes the trailing vGap, and a row of only null cells still advances it
			// by one vGap.
			rowBottom = Math.max(rowBottom,(rowTop + vGap) + rowHeight);
			// rowTop excludes the row's vGap, so centering measures the gap as part of the row.
			alignRow(i,rowTop,rowBottom);
			offset = insets.left;
			rowTop = rowBottom;
		}

	}
	
	/**
	 * Checks the alignment setting for a row, and moves its cells vertically if it is not ALIGN_ROW_TOP
	 */
	private void alignRow(int row,int rowTop,int rowBottom) {
		Integer rowInt = new Integer(row);
		Integer rowAlign = (Integer) rowAlignment.get(rowInt);
		int align = defRowAlignment;
		if (rowAlign != null) {
			align = rowAlign.intValue();
		}
		// Top needs no change, because setRowLayout already placed every cell at rowTop + vGap.
		if (align != ALIGN_ROW_TOP) { // rows set top by default
			for (int j=0;j<colCount;j++) {
				if (positionGrid[row][j] != null) {
					switch (align) {
	
						case ALIGN_ROW_BOTTOM:
							positionGrid[row][j].y = rowBottom - positionGrid[row][j].height;
							break;
						case ALIGN_ROW_CENTER:
							// With rowTop 0, rowBottom 34 and a cell 20 high, center gives y = 34
							// - 17 - 10 = 7, and bottom gives y = 14.
							positionGrid[row][j].y = rowBottom - ((rowBottom - rowTop) / 2)
								- (positionGrid[row][j].height / 2);
							break;
	
					}
				}
			}
		}
	}
	
	/**
	 * Aligns each column in turn, from left to right
	 */
	private void setColLayout() {
		for (int i=0;i<colCount;i++) {
			alignColumn(i);
		}
	}
	
	/**
	 * Sets a column to its alignment flag; to do this, the column's bounds are found from its cells,
	 * the cells are optionally stretched and then arranged left, right or center, and the cells of
	 * the following columns are shifted to follow their left neighbours
	 */
	private void alignColumn(int col) {
		int align = defColAlignment;
		boolean stretch = defColStretch;
		int cellLeft = 0;
		int cellRight = 0;
		int size = 0;
		
		Integer colInt = new Integer(col);
		Integer colAlign = (Integer) colAlignment.get(colInt);
		Boolean stretchSetting = (Boolean) colStretch.get(colInt);

		if (colAlign != null) {
			align = colAlign.intValue();
		}
		if (stretchSetting != null) {
			stretch = stretchSetting.booleanValue();
		}
				
		// Columns with ALIGN_COL_NONE are left as they are, and the stretch setting is only
		// honoured inside this branch.
		if (align != ALIGN_COL_NONE) {
			
			for (int i=0;i<rowCount;i++) {
				
				if (positionGrid[i][col] != null) {
					
					// cellLeft ends as the largest left edge in the column, so aligned cells start
					// after the widest cell to their left. For example, with row 0 at x=58 width
					// 100 and row 1 at x=108 width 20, cellLeft is 108 and cellRight is 208.
					if (cellRight < positionGrid[i][col].x + positionGrid[i][col].width) {
						cellRight = positionGrid[i][col].x + positionGrid[i][col].width;
					}
					if (cellLeft < positionGrid[i][col].x) {
						cellLeft = positionGrid[i][col].x;
					}
					if (size < positionGrid[i][col].width) {
						size = positionGrid[i][col].width;
					}
					
				}
				
			}
			// The column holds its widest cell from the final cellLeft, whatever the row order.
			cellRight = Math.max(cellRight,(cellLeft + size));
			
			// The target width is cellRight - cellLeft (100 in the example above), the widest
			// cell, capped per cell at its maximum width.
			if (stretch) {
				stretchColumn(col,cellRight - cellLeft);
			}
			
			for (int i=0;i<rowCount;i++) {
				
				if (positionGrid[i][col] != null) {

					switch (align) {
	
						case ALIGN_COL_LEFT:
							positionGrid[i][col].x = cellLeft;
							break;
						case ALIGN_COL_RIGHT:
							positionGrid[i][col].x = cellRight - positionGrid[i][col].width;
							break;
						case ALIGN_COL_CENTER:
							// In the example, a cell 20 wide gets x = 208 - 50 - 10 = 148.
							positionGrid[i][col].x = cellRight - ((cellRight - cellLeft) / 2)
								- (positionGrid[i][col].width / 2);
							break;
	
					}
					
				}
				
			}
			
			// Every later cell is moved to sit hGap right of its left neighbour, so changes made
			// here carry along the row. A cell whose left neighbour is null keeps its x. Later
			// columns get their own alignment on their turn in setColLayout.
			for (int i=col + 1;i<colCount;i++) {
				for (int j=0;j<rowCount;j++) {
					if (positionGrid[j][i] != null && positionGrid[j][i - 1] != null) {
						positionGrid[j][i].x = positionGrid[j][i - 1].x + positionGrid[j][i - 1].width + hGap;
					}
				}
			}
			
		}
		
	}
	
	/**
	 * positionGrid has a rectangle wherever componentGrid has a component, because
	 * setToPreferredSize creates one for each. The width is assigned, not added to.
	 */
	private void stretchColumn(int col,int width) {
		for (int i=0;i<rowCount;i++) {
			if (componentGrid[i][col] != null) {
				Dimension maxSize = componentGrid[i][col].getMaximumSize();
				positionGrid[i][col].width = Math.min(width,maxSize.width);
			}
		}
	}
	
	/**
	 * If the computed layout size differs from the container size, the difference is handed out
	 * to the components with expand flags, as evenly as possible and up to their maximum sizes;
	 * the rows and columns are then laid out again
	 */
	private void expandComponents() {
		// A zero or negative extra makes the expand methods return at once, so only leftover space
		// is handed out.
		if (!layoutSize.equals(containerSize)) {
			setExpandGrids();
			int extraH = containerSize.width - layoutSize.width;
			int extraV = containerSize.height - layoutSize.height;
			// Both extras come from the same pre-expansion layoutSize. The row and column passes
			// are rerun because enlarged cells push their neighbours along.
			expandHorizontal(extraH);
			expandVertical(extraV);
			setRowLayout();
			setColLayout();
			setLayoutSize();
		}
	}
	
	private void expandHorizontal(int width) {
		
		if (width <= 0 || (colCount == 0)) { // no expansion req.
			return;
		}

		int j = 0; // Keeps track of column being operated on
		int totalRemain = width;
		int thisXExpand = 0;
		int colExpand = 0;
		int lastTotal = totalRemain;
		
		while (totalRemain > 0) {
			
			// Each round offers every column an equal share, rounded up, of what is unassigned.
			// Each flagged cell grows by up to that share, capped at its maximum width, and the
			// remainder drops by the largest growth in the column. Example with 100 extra pixels
			// over 3 columns, where only column 1 can grow: the rounds grant 34, 22, 15, 10, 7, 4,
			// 3, 2, 1, 1, 1, totalling 100.
			colExpand = (int) Math.ceil(((double) totalRemain) / ((double) colCount));
			if (colExpand < 1) {
				return;
			}
			
			for (j=0;j<colCount;j++) {
				int largestExpand = 0;
				
				for (int i=0;i<rowCount;i++) { // Y loop
					if (expandHGrid[i][j] && componentGrid[i][j] != null) {
						thisXExpand = Math.min((componentGrid[i][j].getMaximumSize().width - positionGrid[i][j].width), colExpand);
						positionGrid[i][j].width += thisXExpand;
						largestExpand = Math.max(largestExpand,thisXExpand);
					}
					
				}
				
				totalRemain -= largestExpand;
				
			}

			// stop when no column could grow any further
			if (lastTotal == totalRemain) {
				break;
			}
			lastTotal = totalRemain;
		}
		
	}
	
	private void expandVertical(int height) {
		
		// This mirrors expandHorizontal row by row. rowCount is nonzero whenever colCount is,
		// because divideIntoGrid counts columns only inside an open row.
		if (height <= 0 || (colCount == 0)) {
			return;
		}
		
		int i = 0; // Y loop variable
		int totalRemain = height;
		int thisYExpand = 0;
		int rowExpand = 0;
		int lastTotal = totalRemain;
		
		while (totalRemain > 0) {
			
			rowExpand = (int) Math.ceil(((double) totalRemain) / ((double) rowCount));
			if (rowExpand < 1) {
				return;
			}
			
			for (i=0;i<rowCount;i++) {
				int largestExpand = 0;
				
				for (int j=0;j<colCount;j++) { // X loop within row
					if (expandVGrid[i][j] && componentGrid[i][j] != null) {
						thisYExpand = Math.min((componentGrid[i][j].getMaximumSize().height - positionGrid[i][j].height), rowExpand);
						positionGrid[i][j].height += thisYExpand;
						largestExpand = Math.max(largestExpand,thisYExpand);
					}
					
				}
				
				totalRemain -= largestExpand;
				
			}

			// stop when no row could grow any further
			if (lastTotal == totalRemain) {
				break;
			}
			lastTotal = totalRemain;
		}
		
	}
	
	/**
	 * Finally passes along all calculated positions to the components, using their setBounds() methods
	 */
	private void setComponents() {
		// Hidden components are not in componentGrid, so their bounds are left unchanged.
		for (int i=0;i<rowCount;i++) {
			for (int j=0;j<colCount;j++) {
				if (componentGrid[i][j] != null) {
					componentGrid[i][j].setBounds(positionGrid[i][j]);
				}
			}
		}
	}
	
	/**
	 * sets the overall container width & height, based on current grid position data
	 */
	private void setLayoutSize() {
		// The far right and bottom cell edges already include insets.left/top. For example, a
		// rightmost edge of 138 with hGap 4 and no right inset gives width 142.
		int newW = 0;
		int newH = 0;
		for (int i=0;i<rowCount;i++) {
			for (int j=0;j<colCount;j++) {
				if (positionGrid[i][j] != null) {
					if ((positionGrid[i][j].x + positionGrid[i][j].width) > newW) {
						newW = (positionGrid[i][j].x + positionGrid[i][j].width);
					}
					if ((positionGrid[i][j].y + positionGrid[i][j].height) > newH) {
						newH = (positionGrid[i][j].y + positionGrid[i][j].height);
					}
				}
			}
		}
		layoutSize.width = newW + hGap + insets.right;
		layoutSize.height = newH + vGap + insets.bottom;
	}
	
	/**
	 * A three-row form. Column 0 is right-aligned, column 1 left-aligned and stretched, and column
	 * 2 centered. Rows align to the bottom except row 2, which aligns to the top. comp2, comp3 and
	 * the scroll pane carry expand constraints.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		FormLayout layout = new FormLayout();
		layout.setColumnAlignment(0,ALIGN_COL_RIGHT);
		layout.setColumnAlignment(1,ALIGN_COL_LEFT);
		layout.setColumnAlignment(2,ALIGN_COL_CENTER);
		layout.setColumnStretch(1,true);
		layout.setDefaultRowAlignment(ALIGN_ROW_BOTTOM);
		layout.setRowAlignment(2,ALIGN_ROW_TOP);
		JPanel fp = new JPanel(layout);
		JLabel comp1 = new JLabel("Label 1:");
		JTextField comp2 = new JTextField();
		JButton comp3 = new JButton("Silly");
		JLabel comp4 = new JLabel("Long Label #2:");
		JTextField comp5 = new JTextField();
		JLabel comp6 = new JLabel("A really long label to fit in a column");
		JLabel comp7 = new JLabel("Text Area:");
		JTextArea comp8 = new JTextArea();
		JScrollPane spane = new JScrollPane(comp8);
		comp2.setPreferredSize(new Dimension(100,20));
		comp5.setPreferredSize(new Dimension(200,20));
		spane.setPreferredSize(new Dimension(200,200));
		comp5.setMaximumSize(new Dimension(300,20));
		fp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),"Test of FormLayout"));
		fp.add(comp1);
		fp.add("HORIZONTAL",comp2);
		fp.add("HORIZONTAL",comp3);
		fp.add(new NewLineComponent());
		fp.add(comp4);
		fp.add(comp5);
		fp.add(comp6);
		fp.add(new NewLineComponent());
		fp.add(comp7);
		fp.add("BOTH",spane);
		f.getContentPane().setLayout(new BorderLayout());
		f.getContentPane().add(fp,BorderLayout.CENTER);
		// pack sizes the frame from preferredLayoutSize, which includes the titled border's
		// insets.
		f.pack();
		f.setVisible(true);
	}

}
