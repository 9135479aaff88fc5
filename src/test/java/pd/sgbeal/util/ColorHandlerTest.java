/*
 * Checks that a ColorHandler's property string rebuilds a handler with the same name-to-colour
 * mapping, and that picking a colour from its menu reaches the installed colour changer.
 */
package pd.sgbeal.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class ColorHandlerTest {

	@Test
	void propertyStringRoundTrip() {
		ColorHandler ch = new ColorHandler();
		ch.addColor("Dusk", new Color(10, 20, 30));
		ColorHandler back = new ColorHandler(ch.getPropertyString());
		assertEquals(ch.getPropertyString(), back.getPropertyString());
		assertEquals(new Color(10, 20, 30), back.getColorForName("Dusk"));
		assertEquals("Dusk", back.getNameForColor(new Color(10, 20, 30)));
	}

	@Test
	void menuClickReachesColorChanger() {
		ColorHandler ch = new ColorHandler();
		Color[] got = new Color[1];
		ch.setColorChanger(c -> got[0] = c);
		// The menu entry at index 1 is expected to be red.
		JMenuItem red = (JMenuItem) ch.getJMenu("Colours", ch).getMenuComponent(1);
		red.doClick();
		assertEquals(Color.red, got[0]);
	}
}
