/*
 * Keeps a per-turn history of string values, one FormCol column per turn, and leaves line metadata
 * and value lookups to a FormEngine. startTurn appends a column sized by the engine's line count
 * and advances turnIndex. setValue writes into the column at turnIndex, while reads go through the
 * engine with an absolute turn, which is turnIndex plus turnOffset. Switching duringTurn on copies
 * the newest column into saved, so its values stay readable through getSavedValue. startTurn must
 * run before setValue or setDuringTurn(true), since both index into turns.
 */
package pd.pfranz.form;

import java.io.Serializable;
import java.util.Vector;

/**
 * Form is a core entity in the system. It contains the values that correspond to the fields at each
 * turn of the game for one player, one user unit, etc. Thus each player/user unit contains one
 * Form.
 *  
 */
public class Form implements Serializable
{
	/**
	 * A fixed UID lets serialized forms keep loading after compatible class changes.
	 */
	static final long serialVersionUID = 145560L;

	/**
	 * Initially this equals false. It is switched by toggleDuringTurn() and setDuringTurn().
	 */
	private boolean duringTurn = false;

	/**
	 * Absolute turn number of column 0, e.g. offset 10 with turnIndex 2 makes the current turn 12.
	 */
	private int turnOffset = 0;

	/**
	 * turnIndex contains the index to current turn in the vector. It starts off at -1.
	 */
	private int turnIndex = -1;

	/**
	 * Contains all the values.
	 */
	private Vector /*<FormCol>*/ turns = new Vector();

	/**
	 * engine contains the current information about the corresponding form and tests. 
	 */
	private FormEngine engine;

	/**
	 * Snapshot of the newest column, taken when duringTurn switches on; null until the first
	 * switch.
	 */
	private FormCol saved;

	/**
	 * @param prefix
	 * @param fileName
	 * @param directory
	 * @param local
	 */
	public Form( String prefix, String fileName, String directory, boolean local )
	{
		engine = new FormEngine( prefix, fileName, directory, local );
	}

	/**
	 * engine stays null here, so methods that consult the engine need a Form built by the other
	 * constructor.
	 */
	public Form()
	{

	}

	/**
	 * As a non-static inner class, each FormCol keeps a reference to its enclosing Form, which is
	 * serialized along with it.
	 */
	public class FormCol implements Serializable {
		static final long serialVersionUID = -9058783389835381731L;
		private String[] row;

		public FormCol( int numOfLines )
		{
			row = new String[numOfLines];
		}

		public void copy( FormCol otherCol )
		{
			// The array takes the other column's length; null entries stay null and others are
			// copied into new String objects.
			row = new String[ otherCol.row.length ];
			for ( int i = 0; i < otherCol.row.length; i++ )
			{
				if ( otherCol.row[i] != null )
				{
					row[i] = new String( otherCol.row[i] );
				}

			}
		}

		public String getValue( int lineNo )
		{
			return row[lineNo];
		}

		public int getNumLines()
		{
			return row.length;
		}

		/**
		 * @param lineNo
		 * @param value
		 */
		public void setValue( int lineNo, String value )
		{
			row[lineNo] = value;
		}
	}

	public void toggleDuringTurn()
	{
		setDuringTurn( !duringTurn );
	}

	/**
	 * Change the duringTurn variable that indicates the beginning or end of the turn. Upon
	 * switching from false to true, the data from the last turn is copied into the saved FormCol,
	 * so that the values of the last turn can be read back with <code>getSavedValue</code>.
	 */
	public void setDuringTurn( boolean duringTurn )
	{
		// Only a false-to-true switch takes a snapshot; setting true again keeps the earlier one.
		if ( duringTurn && ( !this.duringTurn ) )
		{
			if ( saved == null )
			{
				// Created lazily; copy then replaces its array with one matching the source
				// column.
				saved = new FormCol( engine.getNumberLines() );
			}
			saved.copy( (FormCol) turns.elementAt( turns.size() - 1 ) );
		}
		this.duringTurn = duringTurn;
	}

	public boolean getDuringTurn()
	{
		return duringTurn;
	}

	public void startTurn()
	{
		turnIndex++;
		// trimToSize keeps the Vector's capacity equal to its size, and the reset lets the next
		// setDuringTurn(true) snapshot whatever the new column holds then.
		turns.addElement( new FormCol( engine.getNumberLines() ) );
		turns.trimToSize();
		duringTurn = false;
	}

	public int getTurnIndex()
	{
		return turnIndex;
	}

	public int getCurrentTurn()
	{
		return turnIndex + turnOffset;
	}

	/**
	 * @return number of turns added to turnIndex to give the current turn
	 */
	public int getTurnOffset()
	{
		return turnOffset;
	}

	/**
	 * turnOffset is the number of turns added to turnIndex to give the current turn
	 * @param i
	 *  
	 */
	public void setTurnOffset( int i )
	{
		turnOffset = i;
	}

	/**
	 * Takes a column index, not an absolute turn.
	 */
	public FormCol getTurn( int i )
	{
		return (FormCol) turns.elementAt( i );
	}

	/**
	 * Returns the number of turns stored in the array.
	 * 
	 * @return
	 */
	public int getNumberOfTurns()
	{
		return turns.size();
	}

	public int getNumberOfLines()
	{
		return engine.getNumberLines();
	}

	public String getValue( String line )
	{
		return getValue( line, getCurrentTurn() );
	}

	public String getValue( int line )
	{
		return getValue( line, getCurrentTurn() );
	}

	/**
	 * The engine receives this form and the absolute turn and produces the value.
	 */
	public String getValue( String line, int turn )
	{
		return engine.getValue( line, this, turn );
	}

	public String getValue( int line, int turn )
	{
		return engine.getValue( line, this, turn );
	}

	public String getCurrentValue( String line )
	{
		return getValue( line, turnIndex + turnOffset );
	}

	/**
	 * A line name the engine does not know is ignored.
	 */
	public void setValue( String line, String value )
	{
		if ( getLine( line ) == null )
			return;
		setValue( getLine( line ).getLineNo(), value );
	}

	/**
	 * Writes always go to the current column, whatever duringTurn is.
	 */
	public void setValue( int line, String value )
	{
		( (FormCol) turns.elementAt( turnIndex ) ).setValue( line, value );
	}

	/**
	 * The absolute turn becomes a column index by subtracting turnOffset, e.g. turn 12 with offset
	 * 10 reads column 2.
	 */
	public String getStoredValue( String line, int turn )
	{
		return ( (FormCol) turns.elementAt( turn - turnOffset ) ).getValue( getLine( line )
				.getLineNo() );
	}

	public String getStoredValue( int line, int turn )
	{
		return ( (FormCol) turns.elementAt( turn - turnOffset ) ).getValue( line );
	}

	/**
	 * Returns "" until a snapshot exists.
	 */
	public String getSavedValue( String line )
	{
		if ( saved == null )
			return "";
		return saved.getValue( getLine( line ).getLineNo() );
	}

	/**
	 * Return the value saved for the provided line in the last turn.
	 * @param line
	 * @return
	 */
	public String getSavedValue( int line )
	{
		if ( saved == null )
			return "";
		return saved.getValue( line );
	}

	public FormEngine.FormLine getLine( int line )
	{
		return engine.getFormLine( line );
	}

	public FormEngine.FormLine getLine( String line )
	{
		return engine.getFormLine( line );
	}

	public boolean isModifiableDuringTurn( int line )
	{
		return getLine( line ).isModifiableDuringTurn( this );
	}

	public boolean isModifiableDuringTurn( String line )
	{
		return getLine( line ).isModifiableDuringTurn( this );
	}
	
	@Override
	public String toString() {
		// One-based turn count, e.g. offset 0 after the first startTurn prints 1.
		return "EA: CurrentTurn = "+(turnOffset+turnIndex+1);
	}
}
