/*
 * Writes an AWT image as a GIF: header, logical screen descriptor, a global colour table holding
 * the image's distinct colours in the order they are first met, one image descriptor and the
 * LZW-compressed colour indexes, then the block terminator and the trailer. The pixels are grabbed
 * when the encoder is built; an image of more than 256 colours is refused there.
 */
package pd.adoppelt;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class GIFEncoder
{
  int width;
  int height;
  byte pixels[];
  Vector colors = new Vector();

  public GIFEncoder( Image image ) throws AWTException
  {
    width = image.getWidth( null );
    height = image.getHeight( null );
    int values[] = new int[ width * height ];
    PixelGrabber grabber = new PixelGrabber( image, 0, 0, width, height, values, 0, width );
    try
    {
      if ( !grabber.grabPixels() )
        throw new AWTException( "Grabber returned false: " + grabber.status() );
    }
    catch ( InterruptedException e )
    {
      throw new AWTException( "Pixel grab interrupted" );
    }

    Hashtable indexes = new Hashtable();
    pixels = new byte[ width * height ];
    for ( int i = 0; i < values.length; i++ )
    {
      Integer rgb = new Integer( values[ i ] & 0xffffff );
      Integer index = (Integer)indexes.get( rgb );
      if ( index == null )
      {
        if ( colors.size() == 256 )
          throw new AWTException( "Too many colors for a GIF" );
        index = new Integer( colors.size() );
        indexes.put( rgb, index );
        colors.addElement( rgb );
      }
      pixels[ i ] = index.byteValue();
    }
  }

  public void Write( OutputStream output ) throws IOException
  {
    int bits = BitUtils.BitsNeeded( colors.size() );
    if ( bits == 0 )
      bits = 1;

    BitUtils.WriteString( output, "GIF87a" );
    BitUtils.WriteWord( output, (short)width );
    BitUtils.WriteWord( output, (short)height );
    // Global colour table present, 8 bits of colour resolution, table of 2^bits entries.
    output.write( 0x80 | 0x70 | ( bits - 1 ) );
    output.write( 0 );
    output.write( 0 );
    for ( int i = 0; i < ( 1 << bits ); i++ )
    {
      int rgb = 0;
      if ( i < colors.size() )
        rgb = ( (Integer)colors.elementAt( i ) ).intValue();
      output.write( ( rgb >> 16 ) & 0xff );
      output.write( ( rgb >> 8 ) & 0xff );
      output.write( rgb & 0xff );
    }

    output.write( ',' );
    BitUtils.WriteWord( output, (short)0 );
    BitUtils.WriteWord( output, (short)0 );
    BitUtils.WriteWord( output, (short)width );
    BitUtils.WriteWord( output, (short)height );
    output.write( 0 );

    // The LZW minimum code size may not be below 2.
    int codeSize = Math.max( 2, bits );
    output.write( codeSize );
    LZWCompressor.LZWCompress( output, codeSize, pixels );
    output.write( 0 );
    output.write( ';' );
  }
}
