/*
 * Swing panel that shows a Form as a FormTable inside a scroll pane, with a button row above it.
 * The default row has Start Turn, which starts a new turn in the model, and Submit Form, which
 * switches the form into during-turn mode; callers may pass their own row or null for none. main
 * shows the form file named by the first argument.
 */
package pd.pfranz.form;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FormPanel
	extends JPanel
{
	FormTableModel formModel;
	JTable formTable;
	JScrollPane scroller;
	JButton button = new JButton("Start Turn");
	JButton submit = new JButton("Submit Form");

	public FormPanel(Form form, int widths[])
	{
		this(form, widths, JLabel.LEFT, JLabel.LEFT);
	}

	public FormPanel(Form form, int widths[], int nameAlignment, int formattedValueAlignment)
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		button.addActionListener(new StartTurn());
		buttonPanel.add(button, BorderLayout.WEST);
		submit.addActionListener(new Submit());
		buttonPanel.add(submit, BorderLayout.EAST);
		init(buttonPanel, form, widths, nameAlignment, formattedValueAlignment);
	}


	/**
	 * Lets the caller supply the button row; a null panel leaves the north area empty.
	 */
	public FormPanel(JPanel buttons, Form form, int widths[], int nameAlignment, int formattedValueAlignment)
	{
		init(buttons, form, widths, nameAlignment, formattedValueAlignment);
	}

	protected void init(JPanel buttons, Form form, int widths[], int nameAlignment, int formattedValueAlignment)
	{
		formModel = new FormTableModel(form);
		formTable = new FormTable(formModel, widths, nameAlignment, formattedValueAlignment);
		scroller = new JScrollPane(formTable);
		setLayout(new BorderLayout());
		if (buttons != null)
			add(buttons, BorderLayout.NORTH);
		add(scroller, BorderLayout.CENTER);
		// With auto-resize off, columns keep their set widths and the scroll pane scrolls
		// horizontally instead of squeezing them; the viewport is then sized to fit the whole
		// table.
		formTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		formTable.setPreferredScrollableViewportSize(formTable.getPreferredSize());
	}

	public void startTurn()
	{
		formModel.startTurn();
	}

	public void submit()
	{
		// Submitting only sets the during-turn flag; the model fires a structure change only when
		// the flag actually changes.
		formModel.setDuringTurn(true);
	}

	class StartTurn
		implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			startTurn();
		}
	}

	class Submit
		implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			submit();
		}
	}

	static class ExitOnClose
		extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			System.exit(0);
		}
	}

	public static void main(String args[])
	{
		JFrame frame = new JFrame("Test Form");
		File f = new File(args[0]);
		frame.getContentPane().setLayout(new BorderLayout());
		// Empty line prefix, null column widths and local false; the file name and parent
		// directory come from the argument path.
		frame.getContentPane().add(new FormPanel(new Form("", f.getName(), f.getParent(), false), null, JLabel.RIGHT, JLabel.LEFT), BorderLayout.CENTER);
		frame.addWindowListener(new ExitOnClose());
		frame.pack();
		frame.show();
	}
}
