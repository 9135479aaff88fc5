package pd.pfranz.map.hex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateMapFileTest {

    @Test
    void writesGifAndJpegWithCounterAtItsCell(@TempDir File dir) throws Exception {
        // A red counter with a transparent rim.
        BufferedImage counter = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        for (int y = 4; y < 36; y++)
            for (int x = 4; x < 36; x++)
                counter.setRGB(x, y, 0xffff0000);
        ImageIO.write(counter, "png", new File(dir, "red.png"));
        // The line with a location that is not a number is skipped; the map is still written.
        Files.write(new File(dir, "counters.txt").toPath(),
                "image red = red.png\ncounter red = x2B\ncounter red = 22B\n".getBytes());

        for (String name : new String[] { "map.gif", "map.jpg" }) {
            String out = new File(dir, name).getPath();
            CreateMapFile.main(new String[] { "4", "3", "30", out, new File(dir, "counters.txt").getPath(), dir.getPath() });
            BufferedImage img = ImageIO.read(new File(out));
            assertEquals(196, img.getWidth(), name);
            assertEquals(187, img.getHeight(), name);
            // Hex (2,2) has its center at (75,108), and the whole counter is drawn around it; the
            // board around is white.
            for (int d = -10; d <= 10; d += 10) {
                int rgb = img.getRGB(75 + d, 108 - d);
                assertTrue((rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60 && (rgb & 0xff) < 60, name + " " + Integer.toHexString(rgb));
            }
            assertEquals(0xffffff, img.getRGB(160, 160) & 0xffffff, name);
        }
    }
}
