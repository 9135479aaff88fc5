/*
 * Maps keys to values while keeping insertion order, using two parallel lists in which the value
 * for keys[i] is values[i]. Every lookup is a linear equals scan that returns the first match.
 * Every mutator changes both lists at the same index to keep them aligned. allowDupes decides
 * whether put overwrites an existing key or appends another entry under it.
 */
package pd.sgbeal.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * More or less a duplicate of OrderedHash, but using List instead of Vector.
 *
 */
public class ListMap<KeyType,ValueType> implements Serializable
{
	static final long serialVersionUID = 264673254L;
	
	/**
	 * Must stay the same length and order as values; changing either list alone through getKeys or
	 * getValues breaks the pairing.
	 */
	private List<KeyType> keys   = new ArrayList<KeyType>();
	private List<ValueType> values = new ArrayList<ValueType>();

	/** defaults to false */
	boolean allowDupes = false;
	
	public ListMap( boolean allowDupes )
	{
		setAllowDupes( allowDupes );
	}
	
	public ListMap()
	{
		this( false );
	}

	public void put( KeyType key, ValueType val )
	{
		// Only the first matching key is found: with dupes off, put("a",1) then put("a",2) leaves
		// size 1 and get("a") returning 2; with dupes on, size is 2 and get("a") still returns 1.
		int keyLoc = keys.indexOf( key );
		if( !allowDupes && keyLoc >= 0 )
		{
			keys.set( keyLoc,   key );
			values.set( keyLoc, val );
		}
		else
		{
			keys.add( key );
			values.add( val );
		}
	}

	public boolean containsKey( KeyType key )
	{
		return keys.contains( key );
	}

	public boolean contains( ValueType val )
	{
		return values.contains( val );
	}

	public ValueType get( KeyType key )
	{
		// A null result means either that the key is absent or that its stored value is null.
		int idx = keys.indexOf( key );
		if( idx < 0 )
			return null;
		return values.get( idx );
	}

	/**
	 * Returns the index of the given key, or -1 if it doesn't exist.
	 */
	public int indexOf( KeyType key )
	{
		return keys.indexOf( key );
	}

	
	public void remove( KeyType key )
	{
		int idx = keys.indexOf( key );
		if( idx < 0 ) return;
		values.remove( idx );
		keys.remove( idx );
	}

	/** Removes the element at the given index, and also returns it for convenience. */
	public ValueType remove( int index )
	{
		// Removing the key first still works, because values has not shifted yet and
		// values.get(index) reads the matching value.
		keys.remove( index );
		ValueType tmp = values.get( index );
		values.remove( index );
		return tmp;
	}

	public int size()
	{
		return keys.size();
	}

	/**
	* Gets the key at index
	* @param i
	* @return Object at given index
	*
	*/
	public KeyType getKey( int i )
	{
		return keys.get( i );
	}

	/**
	* Gets the key for the given value.
	*/
	public KeyType getKey( ValueType val ) throws NoSuchElementException
	{
		// Scans values, not keys, and returns the key paired with the first equal value.
		int idx = values.indexOf( val );
		if( idx < 0 )
			throw new NoSuchElementException( 
				"OrderedHash: No value named " 
				+ val + " in list." );
		return keys.get( idx );
	}

	/**
	 * Returns the list of keys.  It's up to the caller
	 *  to do with it what s/he will.
	 * @return List of keys.
	 */
	public List<KeyType> getKeys()
	{
		return keys;
	}

	/**
	 * @return the value at the given index
	 */
	public ValueType getValue( int i )
	{
		return values.get( i );
	}
	
	/** It's up to the caller to do w/ this what s/he will. */
	public List<ValueType> getValues()
	{
		return values;
	}

	/** Returns the value at the given index. */
	public ValueType get( int i )
	{
		return values.get( i );
	}

	/**
	* Clears both key and value lists.
	*/
	public void clear()
	{
		keys.clear();
		values.clear();
	}

	/** 
	 * @return boolean value of member allowDupes
	 */
	public boolean allowDupes()
	{
		return this.allowDupes;
	}
	
	/** 
	 * Allows duplicate keys, or not:
	 * @param allow - if allowDupes is set to False and a 
	 * key is entered for which already exists, the 
	 * the value is replaced (see put()).
	 */
	final public void setAllowDupes( boolean allow )
	{
		// Declared final, so the call from the constructor can never reach a subclass override;
		// turning dupes off later does not merge keys already duplicated.
		allowDupes = allow;
	}
}
