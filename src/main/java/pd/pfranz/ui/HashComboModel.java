/*
 * Combo box model over HashListModel that keeps the selection as the shown header string and uses
 * getKey in getSelectedValue to map it back to the underlying key.
 */
package pd.pfranz.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ComboBoxModel;

public class HashComboModel extends HashListModel implements ComboBoxModel {

    Object selected;
    
    public HashComboModel(Vector elements, Hashtable headers, boolean sortList) {
        super(elements, headers, sortList);
    }

    public HashComboModel(Vector elements, Hashtable headers) {
        super(elements, headers);
    }

    public void setSelectedItem(Object object) {
        selected = object;
    }

    public Object getSelectedItem() {
        return selected;
    }

    /**
     * The real selected value (key in hashtable!).
     */
    public Object getSelectedValue() {
        // A shown header string maps back to its key; a string with no matching header, or a key
        // shown as itself, comes back unchanged as its own key.
        return (selected instanceof String ? getKey((String)selected) : selected);
    }
}
