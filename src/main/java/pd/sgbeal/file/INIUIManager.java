/*
 * Loads key=value lines the same way INIFile does, and binds AWT components to keys so stored
 * values can be pushed into them. Each parsed pair goes through setPropertyValue, which also
 * refreshes the component bound to that key. Components associated before readFile are filled
 * while the file is read; components associated afterwards are filled by associate itself.
 * fillOutComponents pushes every bound key again, for example after a reload. Log messages reach
 * the supplied Logger only while logging is on.
 */
package pd.sgbeal.file;

import java.awt.Choice;
import java.awt.Component;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import pd.sgbeal.interfaces.Logger;

/**
 * Handles the association of objects with file.
 * It differentiates itself from INIFile in that it associates actual
 * AWT objects with keys and lets you refill their contents just by changing
 * /reading the properties from the file.
 */
public class INIUIManager
{
    String fileName;
    String string;
	/**
	 * Separates items when a value is split into a java.awt.List; the default is a semicolon.
	 */
	String listDelimiter = new String(";");
	Hashtable hashLines;
	Hashtable hashComponents;
	Logger logger;
	/**
	 * Declared volatile so that a change made from another thread is seen by the next log call.
	 */
	volatile boolean isLogging = true;

	/**
	 * Constructor. Pass filename to open and read.
	 * @param fname String
	 * @param logger Logger
	 */
	public INIUIManager( String fname, Logger logger )
	{
		this.fileName = fname;
		this.logger = logger;
		hashLines = new Hashtable();
		hashComponents = new Hashtable();
	}

	// delegate
	public INIUIManager( String fname )
	{
		this( fname, null );
		// With no logger there is nowhere to send messages, so logging is also switched off.
		setIsLogging( false );
	}

	public int size()
	{
		return hashLines.size();
	}

	/**
	 * Sets logging state for this class. e.g., turns on or off.
	 * @param state boolean
	 * @return Returns old value
	 */
	public boolean setIsLogging( boolean state )
	{
		boolean old = isLogging;
		isLogging = state;
		return old;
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
			log("INIUIManager.readFile(" + fileName + ") - file not found!");
			throw new FileNotFoundException(
					"INIUIManager.readFile(" + fileName + ") - file not found!"
			);
		}

		try
		{
			// Uses the same line rules as INIFile: semicolon lines are skipped, and only lines
			// that split on = into exactly two non-empty tokens are stored, the first token as the
			// key.
			while (in.ready())
			{
				sTemp = (new String(in.readLine()));

				if (sTemp.startsWith(";")) // skip "comment" lines
				{
					continue;
				}

				if (sTemp.indexOf("=") > 0)
				{
					StringTokenizer st = new StringTokenizer
							(
							sTemp,
							"="
							);
					if (st.countTokens() == 2)
					{
						key = (String) st.nextElement();
						value = (String) st.nextElement();
						// Goes through setPropertyValue with sync on, so a component already bound
						// to this key is filled during the read.
						setPropertyValue( key, value );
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
				System.err.println("EXCEPTION: INIUIManager: string buffer empty!");
			else
				System.err.println("EXCEPTION: INIUIManager: " + e.toString());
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

	//delegate
	public void readFile( String fname ) throws java.io.FileNotFoundException
	{
		this.fileName = fname;
		readFile();
	}

	/**
	 * Fills out all bound components.
	 */
	public void fillOutComponents()
	{
		Enumeration e = hashComponents.keys();
		while( e.hasMoreElements() )
		{
			// Walks the bound components rather than the properties, so keys with no component are
			// ignored and bound keys with no value are logged.
			fillOutComponent( (String)e.nextElement() );
		}
	}

	/**
	 * Given a particular key, plugs in data. You can run this after a reload.
	 * @param key the property name to fill out the component for (key)
	 */
	public boolean fillOutComponent( String key )
	{
		// Returns true only when the key has both a bound component and a value, and the component
		// is one of the four AWT types handled below. Any other component type returns false
		// without logging.
		if( hashComponents == null ) return false;
		if( hashComponents.size() == 0 )
		{
			log( "No associated components. Can't fill out components." );
			return false;
		}

		if( hashComponents.get( key ) != null &&
				hashComponents.containsKey( key ) &&
				hashLines.containsKey( key ) )
		{
			if( hashComponents.get( key ) instanceof java.awt.Choice )
			{
				// The value is read as a zero-based item index, so "2" selects the third item. A
				// non-number, or an index the Choice rejects with IllegalArgumentException, is
				// logged and returns false.
				try
				{
					( (Choice)hashComponents.get( key ) ).
							select(
							(Integer.parseInt( ( String )hashLines.get( key ) ) )
					);
					return true;
				}
				catch( NumberFormatException ex )
				{
					exception( ex );
				}
				catch( java.lang.IllegalArgumentException ex )
				{
					exception( ex );
				}
				return false;
			}
			else if( hashComponents.get( key ) instanceof java.awt.TextField )
			{
				( ( TextField )hashComponents.get( key ) ).
						setText( ( String )hashLines.get( key ) );
				return true;
			}
			else if( hashComponents.get( key ) instanceof java.awt.TextArea )
			{
				( ( TextArea )hashComponents.get( key ) ).
						setText( ( String )hashLines.get( key ) );
				return true;
			}
			else if( hashComponents.get( key ) instanceof java.awt.List )
			{
				List list = ( List) hashComponents.get( key );
				list.removeAll();
				StringTokenizer st =
						new StringTokenizer(
						(String)hashLines.get( key ),
						listDelimiter );
				while( st.hasMoreElements() )
				{
					list.addItem( (String)st.nextElement() );
				}
				return true;
			}
			return false;
		}
		log( "Key " + key + " not found in properties list or key has no value." );
		return false;
	}

	/**
	 * Sets the delimiter used to split property values for List components.
	 * @note <b>This delimiter is very case-sensitive!</b>
	 */
	public void setListDelimiter( String sDelimiter )
	{
		this.listDelimiter = sDelimiter;
	}

	/**
	 * Given a particular property name, maintains component for use
	 * later in filling out UI components.
	 */
	public void associate( String propName, Component comp )
	{
		// Binding replaces any earlier component for the key, then fills the new one at once if a
		// value is already loaded.
		hashComponents.put( propName, comp );
		fillOutComponent( propName );
	}

	/**
	 * Returns string represetation. This is crufty.
	 */
	public String toString()
	{
		return string;
	}

	public Enumeration getKeys()
	{
		return hashLines.keys();
	}

	public Object getObject( Object key )
	{
		return hashComponents.get( key );
	}

	public String getString( String key )
	{
		return (String) hashLines.get( key );
	}

	// synonym
	public String getPropertyValue( String key )
	{
		return getString( key );
	}

	/**
	 * Sets a raw property value and optionally syncs the component
	 * bound to the key.
	 * @param key     the property key value to set
	 * @param val     the property key value to set
	 * @param fillOutSync  If false then does not call fillOutComponent tied to the key
	 */
	public void setPropertyValue( String key, String val, boolean fillOutSync )
	{
		hashLines.put( key, val );
		// With fillOutSync off, only the stored value changes, and the component keeps its old
		// content until the next fill.
		if( fillOutSync ) fillOutComponent( key );
	}

	/**
	 * Same as setPropertyValue( key, val, true )
	 * @param key     the property key value to set
	 * @param val     the property key value to set
	 */
	public void setPropertyValue( String key, String val )
	{
		setPropertyValue( key, val, true );
	}

	public int getInt( String key ) throws NumberFormatException
	{
		return (Integer.parseInt( (String) hashLines.get( key ) ) );
	}

	public boolean hasKey( String key )
	{
		if( hashLines.get( key ) != null ) return true;
		return false;
	}

	/**
	 * Log method.
	 * @param sDetails String
	 */
	public void log( String sDetails )
	{
		// Messages are dropped unless logging is on and a logger was supplied.
		if( isLogging && logger != null )
		{
			logger.log( "INIUIManager(" + fileName + "): " + sDetails );
		}
	}

	/**
	 * Log method.
	 * @param iLevel int
	 * @param sDetails String
	 */
	public void log( int iLevel, String sDetails )
	{
		if( isLogging && logger != null )
		{
			logger.log( iLevel, sDetails );
		}
	}

	void exception( Exception ex )
	{
		// Reports only through log, so with logging off or no logger, exceptions from filling
		// components are dropped without notice.
		if( this.isLogging )
		{
			log( "EXCEPTION: " + ex.toString() );
		}
	}
}
