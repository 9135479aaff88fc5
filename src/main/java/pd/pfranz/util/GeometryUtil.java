/*
 * Converts between degrees and radians and between screen points, bearings and distances in Java's
 * y-down pixel coordinates. getAngle turns the offset between two points into a bearing in [0,
 * 360), and getNewPoint goes the other way, projecting a start point along a bearing by a
 * distance. Both rely on the local toDegrees and toRadians and the PI constant.
 */
package pd.pfranz.util;

import java.awt.Point;

public class GeometryUtil {
    /**
     * PI
     */
    public static final double PI = Math.PI;

    /**
     * Converters degrees to radians
     * 
     * @param degrees
     *            degrees to be converted
     * @return the value to radians
     */
    public static double toRadians(double degrees) {
        return degrees / 180 * PI;
    }

    /**
     * Converters radians to degrees
     * 
     * @param radians
     *            radians to be converted
     * @return the value to degrees
     */
    public static double toDegrees(double radians) {
        return radians * 180 / PI;
    }

    /**
     * Return the angles in degrees using java's coordinate system (x=right,
     * y=down)
     * 
     * @param a
     *            the start point
     * @param b
     *            the end point
     * @param invertY
     *            reflect the y values
     * @return the angle in degrees
     */
    public static double getAngle(Point a, Point b, boolean invertY) {
        // Vertical and horizontal offsets are handled before atan, so the division below never has
        // a zero denominator; a zero-length offset (a equals b) reports 90.
        int riseY = b.y - a.y;
        int runX = b.x - a.x;
        if (invertY) {
            riseY = riseY * -1;
        }
        if (runX == 0) {
            if (riseY >= 0) {
                return 90;
            }
            return 270;
        }

        if (riseY == 0) {
            if (runX > 0) {
                return 0;
            }
            return 180;
        }
        // atan only covers -90 to 90, so the quadrant is fixed from the signs: for b - a = (-1,-1)
        // atan gives 45 and runX < 0 adds 180 for 225; for (1,-1) it gives -45 and riseY < 0 adds
        // 360 for 315.
        double theta = Math.atan((double) riseY / (double) runX);
        theta = toDegrees(theta);
        if (runX < 0) {
            theta = theta + 180;
        } else if (riseY < 0) {
            theta = theta + 360;
        }
        return theta;
    }

    /**
     * Return a new point given the start point, the angle, and the distance.
     * For the angle, 0 points east, 90 points south, 180 points west, and 270
     * points north. This is consistent with java's coordinates system.
     * 
     * @param start
     *            the start point
     * @param angle
     *            the angle in degrees
     * @param dist
     *            the distance in pixels
     * @param invertY
     *            not used
     * @return the end point
     */
    public static Point getNewPoint(Point start, double angle, double dist, boolean invertY) {
        Point end = new Point();
        double theta = toRadians(angle);

        if (start == null) {
            return null;
        }

        // Each offset is truncated toward zero by the int cast, so angle 45 and dist 10 from (0,0)
        // gives (7,7) rather than rounding the 7.07 values.
        end.x = start.x + (int) (dist * Math.cos(theta));
        end.y = start.y + (int) (dist * Math.sin(theta));

        return end;
    }
}
