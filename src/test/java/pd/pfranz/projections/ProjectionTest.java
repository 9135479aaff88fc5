/*
 * Checks projections as used by HexMap. Each dimetric view is set as the map's projection and must
 * convert the origin at scale 10 to a fixed point, and the three-coordinate convert of the
 * isometric view is checked for one input.
 */
package pd.pfranz.projections;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;

import org.junit.jupiter.api.Test;

import pd.pfranz.map.hex.HexMap;

class ProjectionTest {

    @Test
    void dimetricViewsServeAsMapProjections() {
        HexMap map = new HexMap();
        Projection[] views = { new DimetricChinese(0.5, 30), new DimetricSimpleSideView(), new DimetricSimpleTopView() };
        // Expected results for the origin at size 10, in the same order as views.
        Point[] expected = { new Point(4, 2), new Point(5, 2), new Point(2, 5) };
        for (int i = 0; i < views.length; i++) {
            map.setProjection(views[i]);
            assertEquals(expected[i], map.getProjection().convert(new Point(0, 0), 10));
        }
    }

    @Test
    void isometricAddsHalfOfXAndZToY() {
        // The expected y of 5 is half of x=10 plus half of z=0.
        assertEquals(new Point(8, 5), new IsometricNEN2536().convert(10, 0, 0));
    }
}
