/*
 * Static helpers that size a bit field, write a 16-bit value low byte first, and write each string
 * char as a single byte.
 */
package pd.adoppelt;

import java.io.IOException;
import java.io.OutputStream;

class BitUtils 
{
  public static byte BitsNeeded( int n )
  {
    byte nRet;
    // Counts the bits of n-1: n=256 gives 8, n=1 gives 1, n=0 gives 0.
    if ( n-- == 0 )
      return( 0 );

    for ( nRet = 1; (n >>= 1) != 0; nRet++ )
      ;
    return( nRet );
  }

  public static void WriteWord( OutputStream out, short nWord ) throws IOException
  {
    out.write( nWord & 0xff );
    out.write( ( nWord >> 8 ) & 0xff );
  }


  static void WriteString( OutputStream out, String s ) throws IOException
  {
    int i;

    for ( i = 0; i < s.length(); ++i )
      out.write( (byte)s.charAt( i ) );
  }

}
