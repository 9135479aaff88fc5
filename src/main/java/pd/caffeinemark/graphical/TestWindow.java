/*
 * The window the graphics and image tests draw on: a plain Frame of 300 by 300 pixels that places
 * itself to the right of the benchmark window when it is created. The tests show it, draw through
 * its getGraphics, then hide and dispose it.
 */
package pd.caffeinemark.graphical;

import java.awt.Frame;

/**
 * A window for the drawing tests.
 */

public class TestWindow extends Frame {

	/**
	 * class constructor
	 */

	public TestWindow() {
		super("Test Window");
		reshape(440, 0, 300, 300);
	}

}
