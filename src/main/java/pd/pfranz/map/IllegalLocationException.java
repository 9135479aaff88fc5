/*
 * A checked exception for an invalid board location, optionally carrying a message and the
 * offending BoardLocation in its package-visible loc field.
 */
package pd.pfranz.map;

public class IllegalLocationException extends Exception {

    BoardLocation loc;

    public IllegalLocationException() {
    }

    public IllegalLocationException(String msg) {
        super(msg);
    }

    public IllegalLocationException(BoardLocation loc) {
        this();
        this.loc = loc;
    }

    public IllegalLocationException(String msg, BoardLocation loc) {
        this(msg);
        this.loc = loc;
    }

}
