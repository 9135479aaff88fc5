/*
 * Compresses a byte array with variable-width LZW and writes the codes to the given stream through
 * a BitFile. Codes start one bit wider than codeSize. The width grows whenever the string table
 * hands out a code above the current maximum. Past 12 bits a clear code is written and the table
 * and width start over. The output opens with a clear code and ends with the last pending string
 * followed by the end code.
 */
package pd.adoppelt;

import java.io.IOException;
import java.io.OutputStream;

class LZWCompressor 
{
  public static void LZWCompress( OutputStream outstream, int codeSize, byte[] indata) throws IOException
  {
    int i;
    short nStringCode;
    int nCharacter;
    int nCodeSize;
    int nMaxCode;
    short nTempCode;
    byte nNextCharacter;

    BitFile file = new BitFile( outstream);
    LZWStringTable stringTable = new LZWStringTable();

    // For codeSize 8, codes start at 9 bits, nMaxCode is 511, the clear code is 256 and the end
    // code is 257.
    nCodeSize = codeSize + 1;
    nMaxCode = ( 1 << nCodeSize ) - 1;
    stringTable.ClearTable( codeSize );
    file.WriteBits( 1 << codeSize, nCodeSize );         // This is the clear code
    
    nStringCode = -1;
    for ( i = 0; i < indata.length; i++){
    	nCharacter = indata[i];
      if ( ( nTempCode =  stringTable.FindCharString( nStringCode, (byte)nCharacter)) != -1 )
        nStringCode = nTempCode;
      else
      {
        file.WriteBits( nStringCode, nCodeSize );  // Write old code
        //
        // Make new table entry
        //
        if ( stringTable.AddCharString( nStringCode, (byte) nCharacter  ) >  nMaxCode )
        {
          //
          // If the string code exceeds the maximum code value, bump
          // the code size.  If the code size goes over 12, reset
          // to the original code size reinitialize the string table.
          //
          if ( ++nCodeSize > 12 )
          {
            // nCodeSize has already been incremented to 13, so the clear code goes out at the
            // 12-bit width still in use.
            file.WriteBits( 1 << codeSize, nCodeSize - 1 );
            stringTable.ClearTable( codeSize );
            nCodeSize = codeSize + 1;
          }
          nMaxCode = ( 1 << nCodeSize ) - 1;
        }
        //
        // This character is not in the table.  Set the string to this
        // character.
        //
        nNextCharacter = (byte) ( nCharacter & 0xff );
        // Masking maps a signed byte to 0..255, so byte -1 restarts the pending string as code
        // 255.
        nStringCode = (short) ( nNextCharacter & 0xff );
      }
    }
    //
    // Send out the last string
    //
    if ( nStringCode != -1 )
      file.WriteBits( nStringCode, nCodeSize );
    //
    // Indicate end of file
    //
    file.WriteBits( ( 1 << codeSize )  + 1, nCodeSize );
    file.Flush();
  }
}
