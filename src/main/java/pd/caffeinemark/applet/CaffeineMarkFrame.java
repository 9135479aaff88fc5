/*
 * Shows a window that runs the benchmark from its menus and draws each test's result as a bar.
 * Choosing Run or Run Locally sets CaffeineMarkBenchmark's static sequence and mode and starts a
 * new benchmark. The benchmark then reports progress through status, which the constructor
 * registers as the static monitor. status updates currentTest, totalTests and the menu states and
 * redraws; paint turns those counters and the benchmark's static scores into bars. The constructor
 * sets the benchmark's static caller, loader and monitor, so a later frame replaces them.
 */
package pd.caffeinemark.applet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.net.URL;

import pd.caffeinemark.BenchmarkMonitor;
import pd.caffeinemark.graphical.CaffeineMarkBenchmark;

public class CaffeineMarkFrame extends Frame implements BenchmarkMonitor {

    /**
     * Number of finished tests as last reported to status; paint draws that many bars. It starts
     * at 0 like totalTests, so before any run the two are equal and paint draws the final-score
     * bar, which shows N/A while the score is 0.
     */
    int currentTest;
    int totalTests;

    /**
     * Null when started from main; then Submit is never enabled and images load from the class
     * path.
     */
    Applet caller;

    /**
     * Fixed at construction: it adds opt=local to submitted results and makes the cover image load
     * through GetLocalGIF.
     */
    private boolean isLocal;

    Image backImage;

    /**
     * Set by the first menu event of any kind; once true, paint no longer draws the start hint.
     */
    private boolean activated;

    public boolean isRunning;

    /**
     * Set by Cancel Testing and read by status at the next progress report; each run start clears
     * it.
     */
    public boolean isCancelled;

    MenuItem mnuRun;

    MenuItem mnuCancel;

    MenuItem mnuClose;

    MenuItem mnuSubmit;

    MenuItem mnuLocal;

    MenuItem mnuAbout;
    MenuItem mnuEmbedded;

    /**
     * The latest benchmark started; each run replaces it with a new instance.
     */
    CaffeineMarkBenchmark bench;

    /**
     * Runs as a standalone program: with no applet, images come from the class path and Submit
     * stays disabled.
     */
    public static void main(String args[]) {
        (new CaffeineMarkFrame(null, true)).show();
    }

    /**
     * Draws the overall score as a blue bar centred at x 375, scaled so the high score fills 120
     * pixels above the baseline y 200. For example, a score of 300 with a high score of 600 gives
     * height 60, a bar from y 140 to 200. A high score of 0 gives no bar instead of dividing by
     * zero.
     */
    private void drawCaffeineMarkResult(Graphics g) {
        int baseX = 375;

        int height;

        if (CaffeineMarkBenchmark.getHighScore() == 0) {
            height = 0;
        } else {
            height = 120 * CaffeineMarkBenchmark.CaffeineMarkScore()
                    / CaffeineMarkBenchmark.getHighScore();
        }

        g.setColor(Color.blue);
        g.fillRect(baseX - 4, 200 - height, 8, height);

        g.setColor(Color.black);
        g.setFont(new Font("Helvetica", Font.BOLD, 12));

        int score = CaffeineMarkBenchmark.CaffeineMarkScore();

        String str;
        // A zero score means there is nothing to show yet, so N/A is drawn instead of 0.
        if (score == 0)
            str = "N/A";
        else
            str = (new Integer(score)).toString();

        g.drawString(str, baseX - 10, 200 - height - 10);

    }

    /**
     * Called by the benchmark with the number of finished tests and the total. On the last test it
     * restores the idle menus, resets the cursor to 0, queues a repaint and returns true, even if
     * a cancel came in. Otherwise it redraws at once and returns false only when isCancelled is
     * set, after re-enabling the run choices.
     */
    public boolean status(int finished, int total) {
        currentTest = finished;
        totalTests = total;

        if (currentTest == totalTests) {
            mnuRun.enable();
            mnuLocal.enable();
            mnuEmbedded.enable();
            // Submit needs the applet context, so it is enabled only when there is a calling
            // applet.
            if (caller != null)
                mnuSubmit.enable();
            mnuCancel.disable();
            isRunning = false;
            this.setCursor(Cursor.DEFAULT_CURSOR);

            repaint();

            return true;
        } else {
            // Draws through getGraphics right away instead of queuing a repaint, so the new bar is
            // on screen before status returns.
            paint(getGraphics());
            if (isCancelled) {
                mnuRun.enable();
                mnuLocal.enable();
                mnuEmbedded.disable();
                mnuSubmit.disable();
                isRunning = false;
                this.setCursor(Cursor.DEFAULT_CURSOR);
                return false;
            } else
                return true;
        }
    }

    private void dumpResults() {
        System.out.println("Benchmark Results:\n sieve="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(0)));
        System.out.println("loop="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(1)));
        System.out.println("logic="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(2)));
        System.out.println("string="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(3)));
        System.out.println("fp="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(4)));
        System.out.println("method="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(5)));
        System.out.println("image="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(7)));
        System.out.println("graphics="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(6)));
        System.out.println("dialog="
                + Integer.toString(CaffeineMarkBenchmark.getTestResult(8)));
        System.out.println("caffeinemark="
                + Integer.toString(CaffeineMarkBenchmark.CaffeineMarkScore()));
    }

    /**
     * Builds a query string from the nine test results and the overall score, then opens it
     * through the applet context, which needs a non-null caller. This is reachable only once
     * Submit Score is enabled. The image value is read from result index 7 and graphics from 6.
     */
    private void submitResults() {
        String strURL = "sieve=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(0));
        strURL += "&loop=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(1));
        strURL += "&logic=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(2));
        strURL += "&string=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(3));
        strURL += "&fp=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(4));
        strURL += "&method=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(5));
        strURL += "&image=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(7));
        strURL += "&graphics=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(6));
        strURL += "&dialog=";
        strURL += Integer.toString(CaffeineMarkBenchmark.getTestResult(8));
        strURL += "&caffeinemark=";
        strURL += Integer.toString(CaffeineMarkBenchmark.CaffeineMarkScore());

        if (isLocal)
            strURL += "&opt=local";

        strURL = "http://www.score-submit.example/cgi-bin/scores/submitcaffeine30.cgi?"
                + strURL;

        URL url;

        // An exception from building the URL or from showing it is caught and dropped without a
        // message.
        try {
            url = new URL(strURL);
            caller.getAppletContext().showDocument(url);
        } catch (Exception e) {
        }

    }

    /**
     * Redraws the whole window from state: the cover image, the start hint until a menu is used,
     * one bar per finished test, then either the final score or a progress line. With 3 of 9 tests
     * finished it draws bars 0 to 2 and "Running test 4 of 9...".
     */
    public void paint(Graphics g) {
        g.drawImage(backImage, 0, 0, this);

        if (!isRunning && !activated) {
            g.setColor(Color.black);
            g.setFont(new Font("Helvetica", Font.PLAIN, 9));
            g.drawString(
                    "To begin testing, choose \"Run All Tests\" from the Test menu.",
                    5, 100);
        }

        for (int i = 0; i < currentTest; i++) {
            drawTestResult(i, g);
        }

        if (currentTest == totalTests)
            drawCaffeineMarkResult(g);
        else if (isRunning) {
            g.setColor(Color.black);
            g.setFont(new Font("Helvetica", Font.PLAIN, 9));
            g.drawString("Running test " + (currentTest + 1) + " of "
                    + totalTests + "...", 5, 35);
        }
    }

    /**
     * Builds the menus in the idle state: the run choices are enabled, while Cancel, Submit and
     * Embedded stay disabled until a run needs them.
     */
    public CaffeineMarkFrame(Applet caller, boolean local) {
        super("Sample CaffeineMark 3.0");

        MenuBar mb = new MenuBar();
        Menu mnuTest = new Menu("Test", true);
        mb.add(mnuTest);
        mnuRun = mnuTest.add(new MenuItem("Run All Tests"));
        mnuLocal = mnuTest.add(new MenuItem("Run All Tests Locally"));
        mnuCancel = mnuTest.add(new MenuItem("Cancel Testing"));
        mnuClose = mnuTest.add(new MenuItem("Close"));

        Menu mnuInfo = new Menu("Info", true);
        mb.add(mnuInfo);
        mnuSubmit = mnuInfo.add(new MenuItem("Submit Score"));
        mnuEmbedded = mnuInfo.add(new MenuItem("Embedded CaffeineMark..."));
        mnuAbout = mnuInfo.add(new MenuItem("About CaffeineMark 3.0..."));

        mnuRun.enable();
        mnuLocal.enable();
        mnuCancel.disable();
        mnuSubmit.disable();
        mnuEmbedded.disable();
        mnuClose.enable();

        isLocal = local;
        this.caller = caller;

        // These static fields are shared by every benchmark, so whichever frame was built last is
        // the one that receives them.
        CaffeineMarkBenchmark.caller = caller;
        CaffeineMarkBenchmark.loader = this;

        // In remote mode the cover loads relative to the applet's document base; otherwise it
        // comes from the class path. A failed load is only printed, which leaves backImage null.
        try {
            if (!isLocal && this.caller != null) {
                backImage = GetGIF(this.caller, "caffeinemark/cover.gif");
            } else {
                backImage = GetLocalGIF(null, "caffeinemark/cover.gif");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resize(436, 300);

        CaffeineMarkBenchmark.monitor = this;

        setMenuBar(mb);
    }

    /**
     * Draws one test's result as a yellow bar centred at x 29 + 34*test, on the same 120-pixel
     * scale as the final score. Test 2 gives centre 97, a rectangle from x 93 that is eight pixels
     * wide. The number is drawn 10 pixels above the bar's top.
     */
    private void drawTestResult(int test, Graphics g) {
        int baseX = 29 + 34 * test;

        int height;

        if (CaffeineMarkBenchmark.getHighScore() == 0) {
            height = 0;
        } else {
            height = 120 * CaffeineMarkBenchmark.getTestResult(test)
                    / CaffeineMarkBenchmark.getHighScore();
        }

        g.setColor(Color.yellow);
        g.fillRect(baseX - 4, 200 - height, 8, height);

        g.setColor(Color.black);
        g.setFont(new Font("Helvetica", Font.PLAIN, 9));

        g.drawString((new Integer(CaffeineMarkBenchmark.getTestResult(test)))
                .toString(), baseX - 4, 200 - height - 10);

    }

    /**
     * Dispatches menu picks and the window-close event. Both run choices clear the cancel flag,
     * leave only Cancel enabled and set the cursor to 3. They then set the benchmark's static
     * sequence and its remote or local mode and start a new CaffeineMarkBenchmark, whose progress
     * comes back through status.
     */
    public boolean handleEvent(Event e) {
        if (e.target instanceof MenuItem) {
            // Any menu pick counts as activation, which hides the start hint in paint.
            activated = true;
        }

        if (e.id == Event.WINDOW_DESTROY) {
            hide();
            dispose();
        }

        if (e.target == mnuClose) {
            hide();
            dispose();
        }

        // Cancel only sets the flag; status acts on it at the benchmark's next progress report.
        if (e.target == mnuCancel) {
            isCancelled = true;
            mnuCancel.disable();
            return true;
        }

        if (e.target == mnuRun) {
            isCancelled = false;
            isRunning = true;

            mnuRun.disable();
            mnuSubmit.disable();
            mnuEmbedded.disable();
            mnuLocal.disable();
            mnuCancel.enable();

            this.setCursor(Cursor.WAIT_CURSOR);

            // Sequence and mode are static settings on CaffeineMarkBenchmark and are set before
            // the new instance is created and started.
            CaffeineMarkBenchmark.setNormalSequence();
            CaffeineMarkBenchmark.setAllRemote();

            bench = new CaffeineMarkBenchmark();
            bench.start();
            return true;
        }

        if (e.target == mnuLocal) {
            isCancelled = false;
            isRunning = true;

            mnuSubmit.disable();
            mnuEmbedded.disable();

            mnuRun.disable();
            mnuLocal.disable();
            mnuCancel.enable();

            this.setCursor(Cursor.WAIT_CURSOR);

            // Same setup as Run All Tests, except that every test is switched to local mode.
            CaffeineMarkBenchmark.setNormalSequence();
            CaffeineMarkBenchmark.setAllLocal();

            bench = new CaffeineMarkBenchmark();
            bench.start();

            return true;
        }

        if (e.target == mnuSubmit) {
            submitResults();
            return true;
        }

        if (e.target == mnuAbout) {
            (new AboutDialog(this, "CaffeineMark 3.0",
                    "(C) Copyright 1996, 1997 Sample Software Corp."))
                    .show();

            return true;

        }

        // Reuses the About dialog to show the embedded score.
        if (e.target == mnuEmbedded) {
            (new AboutDialog(this, "CaffeineMark 3.0",
                    "Embedded CaffeineMark score is "
                            + CaffeineMarkBenchmark.EmbeddedCaffeineMarkScore()))
                    .show();

            return true;

        }

        return false;
    }

	/**
	 * Looks up name as a class-path resource through this class's own loader.
	 */
	private final URL getSystemURL(String name) {
		ClassLoader cl;

		cl = this.getClass().getClassLoader();

		// A null loader occurs when this class was loaded by the bootstrap loader.
		if (cl != null) {
			return cl.getResource(name);
		} else {
			/* no class loader of our own: fall back to the system class loader */
			return ClassLoader.getSystemResource(name);
		}
	}

    /**
     * Loads an image and blocks until the MediaTracker has finished with it. With an applet, the
     * path is resolved against the document base and progress is shown in the status line; without
     * one, the path is a class-path resource. An interrupted wait is ignored and the error check
     * still runs. A load error throws an Exception naming the path.
     */
    public Image GetGIF(Applet source, String path) throws Exception {
        MediaTracker tracker = new MediaTracker(source);
        Image im;

        URL url;

        if (source != null) {
            im = source.getImage(source.getDocumentBase(), path);
            tracker = new MediaTracker(source);
        } else {
            url = getSystemURL(path);
            im = Toolkit.getDefaultToolkit().getImage(url);
            tracker = new MediaTracker(this);
        }

        tracker.addImage(im, 0);

        if (source != null)
            source.showStatus("Loading " + path);

        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {}

        boolean error = tracker.isErrorID(0);
        tracker.removeImage(im, 0);

        if (error) {
            if (source != null)
                source.showStatus("Error loading " + path);
            throw new Exception("Unable to load image " + path);
        }

        return im;

    }

    /**
     * Works like GetGIF but never uses the document base: with an applet, the path goes to that
     * applet's Toolkit as a file name; without one, it is looked up on the class path. It blocks
     * until the image is loaded, shows no status messages and throws on a load error.
     */
    public Image GetLocalGIF(Applet source, String path) throws Exception {
        Toolkit kit;
        MediaTracker tracker;
        Image im;
        URL url;

        if (source != null) {
            kit = source.getToolkit();
            tracker = new MediaTracker(source);
        } else {
            kit = Toolkit.getDefaultToolkit();
            tracker = new MediaTracker(this);
        }

        if (source != null)
            im = kit.getImage(path);
        else {
            url = getSystemURL(path);
            im = kit.getImage(url);
        }

        tracker.addImage(im, 0);

        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {}

        boolean error = tracker.isErrorID(0);
        tracker.removeImage(im, 0);

        if (error) {
            throw new Exception("Unable to load image " + path);
        }

        return im;

    }

}
