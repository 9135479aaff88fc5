/*
 * Keeps an editable combo box whose list can be narrowed to the entries containing the editor's
 * text. The constructors copy the given data into originalList before init runs, so the full set
 * is kept while the model shows a subset. updateList scans that copy and swaps in a new model. The
 * editor document notifies this object, and every insert, remove or change starts a rebuild.
 */
package pd.pfranz.ui;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**

   An editable combo box that filters its list down to the entries
   containing the text typed into its editor.

 */
public class JSearchComboBox extends JComboBox implements DocumentListener{
    /**
     * Holds every unfiltered entry. Each rebuild filters from this list rather than from the
     * current model, so a shorter pattern brings entries back.
     */
    Vector originalList = new Vector();

    /**

       Creates a new combo box with a given list of data.

       @param data the given data.

     */
    public JSearchComboBox(Vector data){
        super(data);
        originalList.addAll(data);
        init();
    }

    /**

       Creates a new combo box with a given list of data.
       
       @param data the given data.

     */
    public JSearchComboBox(Object[] data){
        super(data);
        for(Object element: data)
            originalList.add(element);
        init();
    }

    /**

       Sets the list of search data.
       
       @param list the list of search data.

     */
    public void setOriginalList(Vector list){
        originalList = new Vector();
        for(Object element: list)
            originalList.add(element);
        setModel(new DefaultComboBoxModel(originalList));
    }

    /**

       Initializes the combo box.

     */
    protected final void init(){
        setEditable(true);
        ((JTextComponent) getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
    }

    /**

       Updates the list of currently matching values.

     */
    protected void updateList(){
        if(originalList == null)
            return;
        String entryPattern = ((JTextComponent) getEditor().getEditorComponent()).getText().trim();

        final Vector newList = new Vector();
        for(Object element: originalList){
            String entry = element.toString();
            // The match is a case-sensitive substring test on toString, and an empty or all-blank
            // pattern keeps every entry. Example: the pattern "ab" keeps "cab" but drops "AB".
            if(entryPattern.isEmpty() || entry.contains(entryPattern))
                newList.add(element);
        }
        // The model swap waits until the current document notification has finished, because
        // setting a model rewrites the editor text with the selected item and a document may not
        // be changed from inside its own listener. The editor's text is made the selected item,
        // so the typed text stays and no new rebuild is started.
        SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    DefaultComboBoxModel model = new DefaultComboBoxModel(newList);
                    model.setSelectedItem(((JTextComponent) getEditor().getEditorComponent()).getText());
                    setModel(model);
                }
            });
    }

    /**

       @see DocumentListener#insertUpdate(DocumentEvent).

     */
    public void insertUpdate(DocumentEvent de){
        updateList();
    }

    /**

       @see DocumentListener#removeUpdate(DocumentEvent).

     */
    public void removeUpdate(DocumentEvent de){
        updateList();
    }

    /**

       @see DocumentListener#changedUpdate(DocumentEvent).

     */
    public void changedUpdate(DocumentEvent de){
        updateList();
    }
}
