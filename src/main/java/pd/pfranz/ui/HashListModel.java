/*
 * List model whose elements are keys and whose shown items are the strings that the headers table
 * maps them to; a key with no header is shown as itself. getValue and getKey translate between a
 * key and its display string, and sortByHeaders uses both to reorder the keys by display string.
 * The add, insert and remove methods edit the shared element Vector in place and fire the matching
 * interval event so attached lists update.
 */
package pd.pfranz.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;

import pd.pfranz.util.SortUtil;

public class HashListModel extends AbstractListModel {

    protected Vector elements;
    /**
     * Maps an element key to its display String; getKey and sortByHeaders cast its values to
     * String.
     */
    protected Hashtable headers;
    protected boolean sortList;

    public HashListModel(Vector elements, Hashtable headers, boolean sortList) {
        this(elements, headers);

        // Set after the delegated constructor, which leaves sortList false and does not sort.
        this.sortList = sortList;

        if (sortList) {
            sortByHeaders();
        }
    }

    public HashListModel(Vector elements, Hashtable headers) {
        this.elements = elements;
        this.headers = headers;
    }

    public HashListModel(int[] elements, Hashtable headers, boolean sortList) {
        this.elements = new Vector();
        this.elements.setSize(elements.length);
        for (int i = 0; i < elements.length; i++) {
            // Each int is boxed to an Integer so it can be looked up as a hashtable key.
            this.elements.setElementAt(new Integer(elements[i]), i);
        }
        this.headers = headers;
        this.sortList = sortList;

        if (sortList) {
            sortByHeaders();
        }
    }

    /**
     * Requires headers to be non-null. Example: keys 1 and 2 with headers 1 to "b" and 2 to "a"
     * give display strings "b","a", so the keys sort to 2, 1.
     */
    protected void sortByHeaders() {
        // The keys themselves are sorted by their display strings, so two keys that share a
        // string both stay in the list; a key with no header is sorted by its own string.
        SortUtil.bubbleSort(elements, new SortUtil.Compare() {
            public int compare(Object o1, Object o2) {
                Object v1 = getValue(o1), v2 = getValue(o2);
                return SortUtil.stringCompare.compare(v1 == null ? null : v1.toString(),
                                                      v2 == null ? null : v2.toString());
            }
        });
    }

    public int getSize() {
        return (elements == null ? 0 : elements.size());
    }

    public Vector getElements() {
        return elements;
    }

    /**
     * Returns the raw element (the key), not its display string as getElementAt does.
     */
    public Object getValue(int index) {
        return elements.elementAt(index);
    }

    /**
     * Shared empty result returned for a null or empty index array.
     */
    static Object[] EMPTY_LIST = {};

    public Object[] getValues(int[] index) {
        if (index == null || index.length == 0) {
            return (EMPTY_LIST);
        }

        Object[] rc = new Object[index.length];
        for (int i = 0; i < index.length; i++) {
            // Indices outside the list give null in that slot instead of throwing.
            if (index[i] >= 0 && index[i] < elements.size()) {
                rc[i] = elements.elementAt(index[i]);
            } else {
                rc[i] = null;
            }
        }

        return (rc);
    }

    public Object getValue(Object key) {
        if (key == null) {
            return null;
        }

        // A key without a header stands for itself.
        if (headers.get(key) == null) {
            return key;
        } else {
            return headers.get(key);
        }
    }

    public Object getKey(String value) {
        if (value == null) {
            return null;
        }

        for (Enumeration e = headers.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (((String)headers.get(key)).equals(value)) {
                return key;
            }
        }

        // No header matches, so the string itself is treated as the key.
        return (value);
    }

    public Object getElementAt(int index) {
        // This is what the list shows: the header string where one exists, otherwise the element.
        if (headers == null) {
            return elements.elementAt(index);
        } else {
            String value = (String)headers.get(elements.elementAt(index));
            if (value == null) {
                return elements.elementAt(index);
            } else {
                return value;
            }
        }
    }

    public void addElement(Object obj) {
        if (elements == null) {
            elements = new Vector();
        }
        elements.addElement(obj);
        fireIntervalAdded(this, elements.size() - 1, elements.size() - 1);
    }

    public void insertElementAt(Object obj, int index) {
        if (elements == null) {
            elements = new Vector();
        }
        // An index past the end is clamped, so the element is appended and the event reports its
        // real position.
        if (index >= elements.size()) {
            index = elements.size();
            elements.addElement(obj);
        } else {
            elements.insertElementAt(obj, index);
        }
        fireIntervalAdded(this, index, index);
    }

    public void removeElement(Object obj) {
        if (elements == null) {
            return;
        }
        // The position is taken before removal so the event can report it; no event fires if the
        // object was absent.
        int index = elements.indexOf(obj);
        elements.removeElement(obj);
        if (index >= 0) {
            fireIntervalRemoved(this, index, index);
        }
    }

    public void removeElementAt(int index) {
        if (elements == null || index < 0 || index >= elements.size()) {
            return;
        }
        elements.removeElementAt(index);
        fireIntervalRemoved(this, index, index);
    }
}
