/*
 * Makes every pixel of one exact ARGB value fully transparent. It runs the image's producer
 * through an RGB filter and builds a new image from the filtered source, leaving the input image
 * as it is.
 */
package pd.pfranz.ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * This class provides a way to make one color of an image transparent.
 */
public class TransparentImage
{
   /**
    * makeTransparent is a static method which looks for the given color
    * (including its alpha value) and makes it transparent.
    *
    * @param image The image which is to be manipulated.
    * @param c     The color which is to be made transparent.
    * @return The transparent image.
    */
   public static Image makeTransparent (Image image, Color c)
   {
      // The toolkit builds the returned image from the filtered producer, so pixels are filtered
      // when the image is first loaded or drawn.
      return Toolkit.getDefaultToolkit()
         .createImage (new FilteredImageSource (image.getSource(),
            new TransparentFilter (c)));
   }

   /**
    * TransparentFilter is a simple filter which clears the alpha value of
    * every pixel matching the given color and leaves all others unchanged.
    */
   public static class TransparentFilter extends RGBImageFilter
   {
      /**
       * Packed ARGB value from Color.getRGB(). A pixel must match all 32 bits, alpha included, to
       * be cleared.
       */
      protected int myRgb;

      public TransparentFilter (Color color)
      {
         myRgb = color.getRGB();
      }

      public int filterRGB (int x, int y, int rgb)
      {
         if (rgb != myRgb)
         {
            System.out.println ("rgb = " + rgb);
            return rgb;
         }
         else
         {
            // Masking drops only the alpha byte and keeps the color bits, e.g. 0xFFFF0000 becomes
            // 0x00FF0000.
            return rgb & 0x00FFFFFF;
         }
      }
   }
}
