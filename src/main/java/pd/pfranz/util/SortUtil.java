/*
 * Supplies an untyped comparison interface, ready comparators for strings, Integers and
 * Comparables, wrappers that reverse or chain them, and in-place bubble sorts for Vectors, Lists
 * and arrays. Comparators are built up with createDescending, refineBy or combine and handed to a
 * bubbleSort overload. The sort calls compare on neighbouring elements and swaps them when it
 * returns a positive value.
 */
package pd.pfranz.util;

import java.util.List;
import java.util.Vector;

public class SortUtil
{
    /**
     * Returns negative, zero or positive as o1 sorts before, with or after o2.
     */
    public static interface Compare {
        public int compare(Object o1, Object o2);
    }
    
    public static final Compare reverseStringCompare = new ReverseCompareString();
    public static class ReverseCompareString implements Compare {
        public int compare(Object o1, Object o2) {
            // A null sorts after any string, so nulls come last in this reversed order.
            if (o1 == null && o2 == null) return 0;
            else if (o1 == null) return 1;
            else if (o2 == null) return -1;
            else return -1 * ((String) o1).compareTo((String) o2);
        }
    }
    
    public static final Compare stringCompare = new CompareString();
    public static class CompareString implements Compare {
        public int compare(Object o1, Object o2) {
            // A null sorts before any string.
            if (o1 == null && o2 == null) return 0;
            else if (o1 == null) return -1;
            else if (o2 == null) return +1;
            else return ((String) o1).compareTo((String) o2);
        }
    }

    public static final Compare intCompare = new CompareInteger();
    public static class CompareInteger implements Compare {
        public int compare(Object o1, Object o2) {
            // Nulls sort first, and non-null values are compared by intValue, returning exactly
            // -1, 0 or +1.
            if (o1 == null && o2 == null) return 0;
            else if (o1 == null) return -1;
            else if (o2 == null) return +1;
            else if (((Integer) o1).intValue() == ((Integer) o2).intValue()) return 0;
            else if (((Integer) o1).intValue() < ((Integer) o2).intValue()) return -1;
            else return +1;
        }
    }

    public static final Compare comparableCompare = new CompareComparable();
    public static class CompareComparable implements Compare {
        public int compare(Object o1, Object o2) {
            if (o1 == null && o2 == null) return 0;
            else if (o1 == null) return -1;
            else if (o2 == null) return +1;
            else return ((Comparable) o1).compareTo(o2);
        }
    }

    public static Compare createDescending(final Compare c) {
        return new Compare() {
            public int compare(Object o1, Object o2) {
                return -1 * c.compare(o1, o2);
            }
        };
    }
    
    /**
     * c2 is consulted only when c1 reports a tie, for example sorting by name and then by id.
     */
    public static Compare refineBy(final Compare c1, final Compare c2) {
        return new Compare() {
            public int compare(Object o1, Object o2) {
                int x = c1.compare(o1,o2);
                if (x!= 0) return x;
                
                return c2.compare(o1,o2);
            }
        };
    }
    
    /**
     * list must hold Compare instances. It is read on every call, so later changes to it take
     * effect, and an empty list makes all objects equal.
     */
    public static Compare combine(final List list) {
        return new Compare() {
            public int compare(Object o1, Object o2) {
                int x = 0;
                int a = 0;
                // stop at the first comparator that tells the objects apart
                while ( a < list.size() && x == 0) {
                    x = ((SortUtil.Compare) list.get(a)).compare(o1,o2);
                    a++;
                }
                
                return x;
            }
        };
    }

    public static void bubbleSort(Vector list,Compare cmp) {
        if (cmp==null) return;
        if (list == null) return;
        boolean done = false;
        
        // Each pass moves the greatest remaining element up to index last, so the next pass can
        // stop one place earlier, and a pass with no swap ends the sort. Equal neighbours are
        // never swapped, so the order is stable. For example, {3,1,2} becomes {1,2,3} in the first
        // pass, and the second pass confirms it.
        for (int last = list.size()-1; !done && last >= 1; last--) {
            done = true;
            for (int a = 0; a <= last-1; a++) {
                if (cmp.compare(list.elementAt(a),list.elementAt(a+1))>0) {
                    Object swap = list.elementAt(a);
                    list.setElementAt(list.elementAt(a+1),a);
                    list.setElementAt(swap,a+1);
                    done = false;
                }
            }
        }
    }

    public static void bubbleSort(List list,Compare cmp) {
        if (cmp==null) return;
        if (list == null) return;
        boolean done = false;
        
        for (int last = list.size()-1; !done && last >= 1; last--) {
            done = true;
            for (int a = 0; a <= last-1; a++) {
                if (cmp.compare(list.get(a),list.get(a+1))>0) {
                    Object swap = list.get(a);
                    list.set(a,list.get(a+1));
                    list.set(a+1,swap);
                    done = false;
                }
            }
        }
    }

    /**
     * Array version of the same pass structure, swapping the elements in place.
     */
    public static void bubbleSort(Object[] list,Compare cmp) {
        if (cmp==null) return;
        if (list == null) return;
        boolean done = false;
        
        for (int last = list.length-1; !done && last >= 1; last--) {
            done = true;
            for (int a = 0; a <= last-1; a++) {
                if (cmp.compare(list[a],list[a+1])>0) {
                    Object swap = list[a];
                    list[a] = list[a+1];
                    list[a+1] = swap;
                    done = false;
                }
            }
        }
    }
    
    
}
