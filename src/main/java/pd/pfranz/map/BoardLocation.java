/*
 * Represents a grid cell by the integer x and y of its top left corner. It inherits Point's fields
 * and equality, and it orders cells by column first, then by row. Instances are built from
 * coordinates, from a copy, or by parsing a fixed-width digit string.
 */
package pd.pfranz.map;

import java.awt.Point;

/**
 * A BoardLocation is just a location on a grid board.  It is represented by a point
 * in the top left corner of the cell for the location.
 */
public class BoardLocation extends Point implements Comparable {

    static final long serialVersionUID = 8929996433090698278L;

    /**
     * Gets a board location from a 4 letter String.  Assume that the x
     * is a 2 digit integer comming first and the y is the 2 digit
     * integer following the x coord.
     * @param s the 4 digit board location
     * @return a board location representing the 4 digit coordinate.
     */
    public static BoardLocation decode(String s) {
        // Uses two digits per coordinate, so "0512" gives x 5, y 12.
        return decode(s, 2);
    }

    /**
     * Gets a board location from a 2*size letter String.  Assume that the x
     * is a size digit integer comming first and the y is the size digit
     * integer following the x coord.
     * @param s the 2*size digit board location
     * @param size the number of digits representing each coordinate
     * @return a board location representing the 2*size digit coordinate.
     */
    public static BoardLocation decode(String s, int size) {
        // The string must hold at least 2*size characters, or substring throws; characters past
        // 2*size are ignored. With size 3, "010020" splits into "010" and "020", giving (10, 20).
        // Non-numeric text makes parseInt throw NumberFormatException.
        String xStr = s.substring(0, size);
        String yStr = s.substring(size, 2 * size);

        int x = Integer.parseInt(xStr);
        int y = Integer.parseInt(yStr);

        return new BoardLocation(x, y);
    }


    /**
     * Constructor that takes and x and y coordinate
     */
    public BoardLocation(int x, int y) {
        super(x, y);
    }

    /**
     * Copy Constructor
     */
    public BoardLocation(BoardLocation loc) {
        super(loc.x, loc.y);
    }

    public BoardLocation() {
    }

    /**
     * Compares this object to the specified object to determine the relative ordering.  A BoardLocation is 'larger' if
     * a) x is larger or
     * b) x is the same, but y is larger.
     * A BoardLocaiton is smaller if
     * a) x is smaller or
     * b) x is the same, b ut y is smaller.
     */
    public int compareTo(Object obj) {
        // A null or a non-BoardLocation argument makes this location compare as larger.
        if (obj == null || !(obj instanceof BoardLocation)) {
            return 1;
        }

        if (this.equals(obj)) {
            return 0;
        }

        BoardLocation comp = (BoardLocation) obj;

        if (this.x > comp.x) {
            return 1;
        } else if (this.x < comp.x) {
            return -1;
        } else {
            // This branch is reached only when x is equal and y is not, because equal points
            // already returned 0, so the else means y is smaller.
            if (this.y > comp.y) {
                return 1;
            } else {
                return -1;
            }
        }
    }


}
