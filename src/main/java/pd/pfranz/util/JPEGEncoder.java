/*
 * Writes a held BufferedImage as JPEG through ImageIO, either to a caller's stream or to a file
 * path.
 */
package pd.pfranz.util;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGEncoder {

    BufferedImage img;

    public JPEGEncoder(BufferedImage img) {
        this.img = img;
    }

    public void writeFile(String path, double quality) throws IOException {
        BufferedOutputStream outs = null;
        // The stream is flushed and closed in the finally block whether or not the write succeeds;
        // errors from flush or close are swallowed, so only a failure from the write itself
        // reaches the caller.
        outs = new BufferedOutputStream(new FileOutputStream(path));
        try {
            writeFile(outs, quality);
        }
        finally {
            try {
                outs.flush();
                outs.close();
            }
            catch (IOException ioe) {
                ;
            }
        }
    }

    public void writeFile(OutputStream outs, double quality) throws IOException {
        // The caller's stream is left open. ImageIO writes nothing and returns false for an image
        // type no JPEG writer takes, such as one with alpha.
        if (!ImageIO.write(img, "jpg", outs))
            throw new IOException("No JPEG writer for image type " + img.getType());
    }
}
