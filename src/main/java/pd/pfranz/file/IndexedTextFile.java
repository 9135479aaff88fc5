/*
 * Gives access to a text file's lines by number. open scans the file once and records the byte
 * offset where each line starts. getLine seeks the BufferedLineReader to the recorded offset and
 * reads one line, and getNextLine continues from there. appendLine writes at the end and records
 * the new offset. open must come before every other call.
 */
package pd.pfranz.file;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * IndexedTextFile basic implements an indexed collection of lines. The first line in each collection
 * is line 0. 
 */
public class IndexedTextFile
{
	ArrayList index = new ArrayList();
	RandomAccessFile file;
	BufferedLineReader reader;

	public void open( String filename, boolean readOnly ) throws IOException
	{
		file = new RandomAccessFile( filename, readOnly ? "r" : "rw" );
		reader = new BufferedLineReader(file);
		long position = 0;
		String line;
		// Offsets are taken before each line, e.g. "ab\ncd\n" gives 0 and 3.
		while ( (line = file.readLine() ) != null )
		{
			index.add( new Long(position ));
			position = file.getFilePointer();
		}
	}

	public int getNumOfLines()
	{
		return index.size();
	}

	public void appendLine(String line) throws IOException
	{
		// Writing at the end keeps every recorded offset valid.
		long pos = file.length();
		file.seek( pos );
		file.writeBytes(line);
		file.writeBytes("\n");
		index.add( new Long( pos) );
	}

	public String getLine( int line ) throws IOException
	{
		long position = ( (Long) index.get(line) ).longValue();
		// setPosition refills the buffer, so the next read starts exactly at the line's offset.
		reader.setPosition(position );
		return reader.readLine();
	}
	
	public String getNextLine () throws IOException {
		return reader.readLine();
	}

	/**
	 * @throws IOException
	 *  
	 */
	public void close() throws IOException
	{
		file.close();
	}

}
