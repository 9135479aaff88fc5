/*
 * Checks that getHexesAtRange returns exactly 6 × range distinct hexes, each at the requested
 * range from the centre, with the hex straight north first.
 */
package pd.pfranz.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import pd.pfranz.map.BoardLocation;

class HexMapUtilTest {

    @Test
    void ringHoldsEachHexOnceStartingNorth() {
        BoardLocation centre = new BoardLocation(5, 5);
        for (int range = 1; range <= 3; range++) {
            List ring = HexMapUtil.getHexesAtRange(centre, range);
            assertEquals(6 * range, ring.size());
            assertEquals(6 * range, new HashSet(ring).size());
            // For centre (5, 5) and range 2 the first hex is (5, 3): same column, row reduced by
            // the range.
            assertEquals(new BoardLocation(5, 5 - range), ring.get(0));
            for (int i = 0; i < ring.size(); i++) {
                assertEquals(range, HexMapUtil.range(centre, (BoardLocation) ring.get(i)));
            }
        }
        // Range 0 gives an empty list, not the centre itself.
        assertTrue(HexMapUtil.getHexesAtRange(centre, 0).isEmpty());
    }
}
