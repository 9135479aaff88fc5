/*
 * Modal dialog that collects a mail server, user name and password. The constructor lays out the
 * three labels beside their fields and adds OK and Cancel buttons, all reporting to this dialog's
 * actionPerformed. That method hides the dialog and records OK or CANCEL in state. A caller
 * therefore shows the dialog, which blocks until it is hidden, and then reads getState and the
 * getters.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 Modal dialog asking for a mail server, user name and password.
*/
public class MailServerLoginDialog extends JDialog implements ActionListener
{
	// result

	public final static String ACTION_OK = "ACTION_OK";
	public final static String ACTION_CANCEL = "ACTION_CANCEL";

	public final static int OK = 0;
	public final static int CANCEL = 1;
	public final static int NONE = 2;
	/**
	 * Starts at NONE and is never reset, so it keeps the result of the last OK or Cancel; closing
	 * the window from its frame leaves it unchanged.
	 */
	private int state = NONE;
	
	JTextField jtfServer;
	JTextField jtfUserName;
	JPasswordField jtfPassword;

	public MailServerLoginDialog(Frame parent, String title)
	{
		// true makes the dialog modal.
		super(parent, title, true);

		this.setSize(300, 3*45);

		Container container = this.getContentPane();

		// we want 3 text-fields for (server, username and password)

		container.setLayout(new BorderLayout());

		// probably should add a layout manager here
		// which places text-areas to the right of labels
		// and labels are right-justified
		JPanel jLabels = new JPanel(new GridLayout(3,1));
		jLabels.add(new JLabel("Server:"));
		jLabels.add(new JLabel("User Name:"));
		jLabels.add(new JLabel("Password:"));

		jtfServer = new JTextField();
		// Enter in any of the three fields fires this dialog's actionPerformed, which counts it as
		// OK.
		jtfServer.addActionListener(this);
		jtfUserName = new JTextField();
		jtfUserName.addActionListener(this);
		jtfPassword = new JPasswordField();
		jtfPassword.addActionListener(this);

		JPanel jvalues = new JPanel(new GridLayout(3,1));
		jvalues.add(jtfServer);
		jvalues.add(jtfUserName);
		jvalues.add(jtfPassword);

		JPanel jForm = new JPanel(new PercentLayout());
		jForm.add("0,0,30,100", jLabels);
		// add some 'air'
		jForm.add("31,0,100,100", jvalues);

		container.add(jForm, BorderLayout.CENTER);

		// let's let the Dialog supply the buttons

		JPanel jButtonPanel = new JPanel(new FlowLayout());

		JButton ok = new JButton("OK");
		ok.setActionCommand(ACTION_OK);
		ok.addActionListener(this);
		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand(ACTION_CANCEL);
		cancel.addActionListener(this);

		jButtonPanel.add(ok);
		jButtonPanel.add(cancel);

		container.add(jButtonPanel, BorderLayout.SOUTH);
	}

	public String getServer()
	{
		return(this.jtfServer.getText());
	}

	public String getUserName()
	{
		return(this.jtfUserName.getText());
	}

	public String getPassword()
	{
		// JPasswordField hands back a char array, which is turned into a new String here.
		return(new String(this.jtfPassword.getPassword()));
	}

	public void setServer(String serverName)
	{
		this.jtfServer.setText(serverName);
	}

	public void setUserName(String userName)
	{
		this.jtfUserName.setText(userName);
	}

	public void setPassword(String passWord)
	{
		this.jtfPassword.setText(passWord);
	}

	private void setState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return(this.state);
	}

	public void actionPerformed(ActionEvent e)
	{
		// JPasswordField extends JTextField, so Enter in the password field also takes this
		// branch; any text field source counts as OK whatever its command.
		if ((e.getSource() instanceof JTextField) ||
			(e.getActionCommand().equals(ACTION_OK)))
		{
			this.setVisible(false);
			this.setState(OK);
		}
		else if (e.getActionCommand().equals(ACTION_CANCEL))
		{
			this.setState(CANCEL);
			this.setVisible(false);
		}
	}

	public static void main(String args[])
	{
		MailServerLoginDialog test;

		test = new MailServerLoginDialog(null, "MailServerLoginDialog Test");
		test.setServer("Server");
		test.setUserName("S.W. Tester");
		test.setPassword("password");

		// Blocks until the dialog is hidden, then prints the three fields to standard error and
		// disposes the dialog, so the program ends.
		test.show();

		System.err.println("Server = " + test.getServer());
		System.err.println("UserName = " + test.getUserName());
		System.err.println("Password = " + test.getPassword());
		test.dispose();
	}
}
