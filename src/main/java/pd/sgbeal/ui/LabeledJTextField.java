/*
 * Panel that pairs a TippedJTextField with a JLabel in a BorderLayout: the field sits in the
 * center and the label at the top or left. Every constructor first builds the text field from its
 * own text, columns and Document arguments and then calls init, which adds both children, so tf
 * always exists before init runs. Most other methods pass straight through to the text field.
 * setEnabled and setFont reach both children, while setToolTipText reaches only the label. main
 * shows three instances in a demo window.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;

/**
 LabeledJTextField adds a label to JTextField. You can place the label on the
 top or left side of the text field.

 Example:

 Create an LabeledJTextField with a label and no intial text.
 <code><pre>
 LabeledJTextField ljtf = new LabeledJTextField("Here's the label");
 </blockquote>

 Create an LabeledJTextField with a label and initial text.
 <code><pre>
 LabeledJTextField ljtf = new LabeledJTextField("Here's the label",
 "Here's the initial text");
 </blockquote>

 Create an LabeledJTextField with a label on the TOP text field, and some initial text.
 <code><pre>
 LabeledJTextField ljtf = new LabeledJTextField("Here's the label",
 LabeledJTextField.TOP,
 "Here's the initial text");
 </blockquote>
*/

public class LabeledJTextField extends JPanel
{
	/**
	 * The wrapped field, created by every constructor before init adds it.
	 */
	TippedJTextField tf;
	/**
	 * Created in init, so it is null until then.
	 */
	JLabel jlbl;
	/**
	 * Label locations; any other value leaves the label out.
	 */
	public static final int TOP = 0;
	public static final int LEFT = 1;

	/**
	 Constructor.

	 @param label The label to display.
	*/
	public LabeledJTextField(String label)
	{
		// Java requires the super call to come first, and init relies on this layout for its
		// CENTER, NORTH and WEST places.
		super(new BorderLayout());
		tf = new TippedJTextField();
		// With no loc argument the label goes on the left.
		init(label, LEFT);
	}

	/**
	 Constructor.

	 @param label The label to display.
	 @param text The text which will be initially displayed
	*/
	public LabeledJTextField(String label, String text)
	{
		super(new BorderLayout());
		tf = new TippedJTextField(text);
		init(label, LEFT);
	}

	/**
	 Constructor.

	 @param label The label to display.
	 @param loc The location of the label (available values: LabeledJTextField.LEFT, LabeledJTextField.TOP)
	 @param text The text which will be initially displayed
	*/
	public LabeledJTextField(String label, int loc, String text)
	{
		super(new BorderLayout());
		// Here the int is the label location; in the (String, int) form it is the column count,
		// and only the argument types decide which constructor runs.
		tf = new TippedJTextField(text);
		init(label, loc);
	}

	/**
	 Constructor.

	 @param label The label to display.
	 @param columns Number of columns to display (see javax.swing.JTextField for
	 more info on the maxmimum number of columns).
	*/
	public LabeledJTextField(String label, int columns)
	{
		super(new BorderLayout());
		tf = new TippedJTextField(columns);
		init(label, LEFT);
	}

	/**
	 Constructor.

	 @param label The label to display.
	 @param loc The location of the label (available values: LabeledJTextField.LEFT, LabeledJTextField.TOP)
	 @param columns Number of columns to display (see javax.swing.JTextField for
	 more info on the maxmimum number of columns).
	*/
	public LabeledJTextField(String label, int loc, int columns)
	{
		super(new BorderLayout());
		tf = new TippedJTextField(columns);
		init(label, loc);
	}

	/**
	 Constructor.

	 @param label The label to display.
	 @param text Text with which to initialize the text field.
	 @param columns Number of columns to display (see javax.swing.JTextField for
	 more info on the maxmimum number of columns).
	*/
	public LabeledJTextField(String label, String text, int columns)
	{
		super(new BorderLayout());
		tf = new TippedJTextField(text, columns);
		init(label, LEFT);
	}

	/**
	 Constructor.

	 @param label The label to display.
	 @param loc The location of the label (available values: LabeledJTextField.LEFT, LabeledJTextField.TOP)
	 @param text Text with which to initialize the text field.
	 @param columns Number of columns to display (see javax.swing.JTextField for
	 more info on the maxmimum number of columns).
	*/
	public LabeledJTextField(String label, int loc, String text, int columns)
	{
		super(new BorderLayout());
		tf = new TippedJTextField(text, columns);
		init(label, loc);
	}

	/**
	 Constructor.

	 @param label The label to display.
	 @param loc The location of the label (available values: LabeledJTextField.LEFT, LabeledJTextField.TOP)
	 @param doc Document to use.
	 @param text Text with which to initialize the text field.
	 @param columns Number of columns to display (see javax.swing.JTextField for
	 more info on the maxmimum number of columns).
	*/
	public LabeledJTextField(String label, int loc, Document doc, String text, int columns)
	throws IllegalArgumentException
	{
		super(new BorderLayout());
		// The Document, text and columns go straight to TippedJTextField.
		tf = new TippedJTextField(doc, text, columns);
		init(label, loc);
	}

	void init(String label, int loc)
	{
		// The field is added before the label is even created, so it takes the center whatever loc
		// is.
		this.add(tf, BorderLayout.CENTER);
		jlbl = new JLabel(label);
		// A loc other than TOP or LEFT adds no label, but jlbl is still created, so setToolTipText
		// still works.
		if (loc == LabeledJTextField.TOP)
		{
			this.add(jlbl, BorderLayout.NORTH);
		}
		else if (loc == LabeledJTextField.LEFT)
		{
			this.add(jlbl, BorderLayout.WEST);
		}
	}

	/**
	 Returns the contained text field. You can set the properties of the text field
	 using this method.
	 @return TippedJTextField contained by the LabeledJTextField
	*/
	public TippedJTextField getTextField()
	{
		return(this.tf);
	}
	/**
	 Returns the text in the text field.
	 @return String containing the text in the text field.
	*/
	public String getText()
	{
		return(tf.getText());
	}
	/**
	 Sets the text in the text field.
	 @param text String to display in the text field.
	*/
	public void setText(String text)
	{
		tf.setText(text);
		// The field's tooltip is set to the same text, so the two match after this call.
		tf.setToolTipText(text);
	}
	/**
	 Sets the editability of the text field (See javax.swing.JTextField() for more
	 information).
	 @param edit Boolean set to <b>true</b> if you want the contents of the text field
	 to be editable by the user.
	*/
	public void setEditable(boolean edit)
	{
		tf.setEditable(edit);
	}

	/**
	 * Both the label and the field follow the flag; the panel's own enabled flag is not passed to
	 * super.
	 */
	public void setEnabled(boolean bEnable)
	{
		Component[] comp;
		
		// set all of the contained components to the value specified
		comp = this.getComponents();
		for (int i = 0; i < comp.length; i++)
		{
			comp[i].setEnabled(bEnable);
		}
	}

	/**
	 * The label and the field share the new font; the panel's own font is left as it was.
	 */
	public void setFont(Font f)
	{
		Component[] comp;
		
		// set all of the contained components to the value specified
		comp = this.getComponents();
		for (int i = 0; i < comp.length; i++)
		{
			comp[i].setFont(f);
		}
	}

	public void setToolTipText(String text)
	{
		// Only the label gets this tip, while setText sets the field's own tip.
		jlbl.setToolTipText(text);
	}

	public void setResizeText(boolean bResize)
	{
		// Delegated to TippedJTextField; this panel keeps no copy of the flag.
		tf.setResizeText(bResize);
	}

	public boolean getResizeText()
	{
		return(tf.getResizeText());
	}

	/**
	 Adds an action listener to the text field, which will
	 respond to any return actions on the text field.

	 @param listener The listener that will respond to action events for the text field
	*/
	public void addActionListener(ActionListener listener)
	{
		// Action events come from the field, so they fire when the user presses Enter in it.
		tf.addActionListener(listener);
	}
	/**
	 Removes an action listener from the text field.

	 @param listener The listener you wish to remove.
	*/
	public void removeActionListener(ActionListener listener)
	{
		tf.removeActionListener(listener);
	}
	/**
	 Sets the action command which will be returned by any ActionEvent
	 on the text field managed by this object.

	 @param command String containing the action command you wish returned
	*/
	public void setActionCommand(String command)
	{
		// The command is set on the field, so the events that listeners added here receive carry
		// it.
		tf.setActionCommand(command);
	}

	public static void main(String[] args)
	{
		JFrame jf = new JFrame("pd.sgbeal.ui.LabeledJTextField test");
		
		jf.setSize(300, 200);
		
		Container c = jf.getContentPane();
		c.setLayout(new GridLayout(3,1));
		LabeledJTextField ljtf = new LabeledJTextField("Label");
		c.add(ljtf);
		LabeledJTextField ljtf2 = new LabeledJTextField("Label","Some text");
		c.add(ljtf2);
		LabeledJTextField ljtf3 = new LabeledJTextField("TOP Label", TOP,
													"More text");
		c.add(ljtf3);
		// Same close behaviour as JFrameCloser: hide, dispose, then exit.
		jf.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				e.getComponent().setVisible(false);
				((JFrame)e.getComponent()).dispose();
				System.exit(0);
			}
		}
		);
		jf.setVisible(true);
	}
} // end of class LabeledJTextField
