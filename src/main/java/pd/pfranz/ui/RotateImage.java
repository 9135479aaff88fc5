/*
 * Rotates an AWT image by a whole number of degrees and returns a new image built from a pixel
 * array. Callers set the options first, then call createNewImage. It grabs the source pixels,
 * builds the rotation matrix into the m fields through setRotate, and maps every source pixel onto
 * a padded canvas filled with the background colour. It can then cut that canvas down. Angles 0
 * and 180 skip the matrix, and 0 returns the source image itself.
 */
package pd.pfranz.ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class RotateImage {
   private Image img;
   int angle = 45;
   Color bkgColor;
   ImageObserver obs;
   
   int w;
   int h;
   
   boolean cropImage;
   boolean centerCrop;
   boolean makeSameSize;
   boolean transparentBackground;
   
   double m00; 
   double m01; 
   double m02;
   double m10; 
   double m11; 
   double m12;

   /**
    * Width and height are read only here, so the image should already be loaded: Image.getWidth
    * returns -1 while the size is unknown.
    */
   public RotateImage(Image img, Color bkgColor, ImageObserver obs) {
      super();
      this.img = img;
      this.bkgColor = bkgColor;
      this.obs = obs;
      w = img.getWidth(obs);
      h = img.getHeight(obs);
   }

   public void setCropImage(boolean cropImage) {
      this.cropImage = cropImage;
   }

   public void setMakeSameSize(boolean makeSameSize) {
      this.makeSameSize = makeSameSize;
   }

   public void setCenterCrop(boolean centerCrop) {
      this.centerCrop = centerCrop;
   }

   public void setRotateAngle(int angle) {
      this.angle = angle;
   }

   public void setTransparentBackground(boolean val) {
      transparentBackground = val;
   }


   /**
    * Fills m00..m12 with a 2x3 affine rotation by a radians about (x0, y0): x' = cos*x - sin*y +
    * x0*(1-cos) + y0*sin, and likewise for y'. The pivot therefore maps to itself.
    */
   protected void setRotate(double a, double x0, double y0) {
      double sa = Math.sin(a);
      double ca = Math.cos(a);
      double g = 1 - ca;
      
      m00 = ca;
      m01 = -sa;
      m02 = x0*g + y0*sa;
      
      m10 = sa;
      m11 = ca;
      m12 = y0*g - x0*sa;
   }
   /**
    * Channels are taken from a packed ARGB int; for example 0xFF336699 gives r 51, g 102 and b
    * 153.
    */
   public int getRed(int color) {
      return ( (color >> 16) & 255);      
   }

   public int getGreen(int color) {
      return ( (color >> 8) & 255);
   }

   public int getBlue(int color) {
      return ( (color >> 0) & 255);
   }
   public String getColorString(int color) {
      return "r = "+getRed(color)+", g = "+getGreen(color)+", b = "+getBlue(color);
   }
   public Image createNewImage(int newW,int newH) {
      int bkgPixel;
      int r_w, r_h;
      int pixel;
      int[] img_pixels = new int[w*h];
      
      int newRotW = newW;
      int newRotH = newH;
      
      if (angle == 0)
	 return img;
      
      PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, img_pixels, 0, w);
      try {
	 // If the grab is interrupted, the message is printed and rotation goes on with whatever
	 // pixels were grabbed.
	 pg.grabPixels();
      } catch (InterruptedException exception) {
	 System.out.println("Pixel grab interrupted for some reason.");
      }
      
      if (angle == 180) {
	 // Half-turn in place: each pixel in the first half of the array swaps with its point mirror
	 // at index (h-1-y)*w + (w-1-x); of an odd-height image that takes half the middle row.
	 for (int y = 0; y < (h+1)/2; y++)
	    for (int x = 0; x < w && y*w+x < w*h/2; x++) {
		  pixel = img_pixels[y*w+x];
		  img_pixels[y*w+x] = img_pixels[(h-(y+1))*w+(w-(x+1))];
		  img_pixels[(h-(y+1))*w+(w-(x+1))] = pixel;
	    }
	 Image newImage = Toolkit.getDefaultToolkit().createImage(
	    new MemoryImageSource(w, h, img_pixels, 0, w));
	 UIUtil.waitToBeLoaded(newImage);
	 
	 return newImage;
      }
      setRotate(angle * 2*Math.PI / 360, w/2, h/2);
      
      // Padding per side is half the diagonal minus half the side, so any rotation about the
      // centre fits. For 100x100, sqrt(5000) is 70.7, r_w is 70 - 50 = 20, and the canvas is
      // 140x140. A larger size asked for widens the padding to reach it.
      r_w = (int)(Math.sqrt( (w/2)*(w/2) + (h/2)*(h/2) ) - w/2);
      r_h = (int)(Math.sqrt( (w/2)*(w/2) + (h/2)*(h/2) ) - h/2);
      r_w = Math.max(r_w, (newW - w) / 2);
      r_h = Math.max(r_h, (newH - h) / 2);
      int[] trans_pixels = new int[(w + 2*r_w)*(h + 2*r_h)];
      bkgPixel = bkgColor.getRGB();
      
      // Clearing the top byte gives the background zero alpha but keeps its RGB, which the crop
      // test below still matches.
      if (transparentBackground)
	 bkgPixel &= 0xffffff;
      for (int i = 0; i < trans_pixels.length; i++) 
	 trans_pixels[i] = bkgPixel;
      
      int newY, newX;
      for (int y = 0; y < h; y++) {
	 for (int x = 0; x < w; x++) {
	    // Forward mapping: each source pixel is sent to its rotated position, then shifted by the
	    // padding into canvas coordinates.
	    newX = (int) (m00 * x + m01 * y + m02);
	    newY = (int) (m10 * x + m11 * y + m12);
	    
	    newX += ((w + 2*r_w) - (w)) / 2;
	    newY += ((h + 2*r_h) - (h)) / 2;
	    if (newY <= 0 || newX <= 0 || newX >= (w+2*r_w) || newY >= (h+2*r_h)) continue;
	    // The pixel is written to its target and to the eight neighbours, which fills the gaps
	    // that rounding leaves between forward-mapped pixels.
	    int targets[] = {(w+2*r_w)*newY+newX, 
			(w+2*r_w)*(newY-1)+newX, (w+2*r_w)*(newY+1)+newX, 
			(w+2*r_w)*(newY-1)+(newX+1), (w+2*r_w)*(newY+1)+(newX-1), 
			(w+2*r_w)*(newY+1)+(newX+1), (w+2*r_w)*(newY-1)+(newX-1), 
			(w+2*r_w)*(newY)+(newX+1), (w+2*r_w)*(newY)+(newX-1)};
	    for (int p = 0; p < targets.length; p++) {
	       if(targets[p] >= trans_pixels.length || targets[p] < 0) continue;
	       trans_pixels[targets[p]] = img_pixels[w * y + x];
	    }
	 }
      }
      newRotW = w + 2*r_w;
      newRotH = h + 2*r_h;
      Image newImage;
      if (cropImage || makeSameSize || centerCrop) {
	 int bkgRgb = bkgColor.getRGB();
	 int maxx = 0, maxy = 0, minx = newRotW, miny = newRotH;
	 
	 for (int y = 0; y < newRotH; y++)
	    for (int x = 0; x < newRotW; x++) {
	       // Only RGB is compared, so a cleared alpha still counts as background; the loop finds
	       // the bounding box of all pixels that are not background.
	       if ((trans_pixels[y*newRotW+x] & 0x00ffffff) != (bkgRgb & 0x00ffffff)) {
		  if (y > maxy) maxy = y;
		  if (y < miny) miny = y;
		  if (x > maxx) maxx = x;
		  if (x < minx) minx = x;
	       }
	    }
	 if (makeSameSize || centerCrop) {
	    int hOffset, wOffset;
	    
	    // Centres a box on the content's midpoint and pulls it back inside the canvas. For
	    // example, with canvas width 140 and halfW 50, a midpoint of 120 becomes 90, giving x from
	    // 40 to 140.
	    if (centerCrop) {
	       int halfW, halfH;
	       wOffset = (maxx + minx) / 2;
	       hOffset = (maxy + miny) / 2;
	       // the box takes the original width and height
	       halfW = w / 2;
	       halfH = h / 2;
	       
	       if (wOffset + halfW > newRotW) wOffset = newRotW - halfW;
	       if (wOffset - halfW < 0) wOffset = halfW;
	       if (hOffset + halfH > newRotH) hOffset = newRotH - halfH;
	       if (hOffset - halfH < 0) hOffset = halfH;
	       
	       minx = wOffset - halfW;
	       maxx = wOffset + halfW;
	       miny = hOffset - halfH;
	       maxy = hOffset + halfH;
	    }
	    else {
	       // Keeps a box the size of the original, starting at the content's top-left corner, and
	       // shifts it back when it would run past the canvas edge.
	       if (minx + w > newRotW) {
		  minx = newRotW - w;
		  maxx = newRotW - 1;
	       }
	       else
		  maxx = minx + w;
	       
	       if (miny + h > newRotH) {
		  miny = newRotH - h;
		  maxy = newRotH - 1;
	       }
	       else
		  maxy = miny + h;
	    }
	 }
	 
	 int sub_pixels[] = new int[(maxx-minx)*(maxy-miny)];
	 int l = 0;
	 // Copies row by row from the canvas, whose row stride is newRotW, into a tight array whose
	 // stride is the box width.
	 for (int i = miny; i < maxy; i++, l++)
	    System.arraycopy(trans_pixels, i*newRotW + minx, sub_pixels, l*(maxx-minx), maxx-minx); 
	 MemoryImageSource mis = new MemoryImageSource(maxx-minx,maxy-miny,sub_pixels,0,maxx-minx);
	 newImage = Toolkit.getDefaultToolkit().createImage(mis);
      }
      else {
	 MemoryImageSource mis = new MemoryImageSource(newRotW,newRotH,trans_pixels,0,newRotW);
	 newImage = Toolkit.getDefaultToolkit().createImage(mis);
      }
      trans_pixels = null;
      return newImage;
   }
}
