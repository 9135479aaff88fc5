/*
 * A titled panel whose centre holds a scrollable BonusJTextArea; callers reach the area through
 * getTextArea to read or change its text.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
    additional capabilities over TitledJPanel:
    <ul>
    <li> contains a JScrollPane containing a BonusJTextArea
    </ul>
    
*/
public class TitledEditorPanel extends TitledJPanel {

    BonusJTextArea bjta;

    public TitledEditorPanel(String title) {

        super(title);
        // BorderLayout lets the scroll pane in CENTER fill the whole panel.
        setLayout(new BorderLayout());
        bjta = new BonusJTextArea();
        bjta.setToolTipText("Right-click for editting options");
        add(new JScrollPane(bjta), BorderLayout.CENTER);



    }

    /** gets our text area
    */
    public BonusJTextArea getTextArea() {
        return bjta;
    }


}
