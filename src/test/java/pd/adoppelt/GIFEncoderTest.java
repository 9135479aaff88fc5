/*
 * Round-trips images through GIFEncoder and reads them back with ImageIO to check every pixel. One
 * test also walks the encoded bytes by the GIF layout to check how the image data ends. The other
 * tests cover a full 256-color palette large enough to need a code table reset, and the refusal of
 * a 257th color.
 */
package pd.adoppelt;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class GIFEncoderTest {

    /**
     * Writes into memory so the tests can both decode the bytes and inspect them directly.
     */
    static byte[] encode(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GIFEncoder(img).Write(out);
        return out.toByteArray();
    }

    /**
     * Compares only the low 24 bits, so any alpha the decoder sets on read-back does not matter.
     */
    static void assertSamePixels(BufferedImage img, byte[] gif) throws Exception {
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(gif));
        assertEquals(img.getWidth(), back.getWidth());
        assertEquals(img.getHeight(), back.getHeight());
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                assertEquals(img.getRGB(x, y) & 0xffffff, back.getRGB(x, y) & 0xffffff, "pixel " + x + "," + y);
    }

    @Test
    void fewColorsRoundTripWithOneTerminator() throws Exception {
        int[] colors = { 0xff0000, 0x00ff00, 0x0000ff };
        BufferedImage img = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 5; y++)
            for (int x = 0; x < 7; x++)
                img.setRGB(x, y, colors[(x * y + x) % 3]);
        byte[] gif = encode(img);
        assertSamePixels(img, gif);

        // Walk the data sub-blocks: the single zero-length block must be followed by the trailer.
        int pos = 13 + 3 * (2 << (gif[10] & 7)) + 10;
        // pos now points at the LZW minimum code size, which the encoder must write as 2 for this
        // small palette.
        assertEquals(2, gif[pos++]);
        // Each sub-block is a length byte followed by that many data bytes, so pos jumps length +
        // 1 until it reaches a zero length byte.
        while (gif[pos] != 0)
            pos += (gif[pos] & 0xff) + 1;
        assertEquals(gif.length - 2, pos);
        assertEquals(';', gif[pos + 1]);
    }

    @Test
    void fullPaletteLargeImageResetsTableAndRoundTrips() throws Exception {
        // A fixed seed makes the random pixels, and any failure, reproducible.
        Random random = new Random(7);
        BufferedImage img = new BufferedImage(256, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++)
            for (int x = 0; x < 256; x++)
                img.setRGB(x, y, y < 2 ? x * 0x010101 : random.nextInt(256) * 0x010101);
        assertSamePixels(img, encode(img));
    }

    @Test
    void moreThan256ColorsRefused() {
        // x runs from 0 to 256, so there are 257 distinct colors, one more than a GIF palette can
        // hold.
        BufferedImage img = new BufferedImage(257, 1, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 257; x++)
            img.setRGB(x, 0, x);
        assertThrows(AWTException.class, () -> new GIFEncoder(img));
    }
}
