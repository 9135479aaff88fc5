/*
 * Wraps a panel in a titled frame that fills the center of a BorderLayout content pane; closing
 * the frame only hides it.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class JPanelFrame extends JFrame{
    public JPanelFrame(String title, JPanel panel){
        super(title);
        getContentPane().setLayout( new BorderLayout());
        getContentPane().add(panel,BorderLayout.CENTER);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
}
