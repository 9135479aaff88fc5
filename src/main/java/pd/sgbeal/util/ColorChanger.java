/*
 * Something that takes a new colour. ColorHandler passes the background of a clicked colour menu
 * item to the ColorChanger given to its setColorChanger.
 */
package pd.sgbeal.util;

import java.awt.Color;

public interface ColorChanger {
	public void colorChange( Color c);
}
