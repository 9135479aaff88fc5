/*
 * Maps color names to java.awt.Color values and back, and turns that mapping into Swing menus
 * whose items pick a color. Two OrderedHash maps are kept in step, and every add or remove here
 * touches both, so a name and its color resolve to each other. The mapping can come from the
 * built-in palette, from a ready map, or from the text that getPropertyString writes, so a palette
 * can be stored and restored. Each menu item carries its color as its background. When this
 * handler is an item's listener, a click passes that background to the ColorChanger given to
 * setColorChanger.
 */
package pd.sgbeal.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import pd.sgbeal.ui.JMenuPlus;
import pd.sgbeal.ui.XJPopupMenu;

public class ColorHandler implements Serializable, ActionListener 
{
	/* These are internal color names used by the default constructor. */

 
	static final long serialVersionUID = 5161571264337280575L;
	public static final String  ACTION_COLOR			= "ACTION_COLOR_" ;
	public static final String COLOR_WHITE       = "White";
	public static final String COLOR_RED         = "Red";
	public static final String COLOR_BLUE        = "Blue";
	public static final String COLOR_YELLOW      = "Yellow";
	public static final String COLOR_GREEN       = "Green";
	public static final String COLOR_CYAN        = "Cyan";
	public static final String COLOR_LIGHT_GRAY  = "Light Gray";
	public static final String COLOR_GRAY        = "Gray";
	public static final String COLOR_MAGENTA     = "Magenta";
	public static final String COLOR_ORANGE      = "Orange";
	public static final String COLOR_PINK        = "Pink";
	public static final String COLOR_BLACK       = "Black";


	/**
	 * This array is parallel to colorsObjects: index c of one names the color at index c of the
	 * other, so the two arrays must change together.
	 */
	public static  final String[] colorsNames = {
		COLOR_WHITE, COLOR_RED, COLOR_BLUE, COLOR_YELLOW, COLOR_GREEN, COLOR_BLACK, COLOR_CYAN, COLOR_LIGHT_GRAY,
		COLOR_GRAY, COLOR_MAGENTA, COLOR_ORANGE, COLOR_PINK
	};
	static final Color[] colorsObjects = {
		Color.white, Color.red, Color.blue, Color.yellow, Color.green, Color.black, Color.cyan,
		Color.lightGray, Color.gray, Color.magenta, Color.orange, Color.pink
	};

	/**
	 * Color.darker scales each channel by 0.7 and truncates, so 192 becomes 134 and then 93,
	 * giving (93,93,93).
	 */
	Color colorDefault = Color.lightGray.darker().darker();
	ColorChanger colorChanger = null;

	OrderedHash hashColors = new OrderedHash();//maps from color names to Color objects
	OrderedHash hashNames = new OrderedHash(); // maps from Color objects to color names


	/**
	 * This is declared after the static arrays, so they are already filled when its constructor
	 * reads them during class initialisation.
	 */
	private static ColorHandler shared = new ColorHandler();

	
	/** Creates a color handler holding the built-in colors.
	 */
	public ColorHandler() {
		hashColors = new OrderedHash();
		for (int c = 0; c < colorsObjects.length; c++) {
			hashColors.put( colorsNames[c], colorsObjects[c]);
			hashNames.put( colorsObjects[c], colorsNames[c] );
		}
	}

	/* Creates a color handler from an already populated name-to-color hash.
	 */
	public ColorHandler( final OrderedHash hashColors) {
		this.hashColors = hashColors;

		// The reverse map is built from the given map's keys. The given map is kept as the field
		// itself, so later changes made through this handler also show up in the caller's map.
		Vector keys = this.hashColors.getKeys();
		for (int c = 0; c < keys.size(); c++) {
			hashNames.put( this.hashColors.get( keys.get(c) ), keys.get(c) );
		}
	}

	/** Creates a color handler from a property string of "name,rgb" pairs
	 * separated by '|', as produced by getPropertyString().
	 */
	public ColorHandler(String pPropertyString ) {
		// Each '|'-separated token is split at its first comma, and a token with no comma is
		// skipped. A number that does not parse gives a null color, which addColor ignores. For
		// example, 'Red,-65536' adds Red as (255,0,0).
		StringTokenizer stk = new StringTokenizer( pPropertyString, "|");
		while ( stk.hasMoreTokens() ) {
			String sTok = stk.nextToken();
			int comma = sTok.indexOf(',');
			if (comma >= 0) {
				this.addColor(sTok.substring(0,comma), this.getColorFromString( sTok.substring(comma+1)) );
			}
		}
	}
		
	public static ColorHandler getSharedInstance()
	{
		return shared;
	}
	/** Create a string like :
	White,-1|Red,-65536|...
	*/
	public String getPropertyString() {
		StringBuffer sb = new StringBuffer();
		Vector keys = hashColors.getKeys();
		for (int c = 0; c < keys.size(); c++) {
			if (c > 0) sb.append('|');
			sb.append( keys.get(c) );
			sb.append(',');
			// getRGB includes the alpha byte, so opaque white is written as -1 and opaque red as
			// -65536.
			sb.append( this.getStringFromColor( ( Color ) hashColors.get( keys.get(c))));
		}
		return sb.toString();
	}

	public void addColor(String pColorName, Color pColor) {
		// A null name or a null color is ignored without an error, so this method never adds a
		// null entry to either map.
		if ( !( pColorName == null || pColor == null) ) {
			hashColors.put(pColorName, pColor);
			hashNames.put(pColor, pColorName);
		}
	}

	public void removeColor( Color pColor) {
		// The name is looked up first so that both the name key and the color key can be removed;
		// an unknown color does nothing.
		String str = (String) hashNames.get(pColor);
		if ( str == null) return;
		hashColors.remove(str); // remove the name key
		hashNames.remove(pColor); // remove the color key
	}


	public void removeColor( String pColorName) {
		// An unknown name does nothing; otherwise both directions are removed together.
		Color xColor = (Color) hashColors.get(pColorName);
		if ( xColor == null) return;
		hashColors.remove(pColorName); // remove the name key
		hashNames.remove(xColor); // remove the color key
	}


	public OrderedHash getNameToColors() {
		// This returns the field itself, so changes made to it bypass the reverse map.
		return hashColors;
	}

	public OrderedHash getColorToNames() {
		return hashNames;
	}
	
	public String getNameForColor( Color pColor) {
		try {
			return ( String ) hashNames.get( pColor );
		} catch (NullPointerException e) {
			throw new NullPointerException("Bad Color in : ColorHandler.getNameForColor( "+pColor+" )" );
		}
	}

	public Color getColorForName( String pName) {
		if (pName == null) return null;
		return ( Color ) hashColors.get( pName );
	}

	public static Color getColorFromString( String pColorString ) {
		int rgb = 0;
		if (pColorString == null) return null;
		try {
			// Any parse failure, caught as Throwable, returns null instead of throwing.
			rgb = ( new Integer( pColorString ) ).intValue() ;
		} catch (Throwable t) { return null; }
		// new Color(int) keeps only the low 24 bits and makes the color opaque, so the alpha byte
		// written by getStringFromColor is dropped on the way back.
		return new Color( rgb );
	}

	public static String getStringFromColor( Color pColor) {
		if (pColor == null) return null;
		return ""+pColor.getRGB() ;
	}


	public static String getHTMLColor( Color color )
	{
		// Each channel is formatted as two lowercase hex digits, so Color.orange (255,200,0) gives
		// '#ffc800'; color must not be null.
		String s = 
			String.format( "%02x", color.getRed() ) +
			String.format( "%02x", color.getGreen() ) ;
		s += String.format( "%02x", color.getBlue() ) ;
		return "#" + s ;
	}

	public  String[] getColorNameList() {
		return (String []) hashColors.getKeys().toArray(new String[0]);
	}

	public  Color getDefaultColor() { return colorDefault; }

	/** getJMenuItems creates an array of JMenuItems, one for each color associated with this ColorHandler.
	 * You can pass in an action command and an ActionListener that will be used... they are OPTIONAL
	 * the ColorHandler implements ActionListener, so instead of using your own ActionListeners, you can
	 * use the ActionListener-imposed method in this class to use the ColorChanger instance defined in
	 * the ColorHandler class.
	 * 
	 * 
	 * 
	 * @param pAction ActionCommand that will be used in all the JMenuItems
	 * @param pListener ActionListener that will be listening on all of the JMenuItems
	 * 
	 * @return JMenuItem[] - one menu item for each color.
	 */
	public JMenuItem[] getJMenuItems( ) {
		return getJMenuItems( "", null );
	}
	public JMenuItem[] getJMenuItems( ActionListener pListener ) {
		return getJMenuItems( "", pListener );
	}
	public JMenuItem[] getJMenuItems( String pAction ) {
		return getJMenuItems( pAction, null );
	}
	public JMenuItem[] getJMenuItems( String pAction, ActionListener pListener) {
		// A null action becomes the empty string, so every item gets a non-null action command.
		if (pAction == null) {
			pAction = "";
		}
		String [] strColors = getColorNameList();
		JMenuItem [] miColors = new JMenuItem[ hashColors.size() ];
		for (int i = 0; i < miColors.length; i++) {
			// Item i takes the name and the color at position i of hashColors, so the menu follows
			// the map's order.
			miColors[i] = new JMenuItem( (String) hashColors.getKey(i) );
			miColors[i].setActionCommand( pAction );
			miColors[i].setBackground( (Color) hashColors.get(i) );
			// Only exact black and exact blue backgrounds get a different text color; every other
			// color keeps the default foreground.
			if ( ((Color) hashColors.get(i)).equals( Color.black )) {
				miColors[i].setForeground(Color.white);
			}
			if (((Color) hashColors.get(i)).equals( Color.blue )) {
				miColors[i].setForeground(Color.yellow);
			}
			// Without a listener the items do nothing when clicked; pass this handler to send
			// clicks to the ColorChanger.
			if (pListener != null )
				miColors[i].addActionListener( pListener );
		}
		return miColors;
	}



	/** Get the master JMenuPlus object for all the colors. The pLabel parameter lets you
	 * lable the menu.
	 * 
	 * OPTIONAL:
	 * This form uses the same ActionListener for each JMenuItem and includes in each an action command
	 * 
	 */
	public JMenuPlus getJMenu( ) {
		return getJMenu( "Colors", null, "");
	}
	public JMenuPlus getJMenu( String pLabel ) {
		return getJMenu( pLabel, null, "");
	}
	public JMenuPlus getJMenu( String pLabel, ActionListener pListener) {
		return getJMenu( pLabel, pListener, "");
	}
	public JMenuPlus getJMenu( String pLabel, String pAction) {
		return getJMenu( pLabel, null, pAction );
	}
	
	
	
	public JMenuPlus getJMenu( String pLabel, ActionListener pListener, String pAction) {
		JMenuPlus menu = new JMenuPlus( pLabel );
		// Every call builds a fresh set of items, so each menu has its own items.
		JMenuItem [] mis = getJMenuItems(pAction, pListener);
		for (int m = 0; m < mis.length; m++) menu.add(mis[m]);
		return menu;
	}


	/* doesn't create a new JMenu, but adds the color items to the passed in menu.
	 */
	public void addMenu( JMenu menu, ActionListener pListener, String pAction) {
		JMenuItem [] mis = getJMenuItems(pAction, pListener);
		for (int m = 0; m < mis.length; m++) menu.add(mis[m]);
	}

	public JPopupMenu getJPopupMenu( ) {
		return getJPopupMenu( "Colors", null, "");
	}
	public JPopupMenu getJPopupMenu( String pLabel ) {
		return getJPopupMenu( pLabel, null, "");
	}
	public JPopupMenu getJPopupMenu( String pLabel, ActionListener pListener) {
		return getJPopupMenu( pLabel, pListener, "");
	}
	public JPopupMenu getJPopupMenu( String pLabel, String pAction) {
		return getJPopupMenu( pLabel, null, pAction );
	}
	
	
	public JPopupMenu getJPopupMenu( String pLabel, ActionListener pListener, String pAction) {
		// XJPopupMenu is created with the label and gets the same items that getJMenu would add.
		JPopupMenu menu = new XJPopupMenu( pLabel );
		JMenuItem [] mis = getJMenuItems(pAction, pListener);
		for (int m = 0; m < mis.length; m++) menu.add(mis[m]);
		return menu;
	}

	/** Set the ColorChanger instance that will do the interesting stuff with colors.
	 */
	public void setColorChanger( ColorChanger cgr) {
		this.colorChanger = cgr;
	}



	// this little structure is used to just "call" the ColorChanger if there is one.
	public void actionPerformed(ActionEvent e) {
		if ( colorChanger == null) return; // backout if there is no changer.
		// The source must be a JMenuItem as built by getJMenuItems. Its background is the color
		// handed to the changer, so changing an item's background changes what that item selects.
		JMenuItem jm = (JMenuItem) e.getSource();
		colorChanger.colorChange( jm.getBackground());
	}



}
