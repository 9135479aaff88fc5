/*
 * Checks RotateImage output. pixels reads an image into an ARGB array with PixelGrabber, and
 * rotate turns a source by an angle with center crop and transparent background switched on. The
 * tests check the result size and chosen pixels to see where the source's blue strip ends up.
 */
package pd.pfranz.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.jupiter.api.Test;

class RotateImageTest {

    static final int RED = 0xffff0000, BLUE = 0xff0000ff;

    static int[] pixels(Image img, int w, int h) throws InterruptedException {
        int[] p = new int[w * h];
        // grabPixels waits until all pixels have been delivered, so the array is complete when it
        // returns.
        new PixelGrabber(img, 0, 0, w, h, p, 0, w).grabPixels();
        return p;
    }

    static Image rotate(BufferedImage src, int angle) {
        RotateImage ri = new RotateImage(src, Color.WHITE, null);
        ri.setRotateAngle(angle);
        ri.setCenterCrop(true);
        ri.setTransparentBackground(true);
        // The image comes back loaded, so its size is known at once.
        return ri.createNewImage(400, 400);
    }

    @Test
    void centerCropAloneKeepsSourceSizeTurningClockwise() throws Exception {
        // 40x40 red square whose top 8 rows are blue.
        BufferedImage src = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 40; x++)
                src.setRGB(x, y, y < 8 ? BLUE : RED);

        Image quarter = rotate(src, 90);
        assertEquals(40, quarter.getWidth(null));
        assertEquals(40, quarter.getHeight(null));
        int[] p = pixels(quarter, 40, 40);
        // Indices are row*40+column, so this reads row 20, column 35, near the right edge.
        assertEquals(BLUE, p[20 * 40 + 35]);   // top strip now on the right
        assertEquals(RED, p[20 * 40 + 5]);

        Image sixth = rotate(src, 60);
        assertEquals(40, sixth.getWidth(null));
        p = pixels(sixth, 40, 40);
        assertEquals(BLUE, p[12 * 40 + 33]);
        assertEquals(RED, p[20 * 40 + 20]);
        // An alpha of 0 in the corner shows that the turned square no longer reaches it, leaving
        // transparent background there.
        assertEquals(0, p[1 * 40 + 1] >>> 24);   // corner is transparent padding

        // A wide picture keeps its own width and height.
        Image wide = rotate(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), 90);
        assertEquals(40, wide.getWidth(null));
        assertEquals(20, wide.getHeight(null));
    }

    @Test
    void halfTurnMirrorsMiddleRowOfOddHeight() throws Exception {
        BufferedImage src = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 12; i++)
            src.setRGB(i % 4, i / 4, 0xff000000 | i);
        RotateImage ri = new RotateImage(src, Color.WHITE, null);
        ri.setRotateAngle(180);
        Image img = ri.createNewImage(4, 3);
        int[] p = pixels(img, 4, 3);
        // A half turn reverses pixel order, so index i gets source value 11-i, and the middle row
        // of the three maps onto itself mirrored.
        for (int i = 0; i < 12; i++)
            assertEquals(0xff000000 | (11 - i), p[i], "index " + i);
    }
}
