/*
 * Implements the image benchmark atom. initialize loads three GIF images, builds a 10 by 10 grid
 * of drawing positions and shows a TestWindow, and execute draws the three images at staggered
 * grid positions many times. Images come either from the applet's document base or from a local
 * path or class-loader resource, chosen by the local flag and by whether an applet was given. Both
 * loaders block on a MediaTracker until the image is ready and throw on a load error, which
 * initialize turns into a false result.
 */
package pd.caffeinemark.graphical;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import pd.caffeinemark.BenchmarkAtom;

/**
 * Runs the Image Test
 */

public class ImageAtom implements BenchmarkAtom {

	/**
	 * load the images, set up the grid and show the test window
	 */

	public boolean initialize(int iterationCount) {

		// Zero keeps the default of 100 iterations.
		if (iterationCount != 0)
			wIterationCount = iterationCount;

		boolean loadLocal = local;

		// Without an applet there is no document base, so loading always takes the local path.
		if (caller == null)
			loadLocal = true;

		try {
			if (loadLocal) {
				imgOne = GetLocalGIF(caller, "caffeinemark/bench1.gif");
				imgTwo = GetLocalGIF(caller, "caffeinemark/bench2.gif");
				imgThree = GetLocalGIF(caller, "caffeinemark/bench3.gif");
			} else {
				imgOne = GetGIF(caller, "caffeinemark/bench1.gif");
				imgTwo = GetGIF(caller, "caffeinemark/bench2.gif");
				imgThree = GetGIF(caller, "caffeinemark/bench3.gif");
			}

		} catch (Exception error) {
			// Any load failure is printed and reported as false before the window is created.
			error.printStackTrace();
			return false;
		}

		xcoords = new int[COORDCOUNT];
		ycoords = new int[COORDCOUNT];

		int acount = 0;
		do {
			int bcount = 0;
			do {
				// Entry a * 10 + b holds column a at x = a * 25 and row b at y = b * 27; entry 23,
				// for example, is at (50, 81).
				xcoords[acount * 10 + bcount] = acount * 25;
				ycoords[acount * 10 + bcount] = bcount * 27;
			} while (++bcount < 10);
		} while (++acount < 10);

		frmTest = new TestWindow();
		frmTest.show();
		graphics = frmTest.getGraphics();

		return true;
	}

	/**
	 * Constructor
	 */

	public ImageAtom(Applet callee, Component callerLoader) {
		// Keeps the applet, and the component used as image observer and MediaTracker owner when
		// there is no applet.
		caller = callee;
		loader = callerLoader;
	}

	public void setLocal() {
		// Only sets the flag read by the next initialize; images already loaded stay as they are.
		local = true;
	}

	public void setRemote() {
		local = false;
	}

	/**
	 * run the test
	 */

	public int execute() {

		int count;
		int xOne = 0;
		int yOne = 0;
		int xTwo = 0;
		int yTwo = 0;
		int xThree = 0;
		int yThree = 0;

		for (count = 0; count < wIterationCount; count++) {
			xOne = count % COORDCOUNT;
			yOne = count % COORDCOUNT;
			// The second and third images run 20 and 40 entries ahead, all wrapping at 100; at count
			// 90 they use entries 10 and 30.
			xTwo = (count + 20) % COORDCOUNT;
			yTwo = (count + 20) % COORDCOUNT;
			xThree = (count + 40) % COORDCOUNT;
			yThree = (count + 40) % COORDCOUNT;

			// The applet is the image observer when there is one; otherwise the component passed
			// as loader is.
			if (caller == null) {
				graphics.drawImage(imgOne, xcoords[xOne], ycoords[yOne], loader);
				graphics.drawImage(imgTwo, xcoords[xTwo], ycoords[yTwo], loader);
				graphics.drawImage(imgThree, xcoords[xThree], ycoords[yThree], loader);
			} else {
				graphics.drawImage(imgOne, xcoords[xOne], ycoords[yOne], caller);
				graphics.drawImage(imgTwo, xcoords[xTwo], ycoords[yTwo], caller);
				graphics.drawImage(imgThree, xcoords[xThree], ycoords[yThree], caller);
			}
		}
		// Returns the third image's last index; with the default 100 iterations that is (99 + 40)
		// % 100 = 39.
		return xThree;
	}

	/**
	 * clean up after self
	 */

	public int cleanUp() {
		frmTest.hide();
		frmTest.dispose();
		return 0;
	}

	/**
	 * returns the test name
	 */

	public String testName() {
		return new String("Image");
	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 23800;
	}

	// Locates the given resource through a class loader
	private final URL getSystemURL(String filename) {
		// Resources are looked up on this class's loader, or on the system loader when the class
		// has none.
		ClassLoader classLoader = getClass().getClassLoader();
		if (classLoader != null) {
			// Get the currently executing classloader
			return classLoader.getResource(filename);
		} else {
			// No classloader - might be system classloader. Try using classloader
			// that was used to load system files
			return (ClassLoader.getSystemResource(filename));

		}
	}

	public Image GetGIF(Applet callee, String gifFile) throws Exception {
		// loads GIFs (verifies that load is complete)
		Image temp;
		MediaTracker temp_mtk;

		// Initialize temporary MediaTracker (used for loading)
		temp_mtk = new MediaTracker(callee);

		// Try to get GIF
		if (callee != null) {
			// With an applet, the file name is resolved against its document base. Without one, it
			// becomes a class-loader resource URL and the tracker is built on loader.
			temp = callee.getImage(callee.getDocumentBase(), gifFile);
			temp_mtk = new MediaTracker(callee);
		} else {
			temp = Toolkit.getDefaultToolkit().getImage(getSystemURL(gifFile));
			temp_mtk = new MediaTracker(loader);
		}

		temp_mtk.addImage(temp, 0);

		// update status bar

		if (callee != null)
			callee.showStatus("Loading " + gifFile);

		// Waiting on ID 0 blocks until the image has loaded or failed. An interrupt only ends the
		// wait early, and the error check below still runs.
		try {
			// wait for GIF to completely load
			temp_mtk.waitForID(0);
		} catch (InterruptedException e) {
		}

		// Check for loading errors
		boolean err = temp_mtk.isErrorID(0);

		// clear temp_mtk
		temp_mtk.removeImage(temp, 0);

		// check if loading was successful
		if (err == true) {
			// The status bar shows the failure before the exception reaches initialize.
			if (callee != null)
				callee.showStatus("Error loading " + gifFile);
			throw (new Exception("Unable to load image " + gifFile));
		}

		// return temp
		return temp;
	}

	public Image GetLocalGIF(Applet callee, String gifFile) throws Exception {
		// loads GIFs (verifies that load is complete)

		// Create temporary variables for MediaTracker and Image
		Image temp;
		MediaTracker temp_mtk;

		// Try to get GIF
		Toolkit t;

		// Unlike GetGIF, the applet case passes the file name straight to the applet's toolkit
		// instead of resolving it against the document base, and no status messages are shown.
		if (callee != null) {
			t = callee.getToolkit();
			temp_mtk = new MediaTracker(callee);
		} else {
			t = Toolkit.getDefaultToolkit();
			temp_mtk = new MediaTracker(loader);
		}

		if (callee != null)
			temp = t.getImage(gifFile);
		else
			temp = t.getImage(getSystemURL(gifFile));

		temp_mtk.addImage(temp, 0);

		try {
			// wait for GIF to completely load
			temp_mtk.waitForID(0);
		} catch (InterruptedException e) {
		}

		// Check for loading errors
		boolean err = temp_mtk.isErrorID(0);

		// clear temp_mtk
		temp_mtk.removeImage(temp, 0);

		// check if loading was successful
		if (err == true) {
			throw (new Exception("Unable to load image " + gifFile));
		}

		// return temp
		return temp;
	}

	public final int COORDCOUNT = 100;

	public int wIterationCount = 100;
	public Applet caller;
	public Component loader;

	Image imgOne;
	Image imgTwo;
	Image imgThree;
	public Graphics graphics;
	TestWindow frmTest;
	int[] xcoords;
	int[] ycoords;

	public boolean local;
}
