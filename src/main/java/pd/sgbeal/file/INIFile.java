/*
 * Reads simple key=value lines from a file into a Hashtable and offers string, integer and
 * presence lookups on it. readFile must run before the getters see any data. put adds or replaces
 * entries in memory only, and nothing is written back.
 */
package pd.sgbeal.file;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class INIFile
{
    String fileName;
    String string;
	
	Hashtable hashLines;
		
	public INIFile( String fname )
	{
		fileName = new String( fname );
		hashLines = new Hashtable();
	}
	
	public int size()
	{
		return hashLines.size();
	}
	
	public void readFile() throws java.io.FileNotFoundException
	{
		StringBuffer buffOut = new StringBuffer();
		
		BufferedReader in = null;
		
		String sTemp = null;
		int i = 0;
		String key;
		String value;
		
		try {
			in = new BufferedReader(
					new FileReader(fileName)
			);
		}

		catch (FileNotFoundException ex)
		{
			log("INIFile.readFile(" + fileName + ") - file not found!");
			throw new FileNotFoundException(
					"INIFile.readFile(" + fileName + ") - file not found!"
			);
		}

		try
		{
			// Reading stops as soon as ready() reports no buffered input. A read error goes to
			// standard error, and the entries stored so far are kept.
			while (in.ready())
			{
				sTemp = (new String(in.readLine()));
				
				if( sTemp.startsWith( ";" ) ) // skip "comment" lines
				{
					continue;
				}
				
				// A line counts only if it does not start with a semicolon and has an = after its
				// first character. StringTokenizer drops empty tokens, so "name=Bob" stores name
				// as Bob, "a==b" stores a as b, and "a=b=c" or "a=" are skipped.
				if( sTemp.indexOf( "=" ) > 0 )
				{
					StringTokenizer st = new StringTokenizer
						(
							sTemp,
							"="
						);
					if( st.countTokens() == 2 )
					{
						key = (String)st.nextElement();
						value = (String)st.nextElement();
						hashLines.put( key, value );
						i++;
					}
				}
			}
		}

		catch (NoSuchElementException nsee)
		{
		}
		catch (IOException e)
		{
			if (buffOut.length() < 1)
					System.err.println("EXCEPTION: INIFile: string buffer empty!");
			else
					System.err.println("EXCEPTION: INIFile: " + e.toString());
		}

		try
		{
			in.close();
		}
		catch (IOException ex)
		{
			log("EXCEPTION: " + ex.toString());
		}
	}
	
	public String toString()
	{
		return string;
	}

	public String[] getKeys()
	{
		// The order follows the Hashtable's enumeration, not the order of lines in the file.
		String[] out = new String[ hashLines.size() ];
		Enumeration e = hashLines.keys();
		int i = 0;
		while( e.hasMoreElements() )
		{
			out[i++] = (String)e.nextElement();
		}
		return out;
	}
	
	public String getString( String key ) 
	{
		return (String)hashLines.get( key );
	}

	public String get( String key )
	{
		return getString( key );
	}
	
	public void put( String key, String val ) 
	{
		hashLines.put( key, val );
	}
	
	public int getInt( String key ) throws NumberFormatException
	{
		// A missing key passes null to parseInt, which throws NumberFormatException.
		return (Integer.parseInt( (String)hashLines.get( key ) ) );
	}
	
	public boolean hasKey( String key )
	{
		if( hashLines.get( key ) != null ) return true;
		return false;
	}
	
	public void log( String sDetails )
	{
		System.out.println( "DelimitedFile(" + fileName + "): " + sDetails );
	}
	
	public void log( int iLevel, String sDetails )
	{
		log( sDetails );
	}	
}
