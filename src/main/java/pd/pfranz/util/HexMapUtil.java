/*
 * Navigates a hex board addressed by column x and row y, where odd and even columns sit half a row
 * apart. moveOne is the single-step primitive: getAdjacentHexes collects its six results, and
 * getHexesAtRange walks it north and then around a ring. range counts steps between two locations
 * from column and row deltas, getAngle gives a rounded bearing between hex centres, and isValid
 * bounds-checks against a 1-based board size. main prints sample ranges.
 */
package pd.pfranz.util;

import java.util.ArrayList;
import java.util.List;

import pd.pfranz.map.BoardLocation;

/**
 * <p>
 * Title: HexMapUtil
 * </p>
 * <p>
 * Description: Utility for Hex Maps with column/row coordinates.
 * </p>
 * 
 */
public class HexMapUtil {
    /**
     * Facings run 0 to 5 clockwise from north, matching the switch in moveOne and the loop in
     * getAdjacentHexes.
     */
    public static final int NUM_OF_FACINGS = 6;

    /**
     * Returns the board location of the hex one facing away from from. Facing is
     * relative to the from location. North is 0.
     * 
     * @return
     */
    public static BoardLocation moveOne(BoardLocation from, int facing) {
        // In odd columns the east and west diagonal neighbours are in the same row or the row
        // above; in even columns they are in the same row or the row below. For example, from
        // (3,4) facing 1 reaches (4,3), while from (2,4) it reaches (3,4).
        boolean isOdd = ((from.x & 1) == 1);
        switch (facing) {
        case 0: // north
            return new BoardLocation(from.x, from.y - 1);
        case 1: // north east
            if (isOdd) {
                return new BoardLocation(from.x + 1, from.y - 1);
            }
            return new BoardLocation(from.x + 1, from.y);
        case 2: // south east
            if (isOdd) {
                return new BoardLocation(from.x + 1, from.y);
            }
            return new BoardLocation(from.x + 1, from.y + 1);
        case 3: // south
            return new BoardLocation(from.x, from.y + 1);
        case 4: // south west
            if (isOdd) {
                return new BoardLocation(from.x - 1, from.y);
            }
            return new BoardLocation(from.x - 1, from.y + 1);
        case 5: // north west
            if (isOdd) {
                return new BoardLocation(from.x - 1, from.y - 1);
            }
            return new BoardLocation(from.x - 1, from.y);
        }
        // Any facing outside 0 to 5 falls through to null, so callers must stay in range.
        return null;
    }

    /**
     * Return an array of locations of the hexes adjacent to location
     * 
     * @param location
     * @return
     */
    public static BoardLocation[] getAdjacentHexes(BoardLocation location) {
        // Entry i is the neighbour at facing i, so the array is ordered clockwise from north;
        // locations off the board are included and can be filtered with isValid.
        BoardLocation[] hexes = new BoardLocation[NUM_OF_FACINGS];
        for (int i = 0; i < NUM_OF_FACINGS; i++) {
            hexes[i] = moveOne(location, i);
        }
        return hexes;
    }

    /**
     * Validate the coordinates against the dimensions
     * 
     * @param location
     * @return
     */
    public static boolean isValid(BoardLocation location, BoardLocation dimension) {
        // Both bounds are inclusive: with dimension (10,8), columns 1 to 10 and rows 1 to 8 are
        // valid, and column or row 0 is not.
        if (location.x < 1 || location.y < 1)
            return false;
        if (location.x > dimension.x || location.y > dimension.y)
            return false;
        return true;
    }

    /**
     * Get a list of locations that are a particular range from a location.
     * Starting from the location facing north, work around in a clockwise
     * direction.
     * 
     * @param location
     * @param range
     *            the distance away from the location
     * @return the locations at the specified range from location
     */
    public static List getHexesAtRange(BoardLocation location, int range) {
        List hexes = new ArrayList();
        // A zero or negative range yields an empty list rather than the centre location.
        if (range <= 0)
            return hexes;
        BoardLocation startLocation = location;
        // The walk begins range steps due north, at the top of the ring, and then turns through
        // the facings starting at south east, so the ring is traced clockwise.
        for (int i = 0; i < range; i++) {
            startLocation = moveOne(startLocation, 0); // north
        }
        BoardLocation start = startLocation;
        int index = 2; // south east
        int moveCount = 1;
        hexes.add(start);
        BoardLocation current = moveOne(start, index);
        hexes.add(current);
        // With range 1 each side is a single step, so the facing already advances after the first
        // move.
        if (range == 1)
            index++;
        // test until we hit the start again
        while (!start.equals(current)) {
            current = moveOne(current, index);
            moveCount++;
            if (moveCount >= range) {
                index++;
                if (index > 5) {
                    index = 0;
                }
                moveCount = 0;
            }
            hexes.add(current);
        }
        hexes.remove(hexes.size() - 1); // the walk ends on start, which is already first
        return hexes;
    }

    /**
     * With the hex board horizontal, the first column is odd. To calculate the
     * range <br>
     * count 2 for every 2 columns over <br>
     * add 1 for every row up/down <br>
     * 
     * @param one
     * @param two
     * @return
     */
    public static int range(BoardLocation one, BoardLocation two) {
        return range(one, two, true);
    }

    /**
     * With the hex board horizontal, the first column is odd. To calculate the
     * range <br>
     * count 2 for every 2 columns over <br>
     * add 1 for every row up/down <br>
     * 
     * @param one
     * @param two
     * @param startOdd
     * @return the range, or -1 if a location is null
     */
    public static int range(BoardLocation one, BoardLocation two, boolean startOdd) {
        if (one == null || two == null)
            return -1;
        BoardLocation start, end;
        // The location with the larger row becomes start, so y is never negative and the parity
        // tested below is that of start's column.
        if (one.y > two.y) {
            start = one;
            end = two;
        } else {
            start = two;
            end = one;
        }
        int x = Math.abs(start.x - end.x);
        int y = start.y - end.y;
        // rows that can be covered while moving across the columns
        int columns;
        if (startOdd) {
            // columns is how many rows the path can gain for free while crossing x columns, which
            // depends on the starting column's parity. With startOdd, start (3,5) and end (1,2): x
            // = 2, y = 3, columns = (2 + 1) / 2 = 1, so the range is 2 + (3 - 1) = 4.
            columns = (x + start.x % 2) / 2;
        } else {
            // For boards whose first column is even, the parity test is flipped by adding one
            // before taking the remainder.
            columns = (x + (start.x + 1) % 2) / 2;
        }
        // if the delta y from start and end is greater than the cols
        // than extra moves will be required
        if (y > columns) {
            return x + (y - columns);
        }
        // When the row difference fits within the diagonal moves, the column difference alone is
        // the distance.
        return x;
    }

    public static int getAngle(BoardLocation one, BoardLocation two) {
        // Even columns are shifted half a row down, rows are scaled by 2 sin 60 (about 1.732), and
        // columns step 1.5, giving comparable x and y offsets between hex centres.
        double yOneOffset = one.y + ((one.x % 2 == 0) ? .5 : 0);
        double yTwoOffset = two.y + ((two.x % 2 == 0) ? .5 : 0);
        double yOne = (yOneOffset) * Math.sin(Math.toRadians(60)) * 2;
        double yTwo = (yTwoOffset) * Math.sin(Math.toRadians(60)) * 2;
        double x = (two.x - one.x) * 1.5;
        // Subtracting two from one flips the downward row axis, so 90 points toward lower row
        // numbers and angles increase counterclockwise from east.
        double y = yOne - yTwo; // invert the y
        // The same column, including identical locations, gives straight up or down: 90 when y is
        // zero or positive, otherwise 270.
        if (x == 0) {
            // infinity
            if (y >= 0) {
                return 90;
            } else {
                return 270;
            }
        }
        double theta = Math.atan(y / x);
        theta = Math.toDegrees(theta);
        // Adding 0.5 before the int cast rounds to the nearest degree, and the sign branches
        // restore the quadrant. From (1,1) to (2,1): yOne = 1.732, yTwo = 1.5 × 1.732 = 2.598, x =
        // 1.5, y = -0.866, atan gives -30, and x > 0 adds 360 for 330.
        if (theta >= 0) {
            if (x > 0)
                return (int) (theta + 0.5);
            return (int) (theta + 0.5 + 180.0);
        } else {
            if (x > 0)
                return (int) (theta + 360.0 + 0.5);
            return (int) (180 + theta + 0.5);
        }
    }

    /**
     * Prints range results for columns and rows 0 to 3 against (0,0) and (10,10) under both parity
     * rules.
     */
    public static void main(String[] args) {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                {
                    int dist = range(new BoardLocation(i, j), new BoardLocation(0, 0));
                    System.out.println("Distance odd 0,0 and " + i + "," + j + " " + dist);
                }
                {
                    int dist = range(new BoardLocation(i, j), new BoardLocation(0, 0), false);
                    System.out.println("Distance even 0,0 and " + i + "," + j + " " + dist);
                }
                {
                    int dist = range(new BoardLocation(i, j), new BoardLocation(10, 10));
                    System.out.println("Distance odd 10,10 and " + i + "," + j + " " + dist);
                }
                {
                    int dist = range(new BoardLocation(i, j), new BoardLocation(10, 10), false);
                    System.out.println("Distance even 10,10 and " + i + "," + j + " " + dist);
                }
            }
    }
}
