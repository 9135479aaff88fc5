/*
 * A text field whose tool tip shows its own text. setText copies the new text into the tool tip.
 * getToolTipText reads the current text directly, so the tip also follows edits typed by the user.
 * Every constructor calls setResizeText(false) after the superclass constructor runs.
 */
package pd.sgbeal.ui;

import javax.swing.text.Document;

/** An extension of TextSizingJTextField which sets the tool tip
    to the same text as the main text field
*/
public class TippedJTextField extends TextSizingJTextField {


    // boilerplate: one constructor for each super constructor
    
    public TippedJTextField() {
        super();
        setResizeText(false);
    }
    public TippedJTextField(String initialText) {
        super(initialText);
        setResizeText(false);
    }
    public TippedJTextField(int columns) {
        super(columns);
        setResizeText(false);
    }
    public TippedJTextField(String initialText, int columns) {
        super(initialText,columns);
        setResizeText(false);
    }
    public TippedJTextField(Document doc, String initialText, int columns)
        throws IllegalArgumentException {
        super(doc,initialText,columns);
        setResizeText(false);
    }

    public void setText(String newText) {
        super.setText(newText);
        setToolTipText(newText);
    }

    public String getToolTipText() {
        return getText();
    }


}
