/*
 * Modal dialog that asks for the name and the colour of a new custom colour, with a name field, a
 * colour chooser and OK and Cancel buttons. The constructor lays it out and shows it, so the
 * caller reads the answer on the next line: wasCancelled is true unless OK was pressed, which
 * includes closing the window, and getColorName and getChooseColor give the typed name and the
 * chosen colour.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import pd.sgbeal.ui.UIUtils;

public class AddCustomColorDlg extends JDialog implements ActionListener {

   JTextField nameField = new JTextField(20);
   JColorChooser chooser = new JColorChooser(Color.white);
   // Stays true unless OK is pressed
   boolean cancelled = true;

   /**
    * Shows the dialog and returns only after OK, Cancel or the close box, because it is modal.
    */
   public AddCustomColorDlg(Frame owner) {
      super(owner, "Add Color", true);
      JPanel namePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
      namePane.add(new JLabel("Name:"));
      namePane.add(nameField);

      JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JButton button = new JButton("OK");
      button.setActionCommand("OK");
      button.addActionListener(this);
      buttonPane.add(button);
      getRootPane().setDefaultButton(button);
      button = new JButton("Cancel");
      button.setActionCommand("CANCEL");
      button.addActionListener(this);
      buttonPane.add(button);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(namePane, BorderLayout.NORTH);
      getContentPane().add(chooser, BorderLayout.CENTER);
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      pack();
      UIUtils.centerDialog(this);
      show();
   }

   public void actionPerformed(ActionEvent ev) {
      cancelled = !ev.getActionCommand().equals("OK");
      dispose();
   }

   public boolean wasCancelled() {
      return cancelled;
   }

   public String getColorName() {
      return nameField.getText();
   }

   public Color getChooseColor() {
      return chooser.getColor();
   }
}
