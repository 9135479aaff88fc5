/*
 * Reads lines from a RandomAccessFile through a block buffer, and keeps the previously read block
 * in prevBuffer, which readByte serves from while current is negative. setPosition seeks and fills
 * the first block. readByte hands out bytes and refills on demand. readLine gathers bytes up to
 * LF, CR or CRLF into a growable line buffer and decodes them with the given encoding or the
 * platform default. setPosition must be called before reading: the counters start at -1, so
 * readByte reports end of file until a block is filled.
 */
package pd.pfranz.file;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * BufferedLineReader implements an interface to a file that will read the lines of the file.
 * Setting the position in the file implicitly sets the first line to be read. 
 *   
 */
public class BufferedLineReader
{
	/**
	 * The size of the buffer used by default in its reads from the file.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 8192;

	/**
	 * Carriage return.
	 */
	public static final byte returnChar = 13;
	
	/**
	 * Line feed.
	 */
	public static final byte newLineChar = 10;

	RandomAccessFile file;

	/**
	 * buffer holds the current block, prevBuffer the block before it, and lineBuffer collects one
	 * line, starting at twice the block size.
	 */
	byte[] buffer, prevBuffer, lineBuffer;

	/**
	 * current is the index of the next byte in buffer. A byte count of -1 means nothing has been
	 * read yet, the file has ended or the last read failed.
	 */
	int current, numOfBytesInPrevBuffer=-1, numOfBytesInBuffer=-1;

	/**
	 * File offset of buffer[0], so that offset plus current is the logical position.
	 */
	long currentFilePos;

	/**
	 * Last failure from fill, kept so that callers can rethrow it later.
	 */
	IOException exceptionThrown;

	/**
	 * Null means the platform default charset.
	 */
	String encoding;

	/**
	 * Creates an object that reads lines in the RandomAccessFile. Lines are decoded with the
	 * platform's default encoding.
	 */
	public BufferedLineReader( RandomAccessFile file ) throws IOException
	{
		this( file, DEFAULT_BUFFER_SIZE );
	}

	/**
	 * No change in the file pointer.
	 * 
	 * @param file
	 * @param encoding
	 */
	public BufferedLineReader( RandomAccessFile file, String encoding ) throws IOException
	{
		this( file, DEFAULT_BUFFER_SIZE );
		this.encoding = encoding;
	}

	/**
	 * No change in the file pointer.
	 * 
	 * @param file
	 * @param bufferSize
	 */
	public BufferedLineReader( RandomAccessFile file, int bufferSize )
			throws IOException
	{
		this.file = file;
		this.buffer = new byte[bufferSize];
		this.prevBuffer = new byte[bufferSize];
		lineBuffer = new byte[bufferSize * 2];
	}

	/**
	 * @param file
	 * @param bufferSize
	 * @param encoding
	 */
	public BufferedLineReader( RandomAccessFile file, int bufferSize, String encoding )
			throws IOException
	{
		this( file, bufferSize );
		this.encoding = encoding;
	}

	/**
	 * @param newPointer
	 */
	public void setPosition( long newPointer ) throws IOException
	{
		// A negative value skips the seek, so the next block is read from the file's current
		// pointer, which after earlier reads lies at the end of the last block.
		if ( newPointer >= 0 )
			file.seek( newPointer );
		fill();
		if ( exceptionThrown != null )
		{
			throw exceptionThrown;
		}

	}

	/**
	 * Reads the next block of the file into the buffer, keeping the previous block in prevBuffer.
	 * An IOException is stored in <code>exceptionThrown</code> instead of being thrown, and the
	 * buffer is then marked empty.
	 */
	protected final void fill()
	{
		try
		{
			exceptionThrown = null;
			// Recorded before the read, so it is the offset of the block's first byte.
			currentFilePos = file.getFilePointer();
			// The previous block is replaced only when the old block held data; after an
			// end-of-file read it keeps the last real block.
			if (numOfBytesInBuffer > 0){
				System.arraycopy( buffer, 0, prevBuffer, 0, numOfBytesInBuffer );
				numOfBytesInPrevBuffer = numOfBytesInBuffer;
			}
			// read returns -1 at end of file, which readByte turns into an EOFException.
			numOfBytesInBuffer = file.read( buffer );
			current = 0;
		}
		catch (IOException e)
		{
			exceptionThrown = e;
			numOfBytesInBuffer = -1;
		}
	}

	/**
	 * readByte is the most basic reading call. It reads the next byte on the buffer. If <code>numOfBytesInBuffer == -1</code> and
	 * <code>exceptionThrown != null</code> then the exception is thrown. If <code>numOfBytesInBuffer == -1</code> and
	 * <code>exceptionThrown == null</code> then an EOFException is thrown. Otherwise, text is read from the file
	 * even if <code>exceptionThrown != null</code>.
	 */
	public byte readByte() throws IOException
	{
		// When current is negative, the prevBuffer branch reads prevBuffer[current +
		// numOfBytesInPrevBuffer]; e.g. current -1 with 8192 bytes gives index 8191, and current
		// then becomes 0.
		if ( numOfBytesInBuffer < 0 )
		{
			if ( exceptionThrown != null )
			{
				throw exceptionThrown;
			}
			throw new EOFException( "No Bytes in Buffer to read" );

		}
		//if negative then it's from the previous buffer
		if (current < 0)
			return prevBuffer[current++ + numOfBytesInPrevBuffer];

		// Running off the block triggers a refill, e.g. after index 8191 of an 8192-byte block
		// current is 8192, and the next byte is buffer[0] of the following block.
		if ( current == numOfBytesInBuffer )
		{
			fill();
		}

		// Checked again because the refill may have hit end of file or failed.
		if ( numOfBytesInBuffer < 0 )
		{
			if ( exceptionThrown != null )
			{
				throw exceptionThrown;
			}
			throw new EOFException( "No Bytes in Buffer to read" );

		}
		return buffer[current++];
	}

	/**
	 * readLine reads the next line from the buffer. Returns null if the end of the file is
	 * reached before any character is read; other IOExceptions are rethrown.
	 * 
	 * @return the line read
	 */
	public String readLine() throws IOException {
		boolean eof = false; //by default no line read
		byte bTemp;
		int index = 0;
		try{
			boolean newLineFound = false;
			int numOfBytesRead = 0;
			do {

				// An EOFException from any read ends the loop and is handled below.
				bTemp = readByte();
				numOfBytesRead++;
				if (bTemp == newLineChar) { //	new line, so we have a new line
					newLineFound = true;
				} else if (bTemp == returnChar) {
					// Peeks one byte after CR. If it is not LF, current is stepped back so that
					// byte starts the next line; CRLF is consumed as one break.
					if (readByte() != newLineChar){ //just peeking whats next
						current--;	//dont want to read it
					}
					else {
						numOfBytesRead++;
					}
					newLineFound = true;
				} else {
					lineBuffer[index++] = bTemp;
					// The line buffer grows by DEFAULT_BUFFER_SIZE when full, e.g. 16384 becomes
					// 24576.
					if ( index == lineBuffer.length )
					{
						byte[] tempLineBuffer = new byte[lineBuffer.length + DEFAULT_BUFFER_SIZE];
						System.arraycopy( lineBuffer, 0, tempLineBuffer, 0, lineBuffer.length );
						lineBuffer = tempLineBuffer;
					}
				}
			} while ( !newLineFound );
		}
		catch (EOFException e)
		{
			// End of file ends the line; bytes read before it are still returned.
			eof = true;
		}
		catch (IOException e)
		{ 
			throw e; 
		}
		// An empty line gives "", while end of file before any byte gives null.
		if ( index == 0 )
		{ //no characters have been read in
			if ( eof )
			{
				return null;
			}
			return "";
		}
		if ( encoding == null )
		{
			return new String( lineBuffer, 0, index );
		}
		else
		{
			return new String( lineBuffer, 0, index, encoding );
		}

	}

	/**
	 * Logical position of the next byte, e.g. a block read at offset 100 with current 5 gives 105.
	 */
	public long getFilePointer()
	{
		return currentFilePos + current;
	}
}
