/*
 * Packs variable-width codes into bytes, lowest bit first, and writes the bytes to a stream as GIF
 * data sub-blocks: a count byte followed by at most 255 bytes. Flush writes the bytes still pending,
 * including a last partly filled byte. The zero-length block that ends the data is left to the
 * caller.
 */
package pd.adoppelt;

import java.io.IOException;
import java.io.OutputStream;

class BitFile
{
  OutputStream output;
  byte buffer[] = new byte[ 255 ];
  int count;
  // Bits not yet making up a whole byte, lowest bit first, and how many of them there are.
  int pending;
  int pendingBits;

  public BitFile( OutputStream output )
  {
    this.output = output;
  }

  public void WriteBits( int code, int numBits ) throws IOException
  {
    pending |= ( code & ( ( 1 << numBits ) - 1 ) ) << pendingBits;
    pendingBits += numBits;
    while ( pendingBits >= 8 )
    {
      PutByte( pending & 0xff );
      pending >>>= 8;
      pendingBits -= 8;
    }
  }

  public void Flush() throws IOException
  {
    if ( pendingBits > 0 )
      PutByte( pending & 0xff );
    pending = 0;
    pendingBits = 0;
    WriteBlock();
  }

  void PutByte( int b ) throws IOException
  {
    buffer[ count++ ] = (byte)b;
    if ( count == buffer.length )
      WriteBlock();
  }

  void WriteBlock() throws IOException
  {
    if ( count > 0 )
    {
      output.write( count );
      output.write( buffer, 0, count );
      count = 0;
    }
  }
}
