/*
 * Wraps an ArrayList so that it holds only BoardLocation objects and exposes it as a
 * java.util.List through AbstractList's get, size, set and add. The constructors and set reject
 * other types with IllegalArgumentException, while add just returns false. Linear scans over the
 * stored locations give the smallest location by BoardLocation ordering, the row (y) and column
 * (x) extremes, and a typed array. A border size, 3 by default, is stored alongside the locations.
 */
package pd.pfranz.map;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A BoardLocationGroup ...  The board coordinates can be thought of in 2 ways.  (0,0)
 * can be the center of the 1st board cell, or the top left corner of the first board cell.
 * We will use the top left corner as the coordinate definition used.
 */
public class BoardLocationGroup extends AbstractList {

    int borderSize = 3;

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    ArrayList locations;  // a list of BoardLocations

    public BoardLocationGroup() {
        locations = new ArrayList();
    }

    public BoardLocationGroup(int borderSize) {
        this();
        setBorderSize(borderSize);
    }

    /**
     * Elements are checked in iteration order, and the first non-BoardLocation aborts construction
     * with IllegalArgumentException.
     */
    public BoardLocationGroup(Collection c) {
        this();
        for (Object obj : c) {
            if (obj instanceof BoardLocation) {
                locations.add(obj);
            } else {
                throw new IllegalArgumentException("Collection c should only consist of Board Locations");
            }
        }
    }

    public BoardLocationGroup(BoardLocation[] locs) {
        this();
        for (int i = 0; i < locs.length; i++) {
            locations.add(locs[i]);
        }
    }

    public BoardLocationGroup(int borderSize, Collection c) {
        this(c);
        setBorderSize(borderSize);
    }


    public Object get(int i) {
        return locations.get(i);
    }

    public int size() {
        return locations.size();
    }

    public Object set(int index, Object element) {
        if (element instanceof BoardLocation) {
            return locations.set(index, element);
        } else {
            throw new IllegalArgumentException("the object should be a BoardLocation.");
        }
    }

    /**
     * Unlike set, a wrong type is refused quietly by returning false instead of throwing.
     */
    public boolean add(Object o) {
        if (o instanceof BoardLocation) {
            locations.add(o);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps the first minimal element it finds under x-then-y ordering, so (2,9) beats (3,0).
     * Returns null for an empty group.
     */
    public BoardLocation min() {
        BoardLocation min = null;

        for (int i = 0; i < locations.size(); i++) {
            BoardLocation loc = (BoardLocation) locations.get(i);

            if (min == null) {
                min = loc;
            } else {
                if (loc.compareTo(min) < 0) {
                    min = loc;
                }
            }
        }
        return min;
    }

    public int minRow() {
        // An empty group returns this starting value of 999999, and maxRow and maxCol likewise
        // return -99999999, so callers should check size first.
        int min = 999999;

        for (int i = 0; i < locations.size(); i++) {
            BoardLocation loc = (BoardLocation) locations.get(i);

            if (loc.y < min) {
                min = loc.y;
            }
        }
        return min;
    }

    public int minCol() {
        int min = 999999;

        for (int i = 0; i < locations.size(); i++) {
            BoardLocation loc = (BoardLocation) locations.get(i);

            if (loc.x < min) {
                min = loc.x;
            }
        }
        return min;
    }

    public int maxRow() {
        int max = -99999999;

        for (int i = 0; i < locations.size(); i++) {
            BoardLocation loc = (BoardLocation) locations.get(i);

            if (loc.y > max) {
                max = loc.y;
            }
        }
        return max;
    }

    public int maxCol() {
        int max = -99999999;

        for (int i = 0; i < locations.size(); i++) {
            BoardLocation loc = (BoardLocation) locations.get(i);

            if (loc.x > max) {
                max = loc.x;
            }
        }
        return max;
    }

    public BoardLocation[] toBoardLocationArray() {
        // Returns null rather than an empty array when there are no locations. The one-element
        // seed array fixes the element type, and toArray allocates a larger BoardLocation array
        // when there are two or more locations.
        if (locations == null || locations.size() == 0) {
            return null;
        }

        return (BoardLocation[]) locations.toArray(new BoardLocation[1]);
    }
}
