/*
 * A JPanel that gets a TitledBorder showing the given title at construction.
 */
package pd.sgbeal.ui;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** TitledJPanel
shorthand-notation for making a JPanel with a TitledBorder
*/
public class TitledJPanel extends JPanel {

    public TitledJPanel(String title) {
        super();
        setBorder(new TitledBorder(title));
    }

} // TitledJPanel
