/*
 * Shows a non-blocking confirmation dialog and reports the pressed button later through a
 * ConfirmExec callback instead of a return value. A static showConfirmDialog creates the dialog,
 * and its constructor lays it out and shows it at once. actionPerformed stores a code in result
 * and disposes the dialog, and the windowClosed listener then passes result to notify. Because the
 * callback runs from windowClosed, closing the dialog through the window frame also reaches it,
 * with result still -1.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import pd.sgbeal.ui.UIUtils;

public class ModelessConfirmDialog extends JDialog implements ActionListener {
   
   protected ConfirmExec notify;

   /**
    * The owner is the Frame that UIUtil.getFirstFrame returns for parent; when notify is null no
    * dialog is created at all.
    */
   public static void showConfirmDialog(Component parent, Object message, String title, int option,
         ConfirmExec notify) {
      Frame frame = UIUtil.getFirstFrame(parent);

      if (notify == null) {
         return;
      }
      new ModelessConfirmDialog(frame, message.toString(), title, option, notify);

   }

   public static void showConfirmDialog(Frame frame, Object message, String title, int option,
         ConfirmExec notify) {

      if (notify == null) {
         return;
      }
      new ModelessConfirmDialog(frame, message.toString(), title, option, notify);

   }
   // -1 until a button is pressed
   protected int result = -1;
   
   /**
    * Shows the dialog through init before returning; the dialog is non-modal, so the call does not
    * wait for an answer.
    */
   protected ModelessConfirmDialog(Frame parent, String message, String title, int option,
	  ConfirmExec notify) {
	 super(parent, title, false); //Not modal
	 this.notify = notify;
	 init(message, option);
   }
   protected void init(String message, int option) {
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(new JLabel(message, SwingConstants.CENTER), BorderLayout.CENTER);
      getContentPane().add(getProperButtons(option), BorderLayout.SOUTH);
      // The listener is added before show, so windowClosed fires both after a button press, which
      // calls dispose, and after the frame's close box, which disposes through DISPOSE_ON_CLOSE.
      addWindowListener(new ClosingDlg());
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      pack();
      UIUtils.centerDialog(this);
      show();
   }

   /**
    * OK_CANCEL gives Ok and Cancel, YES_NO gives Yes and No, and YES_NO_CANCEL gives Yes, No and
    * Cancel. Any other option yields an empty panel, which leaves only the close box. The first
    * button becomes the root pane default, so Enter presses it.
    */
   public JPanel getProperButtons(int option) {
      JPanel buttonPane = new JPanel();
      JButton button = new JButton("Ok");
      
      buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
      
      if (option == JOptionPane.OK_CANCEL_OPTION) {
	 button.setActionCommand("OK");
	 button.addActionListener(this);
	 button.setDefaultCapable(true);
	 buttonPane.add(button);
	 
	 getRootPane().setDefaultButton(button);
      } else if (option == JOptionPane.YES_NO_OPTION
	 || option == JOptionPane.YES_NO_CANCEL_OPTION) 
      {
	 button = new JButton("Yes");
	 button.setActionCommand("YES");
	 button.addActionListener(this);
	 button.setDefaultCapable(true);
	 buttonPane.add(button);
	 
	 getRootPane().setDefaultButton(button);
	 
	 button = new JButton("No");
	 button.setActionCommand("NO");
	 button.addActionListener(this);
	 buttonPane.add(button);
      }
      
      if ( option == JOptionPane.OK_CANCEL_OPTION
	 || option == JOptionPane.YES_NO_CANCEL_OPTION) {
	 button = new JButton("Cancel");
	 button.setActionCommand("CANCEL");
	 button.addActionListener(this);
	 buttonPane.add(button);
      }
      
      return buttonPane;
   }
   /**
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent ev) {
      // The codes match JOptionPane: OK and YES give 0, NO gives 1 and CANCEL gives 2.
      if (ev.getActionCommand().equals("OK"))
	 result = JOptionPane.OK_OPTION;
      else if (ev.getActionCommand().equals("CANCEL"))
	 result = JOptionPane.CANCEL_OPTION;
      else if (ev.getActionCommand().equals("YES"))
	 result = JOptionPane.YES_OPTION;
      else if (ev.getActionCommand().equals("NO"))
	 result = JOptionPane.NO_OPTION;
      
      // dispose leads to windowClosed, which is where notify is called, so result has to be set
      // before this line.
      dispose();
   }
   
   class ClosingDlg extends WindowAdapter {
      public void windowClosed(WindowEvent ev) {
	 // Runs on the event dispatch thread with whatever result holds at that moment.
	 notify.execute(result);
      }
   }
   public interface ConfirmExec {
      void execute(int result);
   }
}
