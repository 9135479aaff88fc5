/*
 * Panel that pairs a component with a label in a BorderLayout: the component fills the center and
 * the label goes to the north, west or east edge. Every constructor ends in the one taking two
 * JComponents and a location, so the label can be any component, such as a button. setEnabled and
 * setFont pass their value to every child, while setToolTipText goes only to the label. main
 * builds a small demo window.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** \addtogroup pd_sgbeal_ui
@{
*/
/**
 LabeledJComponent adds a label to a JComponent. You can place the label on the
 top, left, or right side of a JComponent instance.

 Example:

 Create an LabeledJComponent with a text field

 <code><pre>
 LabeledJComponent ljc =
 new LabeledJComponent(new JTextField(),"Here's the text field");
 <blockquote>&nbsp;</blockquote>

 Create an LabeledJComponent with a combo box
 LabeledJComponent ljc =
 new LabeledJComponent(new JComboBox(),"Here's the combo box");
 <blockquote>&nbsp;</blockquote>
 Create an LabeledJComponent with a text field that has a label location
 of TOP.
 LabeledJComponent ljc =
 new LabeledJComponent(new JTextField(),"Here's the text field on TOP!",
 LabeledJComponent.TOP);
 <blockquote>&nbsp;</blockquote>
</pre></code>
*/
public class LabeledJComponent extends JPanel
{
	/**
	 * comp is the wrapped component and jlbl the label component, whatever its type.
	 */
	JComponent comp, jlbl;
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	/**
	 Constructor. Creates an LabeledJComponent, with the label on the 
	 LabeledJComponent.LEFT.

	 @param label The label to display.
	 @param c The JComponent to display (this can also be a derived class from JComponent)
	*/
	public LabeledJComponent(String label, JComponent c)
	{
		// Reorders the arguments for the (JComponent, String, int) constructor and puts the label
		// on the left.
		this(c, label, LEFT);
	}

	/**
	 Constructor.

	 @param c The JComponent to display (this can also be a derived class from JComponent) 
	 @param label The label to display.
	 @param loc The location of the label (available values: LabeledJComponent.LEFT, LabeledJComponent.TOP, LabeledJComponent.RIGHT)
	*/
	public LabeledJComponent(String label, JComponent c, int loc)
	{
		this(c, new JLabel(label), loc);
	}
	/**
	 Constructor.
	 Creates an LabeledJComponent, with the label displayed on the LEFT side of the JComponent.

	 @param c The JComponent to display (this can also be a derived class from JComponent)
	 @param label The label to display.
	*/
	public LabeledJComponent(JComponent c, String label)
	{
		this(c, label, LEFT);
	}

	/**
	 Constructor.
	 @param c The JComponent to display (this can also be a derived class from JComponent)
	 @param label The label to display.
	 @param loc The location of the label (available values: LabeledJComponent.LEFT, LabeledJComponent.TOP, LabeledJComponent.RIGHT)
	*/
	public LabeledJComponent(JComponent c, String label, int loc)
	{
		// The label text is wrapped in a new JLabel.
		this(c, new JLabel(label), loc);
			
	}

	/**
	 Constructor. This version allows you to use any component as the label,
	 placed on the LEFT side.

	 @param c The JComponent to display (this can also be a derived class from JComponent)
	 @param label The JComponent to display (this can also be a derived class from JComponent)
	*/
	public LabeledJComponent(JComponent c, JComponent label)
	{
		this(c, label, LEFT);
	}

	/**
	 Constructor. Creates an LabeledJComponent, with <b>label</b> placed at the location
	 specified by the <b>loc</b> parameter.

	 @param c The JComponent to display (this can also be a derived class from JComponent)
	 @param label The JComponent to display (e.g., a JLabel)
	 @param loc The location of the label (available values: LabeledJComponent.LEFT, LabeledJComponent.TOP, LabeledJComponent.RIGHT)
	*/
	public LabeledJComponent(JComponent c, JComponent label, int loc)
	{
		super(new BorderLayout());
		
		this.comp = c;
		this.jlbl = label;
		// The component is added first, so it holds the center whatever loc is.
		this.add(comp, BorderLayout.CENTER);
		// A loc other than TOP, LEFT or RIGHT adds no label; jlbl is still kept, and
		// setToolTipText still reaches it.
		if (loc == LabeledJComponent.TOP)
		{
			this.add(jlbl, BorderLayout.NORTH);
		}
		else if (loc == LabeledJComponent.LEFT)
		{
			this.add(jlbl, BorderLayout.WEST);
		}
		else if ( loc == RIGHT )
		{
			this.add(jlbl, BorderLayout.EAST);
		}
	}

	/**
	 * Returns the wrapped component, not the label, so callers can read or change its value.
	 */
	public JComponent getComponent()
	{
		return(this.comp);
	}

	/**
	 * Only the children are set; the panel's own enabled flag is not passed to super.
	 */
	public void setEnabled(boolean bEnable)
	{
		Component[] _comp;
		
		// set all of the contained components to the value specified
		_comp = this.getComponents();
		for (int i = 0; i < _comp.length; i++)
		{
			_comp[i].setEnabled(bEnable);
		}
	}

	/**
	 * The label and the component end up sharing one font; the panel's own font is left as it was.
	 */
	public void setFont(Font f)
	{
		Component[] _comp;
		
		// set all of the contained components to the value specified
		_comp = this.getComponents();
		for (int i = 0; i < _comp.length; i++)
		{
			_comp[i].setFont(f);
		}
	}

	public void setToolTipText(String text)
	{
		// The tip appears only over the label, not over the wrapped component.
		jlbl.setToolTipText(text);
	}

	public static void main(String[] args)
	{
		JFrame jf = new JFrame("pd.sgbeal.ui.LabeledJComponent test");
		
		jf.setSize(300, 200);
		
		Container c = jf.getContentPane();
		c.setLayout(new GridLayout(3,1));
		LabeledJComponent ljtf = new LabeledJComponent(new JTextField(), "Label");
		c.add(ljtf);
		// Shows that the label slot can hold any JComponent, here a button.
		LabeledJComponent ljtf1 = new LabeledJComponent(new JComboBox(),
												new JButton("Button!"));
		c.add(ljtf1);
		LabeledJComponent ljtf2 = new LabeledJComponent(new JComboBox(), "TOP Label", TOP);
		c.add(ljtf2);
		// Closing the demo window ends the program.
		jf.addWindowListener(new JFrameCloser());
		jf.setVisible(true);
	}
	
} // end of class LabeledJComponent
/** @} for ungrouping ui */
