/*
 * Keeps key/value pairs in insertion order in two Vectors indexed in step, so entry i is
 * vecKeys[i] paired with vecVals[i]. Lookups by key or by value are linear equals scans that
 * return the first match. Each mutator touches both vectors at the same index. allowDupes chooses
 * between overwriting an existing key and appending a second entry under it.
 */
package pd.sgbeal.util;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Key/value store that keeps its entries in insertion order.
 *
 */
public class OrderedHash implements Serializable
{
	static final long serialVersionUID = 2649733286374673254L;
	
	/**
	 * Parallel to vecVals; getKeys and getValues hand out both live, so a caller editing them must
	 * keep their lengths and order matched.
	 */
	private Vector vecKeys = new Vector();
	private Vector vecVals = new Vector();

	/** defaults to false */
	boolean allowDupes = false;
	
	public OrderedHash( boolean allowDupes )
	{
		setAllowDupes( allowDupes );
	}
	
	public OrderedHash()
	{
		this( false );
	}

	/**
	 * trims vecKeys and vecVals to their current size.
	 */
	public void trimToSize()
	{
		// Drops only spare capacity; contents and order stay the same.
		vecKeys.trimToSize();
		vecVals.trimToSize();
	}
	
	public void put( Object key, Object val )
	{
		// With dupes off, put("k",1) then put("k",2) keeps one entry valued 2; with dupes on there
		// are two entries and get("k") still returns 1.
		int keyLoc = vecKeys.indexOf( key );
		if( !allowDupes && keyLoc >= 0 ) 
		{
			vecKeys.setElementAt( key, keyLoc );
			vecVals.setElementAt( val, keyLoc );
		}
		else
		{
			vecKeys.addElement( key );
			vecVals.addElement( val );
		}
	}

	public boolean containsKey( Object key )
	{
		return vecKeys.contains( key );
	}

	public boolean contains( Object val )
	{
		return vecVals.contains( val );
	}

	public Object get( Object key )
	{
		// A null result covers both a missing key and a key whose stored value is null.
		int idx = vecKeys.indexOf( key );
		if( idx < 0 )
			return null;
		return vecVals.elementAt( idx );
	}

	/**
	 * Returns the index of the given key, or -1 if it doesn't exist.
	 */
	public int indexOf( Object key )
	{
		return vecKeys.indexOf( key );
	}

	
	public void remove( Object key )
	{
		int idx = vecKeys.indexOf( key );
		if( idx < 0 ) return;
		vecVals.removeElementAt( idx );
		vecKeys.removeElementAt( idx );
	}

	/**
	 * Removes the element at the given index, and also returns it
	 * for convenience.
	 */
	public Object remove( int index )
	{
		vecKeys.removeElementAt( index );
		// Read after the key removal but before the value removal, so it is still the value paired
		// with that key.
		Object tmp = vecVals.elementAt( index );
		vecVals.removeElementAt( index );
		return tmp;
	}

	public int size()
	{
		return vecKeys.size();
	}

	/**
	* Gets the key at index
	* @param i
	* @return Object at given index
	*
	*/
	public Object getKey( int i )
	{
		return vecKeys.elementAt( i );
	}

	/**
	* Gets the key for the given value.
	*/
	public Object getKey( Object val ) throws NoSuchElementException
	{
		// Throws rather than returning null, so a key paired with a null value can still be found
		// through getKey(null).
		int idx = vecVals.indexOf( val );
		if( idx < 0 )
			throw new NoSuchElementException( 
				"OrderedHash: No value named " 
				+ val + " in list." );
		return vecKeys.elementAt( idx );
	}

	/**
	 * Returns the list of keys.  It's up to the caller
	 *  to do with it what s/he will.
	 * @return Vector of keys.
	 */
	public Vector getKeys()
	{
		return vecKeys;
	}

	/**
	 * @return the value at the given index
	 */
	public Object getValue( int i )
	{
		return vecVals.elementAt( i );
	}
	
	/** It's up to the caller to do w/ this what s/he will. */
	public Vector getValues()
	{
		return vecVals;
	}

	/** Returns the value at the given index. */
	public Object get( int i )
	{
		// With an int argument, get(2) binds to this positional form rather than get(Object),
		// since no boxing is needed; pass an Integer object to look up by key. The same holds for
		// remove.
		return vecVals.elementAt( i );
	}

	/**
	* Clears both key and value lists.
	*/
	public void clear()
	{
		vecKeys.removeAllElements();
		vecVals.removeAllElements();
	}

	/** 
	 * @return boolean value of member allowDupes
	 */
	public boolean getAllowDupes()
	{
		return this.allowDupes;
	}
	
	/** 
	 * Allows duplicate keys, or not:
	 * @param allow - if allowDupes is set to False and a 
	 * key is entered for which already exists, the 
	 * the value is replaced (see OrderedHash.put()).
	 */
	public void setAllowDupes( boolean allow )
	{
		allowDupes = allow;
	}
}
