/*
 * Implements the dialog benchmark atom: initialize builds a fixed list of eight words and shows a
 * TestDialog, execute keeps rewriting the dialog's four text fields and four labels with those
 * words, and cleanUp hides and disposes the dialog. initialize must come before execute, since
 * execute uses the dialog it creates.
 */
package pd.caffeinemark.graphical;

import pd.caffeinemark.BenchmarkAtom;

/**
 * Runs the Dialog Test
 */

public class DialogAtom extends Thread implements BenchmarkAtom {

	/**
	 * initialize the word list and show the test dialog
	 */

	public boolean initialize(int iterationCount) {

		// A zero count keeps the value set by the constructor, which is 4.
		if (iterationCount != 0)
			wIterationCount = iterationCount;

		sWords = new String[8];
		sWords[0] = "Andromeda";
		sWords[1] = "Cassiopeia";
		sWords[2] = "Cygnus";
		sWords[3] = "Chamaelion";
		sWords[4] = "Pegasus";
		sWords[5] = "Orion";
		sWords[6] = "Corona Borealis";
		sWords[7] = "Delphinus";
		frmTest = new TestDialog();
		frmTest.show();

		return true;
	}

	public void setLocal() {
	}

	public void setRemote() {
	}

	/**
	 * run the test
	 */

	public int execute() {

		int count;

		for (count = 0; count < wIterationCount; count++) {
			// count & 7 equals count mod 8, one slot for each of the eight words. Each widget's
			// offset is one word further along, so every pass shifts all eight texts by one. At
			// count 6, tf1 shows word 6 and lbl4 shows word 5.
			frmTest.tf1.setText(sWords[count & 7]);
			frmTest.tf2.setText(sWords[(count + 1) & 7]);
			frmTest.tf3.setText(sWords[(count + 2) & 7]);
			frmTest.tf4.setText(sWords[(count + 3) & 7]);
			frmTest.lbl1.setText(sWords[(count + 4) & 7]);
			frmTest.lbl2.setText(sWords[(count + 5) & 7]);
			frmTest.lbl3.setText(sWords[(count + 6) & 7]);
			frmTest.lbl4.setText(sWords[(count + 7) & 7]);
			// yield gives other threads a turn after every update.
			yield();

		}
		// Returns the number of passes made.
		return count;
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
		return new String("Dialog");

	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 6600;
	}

	// local variables

	public String sWords[];

	public String sVersion = "2.5";
	public int wIterationCount;
	TestDialog frmTest;

	/**
	 * class constructor
	 */

	public DialogAtom() {
		wIterationCount = 12 / 3;
	}

}
