/*
 * The string table of the LZW compressor. A string is a known prefix code followed by one byte.
 * The single bytes are the root codes 0..255 and are never stored; longer strings get codes that
 * count up from two past the clear code, (1 << codeSize) + 2.
 */
package pd.adoppelt;

import java.util.Hashtable;

class LZWStringTable
{
  // Keyed by prefix code and byte, ( prefix << 8 ) | byte, giving the string's code.
  Hashtable strings = new Hashtable();
  short nextCode;

  public LZWStringTable()
  {
  }

  public void ClearTable( int codeSize )
  {
    strings.clear();
    nextCode = (short)( ( 1 << codeSize ) + 2 );
  }

  /**
   * Returns the code of prefix followed by c, or -1 when the table does not hold it; prefix -1
   * stands for the empty string, so c alone gives its root code.
   */
  public short FindCharString( short prefix, byte c )
  {
    if ( prefix == -1 )
      return (short)( c & 0xff );
    Short code = (Short)strings.get( new Integer( ( prefix << 8 ) | ( c & 0xff ) ) );
    if ( code == null )
      return -1;
    return code.shortValue();
  }

  public short AddCharString( short prefix, byte c )
  {
    strings.put( new Integer( ( prefix << 8 ) | ( c & 0xff ) ), new Short( nextCode ) );
    return nextCode++;
  }
}
