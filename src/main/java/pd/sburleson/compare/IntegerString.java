/*
 * Wraps an int so it can be ordered against Integers, numeric Strings or other instances of this
 * class through one compareTo method.
 */
package pd.sburleson.compare;

public class IntegerString implements Comparable {

    protected Integer i;

    public IntegerString(int i) {
        this.i = new Integer(i);
    }

    public IntegerString(String i) {
        this.i = new Integer(i);
    }

    public Integer getInteger() {
        return i;
    }

    /**
     * Dispatches on the argument's runtime type; a String such as "12" is parsed first, and a bad
     * String or any other type throws ClassCastException.
     */
    public int compareTo(Object o) {
        Integer x;
        if (o instanceof Integer) return i.compareTo((Integer) o);
        if (o instanceof String) {
            try {
                x = new Integer((String) o);
            } catch (NumberFormatException e) {
                throw new ClassCastException("Cannot compare IntegerString with badly formatted String " + o);
            }
            return i.compareTo(x);
        }
        if (o instanceof IntegerString) return i.compareTo(((IntegerString)o).i);
        throw new ClassCastException("Cannot compare IntegerString with " + o.getClass());
    }

}
