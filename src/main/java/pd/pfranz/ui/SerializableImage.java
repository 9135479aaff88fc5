/*
 * Keeps an image in a serializable form. The pixels are grabbed into an int array and held in a
 * RunLengthEncode, together with width and height, while the Image itself is transient. After
 * deserialization image is null, and getImage rebuilds it from encoded.getBytes and caches it.
 */
package pd.pfranz.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.Serializable;

import pd.pfranz.util.RunLengthEncode;

public class SerializableImage implements Serializable {
   static final long serialVersionUID = 5645891486671379027L;
   transient Image image;
   RunLengthEncode encoded;
   protected int width, height;
   
   public SerializableImage(Image image, ImageObserver obs) {
      super();
      this.image = image;
      grabBytes(obs);
   }
   public SerializableImage() {
      super();
   }
   /**
    * The image must be loaded, because getWidth and getHeight size the pixel array. An interrupted
    * grab is printed and encoded anyway.
    */
   protected void grabBytes(ImageObserver obs) {
      width = image.getWidth(obs);
      height = image.getHeight(obs);
      int[] img_pixels = new int[width*height];
      PixelGrabber pg;
      
      pg = new PixelGrabber(image, 0, 0, width, height, img_pixels, 0, width);
      try {
	 pg.grabPixels();
      } catch (InterruptedException exception) {
	 System.out.println("Pixel grab interrupted for some reason.");
      }
      encoded = new RunLengthEncode(img_pixels);
   }

   public Image getImage() {
      if (image != null)
	 return image;
      
      // Returns null when nothing was ever grabbed, as happens after the no-argument constructor.
      if (encoded != null && encoded.getBytes() != null) {
	 image = Toolkit.getDefaultToolkit().createImage(
	    new MemoryImageSource(width, height, encoded.getBytes(), 0, width));
	 UIUtil.waitToBeLoaded(image);
	 return image;
      }
      return null;
   }
   public void setImage(Image image, ImageObserver obs) {
      this.image = image;
      grabBytes(obs);
   }
   public int getWith() {
      return width;
   }
   public int getHeight() {
      return height;
   }

   /**
    * Equality rests on the encoded pixels alone; width, height and the cached image are not
    * compared.
    */
   public boolean equals(Object other) {
      if (!(other instanceof SerializableImage)) return false;
      if (other == null) return false;
      return encoded.equals(((SerializableImage)other).encoded);
   }
}
