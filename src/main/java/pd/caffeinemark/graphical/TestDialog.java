/*
 * The non-modal dialog the dialog test rewrites: four text fields tf1 to tf4, each beside one of
 * the four labels lbl1 to lbl4, placed to the right of the benchmark window when it is created.
 */
package pd.caffeinemark.graphical;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;

/**
 * A dialog for the Dialog Test.
 */

public class TestDialog extends Dialog {

	public TextField tf1;
	public TextField tf2;
	public TextField tf3;
	public TextField tf4;
	public Label lbl1;
	public Label lbl2;
	public Label lbl3;
	public Label lbl4;

	/**
	 * class constructor
	 */

	public TestDialog() {
		super((Frame) null, "Dialog Test", false);
		setLayout(new GridLayout(4, 2, 5, 5));

		lbl1 = new Label("Label 1");
		tf1 = new TextField(15);
		add(lbl1);
		add(tf1);
		lbl2 = new Label("Label 2");
		tf2 = new TextField(15);
		add(lbl2);
		add(tf2);
		lbl3 = new Label("Label 3");
		tf3 = new TextField(15);
		add(lbl3);
		add(tf3);
		lbl4 = new Label("Label 4");
		tf4 = new TextField(15);
		add(lbl4);
		add(tf4);

		reshape(440, 0, 300, 150);
	}

}
