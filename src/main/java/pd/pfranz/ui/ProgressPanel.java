/*
 * Pairs a labelled JProgressBar with a text readout of the last value set: the name sits on the
 * left, the bar in the middle and the number on the right.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel extends JPanel {
   
   JLabel value;
   JProgressBar guage;
   
   public ProgressPanel(String name, char mnemonic) {
      super();
      init(name, mnemonic);
   }
   protected void init(String name, char mnemonic) {
      setLayout(new BorderLayout());
      
      JLabel label = new JLabel(name);
      guage = new JProgressBar();
      label.setLabelFor(guage);
      // A space means no mnemonic.
      if (mnemonic != ' ')
	 label.setDisplayedMnemonic(mnemonic);
      value = new JLabel();
      
      add(label, BorderLayout.WEST);
      add(guage, BorderLayout.CENTER);
      add(value, BorderLayout.EAST);
      
   }
   public void setValue(int val) {
      guage.setValue(val);
      value.setText(""+val);
   }
   public void setValue(double val) {
      // The bar gets the value truncated to int while the text shows it in full, so 42.7 fills the
      // bar to 42 but reads "42.7".
      guage.setValue((int)val);
      value.setText(""+val);
   }
   public void setMinimum(int min) {
      guage.setMinimum(min);
   }
   public void setMaximum(int max) {
      guage.setMaximum(max);
   }
}
