/*
 * Presents the lines of a delimited text file as an editable Swing table, with one DelimitedLine
 * per row and one cell per field. readFile loads the whole file into one newline-joined string,
 * and parseFromString splits that string into rows. JTable then pulls cells through getValueAt and
 * pushes edits back through setValueAt, which rewrites the row in place. vecLines is the single
 * shared store: the table reads it, getLines hands it out, setLines swaps it, and saveFile and
 * toString join it back into text. The filename must be set before readFile is called, and
 * saveFile reuses the same name.
 */
package pd.sgbeal.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import pd.sgbeal.ui.JFileSaver;

/**
* Table model that fills a JTable from a delimited (by default tabbed) file.
*
* <br />
*
* Usage:<br />
* GenericTableModel tm = new GenericTableModel();<br />
* JTable table = new JTable(tm);<br />
* tm.setFilename( someFileName )<br />
* tm.readFile()<br />
* <br />
* The column count is the element count of the longest line.<br />
*
* usage: in main, pass in a file name to read and an optional
* token delim (defaulted to tab).
*
*/
public class GenericTableModel extends AbstractTableModel
{

    /**
     * Starts as "temp_file", so saveFile and log still have a name when no file was ever set.
     */
    private String fileName = "temp_file";
    private String delimiter = "\t";

    /**
     * Index i holds the row shown at table row i; entries are cast to DelimitedLine everywhere, so
     * storing anything else raises ClassCastException on the next read.
     */
    protected Vector vecLines = new Vector(); //list of DelimitedLine's

    /**
     * Only countColumns changes this and it only ever raises it, so after a wide file and then a
     * narrow one the table keeps the wider column count.
     */
    private int iColCount = 0; //num columns - used for AbstractTableModel

    /** constructor: no file set - defaults delim to tab ([\t]) */
    public GenericTableModel() {}

    /**
     * Constructor: sets the file to read, and the delims to
     *   use while tokenizing.
     *
     */
    public GenericTableModel( String fileName,
        String delimiter )
    {
        // Delegates first so the filename is set, then the given delimiter replaces the tab
        // default.
        this( fileName );
        this.delimiter = delimiter;
    }

    /**
     * Constructor: sets the file to read, and uses default delims (\t).
     *
     */
    public GenericTableModel(String fileName )
    {
        setFilename( fileName );
    }

    /**
     * Walks down the vecLines vector counting the biggest element count.
     *
     */
    private void countColumns()
    {
        // Each line's size is compared with the running maximum; lines of 3, 5 and 2 fields leave
        // iColCount at 5.
        for( int i = 0; i < vecLines.size(); i++ )
        {
            DelimitedLine line =
                ((DelimitedLine)vecLines.elementAt( i ));
            if( line.size() > iColCount ) iColCount = line.size();
        }

    }

    /**
     * Used by JTable: defined by AbstractTableModel
     *
     * @return the largest element count of any line.
     */
    public int getColumnCount()
    {
        // Recounts on every call, so rows added through getLines or setLines are counted without a
        // notify, at the cost of a full pass each time JTable asks.
        countColumns();
        return this.iColCount;
    }

    /**
     * definded by AbstractTableModel.
     * @return number of elements in vecLines.
     *
     */
    public int getRowCount()
    {
        return vecLines.size();
    }

    /**
     * name the columns with the column number.
     * @return a String column number - starting at 0.
     *
     */
    public String getColumnName( int column )
    {
        // Column 0 is titled "0" and column 4 is titled "4".
        return column + "";
    }

    /**
     * Returns a value at the given column/row intersection.
     *
     * @return String element at cellrow, column.
     *
     */
    public Object getValueAt( int row, int column )
    {
        // A row outside the vector throws from Vector.elementAt; the null check covers only a null
        // entry stored in the vector.
        DelimitedLine line =
            (DelimitedLine)vecLines.elementAt( row );
        if( line == null ) return null;

        // The caught exception becomes null, which JTable draws as an empty cell; a 2-field row in
        // a 5-column table shows blanks in columns 2 to 4.
        try { return line.getElementAt( column );
        } catch( NoSuchElementException e ) { return null; }
        //throws an exception if the column does not exist on this line.
    }

    /**
     * Set the value at the given cell (column/row)
     *
     * @param value java.lang.Object to insert at the specified cell.
     * @param row
     * @param column
     *
     * Called by JTable when a user updates a value in a cell.
     *
     */
    public void setValueAt(
        java.lang.Object value,
        int row,
        int column )
    {
        DelimitedLine line =
            (DelimitedLine)vecLines.elementAt( row );
        if( line == null ) return;

        try
        {
            // The update event fires only after the write succeeds; a null value fails at toString
            // and, like any other failure here, leaves the row and the table unchanged.
            line.setElementAt( column, value.toString() );
            fireTableCellUpdated( row, column );
        }
        catch( Exception e ) {
            //the update is silently dropped.
        }
    }

    /**
     * Called by JTable to determine which cells are editable by
     * the user.
     *
     *   Override this method to restrict cell edit access.
     *
     * default returns true...all cells are editable.
     *
     */

    public boolean isCellEditable( int row, int column )
    {
        // Every cell accepts edits, so JTable always routes user edits to setValueAt.
        return true;
    }

    /**
     * Returns a String (separtated by newlines) containing
     *   the elements in the given column.
     *
     */
    public String getElementsInColumn( int column )
    {
        if( vecLines == null ) return null;
        StringBuffer strbuf = new StringBuffer();

        for( int i = 0; i < vecLines.size(); i++ )
        {
            // Each row contributes its field plus a newline, so 3 rows give "a\nb\nc\n"; unlike
            // getValueAt nothing is caught here, so a row lacking the column ends the call with
            // its exception.
            strbuf.append(
                //add newlines for application purposes.
                ((DelimitedLine)vecLines.elementAt( i )).getElementAt( column ) + "\n" );
        }
        return strbuf.toString();
    }

    /**
     * Only stores the name; nothing is read until readFile runs, and saveFile hands the same name
     * to the saver.
     */
    public void setFilename( String fileName )
    {
        this.fileName = fileName;
    }

    /**
     * Saves the current state to disk.
     *
     * currently brings up the file chooser dialog...
     *
     */
    public void saveFile()
    {
        // The saver gets the current filename now and the joined text after the loop; the dialog
        // opens only once the text is set, with no parent component.
        JFileSaver saver = new JFileSaver( fileName );
        StringBuffer strbuf = new StringBuffer();

        for ( int i = 0; i < vecLines.size(); i++ )
            try
            {
                // Rows are joined in table order, each followed by a newline; a row whose toString
                // throws ArrayIndexOutOfBoundsException is written as an empty line instead.
                strbuf.append(
                    //add newlines for application purposes.
                    ((DelimitedLine)vecLines.elementAt( i ) ).toString() +
                    "\n" );
            }
            catch (ArrayIndexOutOfBoundsException e) { strbuf.append( "\n" );}

        saver.setTextToSave( strbuf.toString() );

        saver.showSaveDialog( null );

    }

    /**
     * Returns the DelimitedLine at the given element count in the vector.
     *
     * @throws ArrayIndexOutOfBoundsException if i < 0 || above getRowCount().
     */

    public DelimitedLine getDelimitedLine( int i )
        throws ArrayIndexOutOfBoundsException
    {
        // Any index outside 0 to getRowCount()-1 throws from Vector.elementAt.
        return (DelimitedLine)vecLines.elementAt( i );
    }

    /**
     * @return the current list o' DelimitedLines (vecLines)
     *
     */
    public Vector getLines()
    {
        // Returns the field itself, so changes made through it reach the table's data but fire no
        // table event.
        return this.vecLines;
    }

    /**
     * Set the lines vector
     *
     */
    public void setLines( Vector v )
    {
        // Replaces the store wholesale and tells JTable to reload; the column count follows on the
        // next getColumnCount call.
        vecLines = v;
        fireTableDataChanged();
    }

    /**
     * Returns the number of current lines.
     *
     */
    public int size()
    {
        return vecLines.size();
    }

    /**
     * sets the file name, and then calls readFile().
     *
     */
    public void readFile( String fileName ) throws FileNotFoundException
    {
        setFilename( fileName );
        readFile();
    }

    /**
     * Reads in the file and tokenizes each line...
     *
     */
    public void readFile() throws FileNotFoundException
    {

        StringBuffer strbuf  = new StringBuffer();
        String       line    = null;

        BufferedReader buf = null;

        // Cleared first because parseFromString appends to whatever vecLines holds, so a second
        // readFile would otherwise double the rows.
        vecLines = new Vector(); //empty it, if it's not

        // The original exception is logged and replaced by one whose message includes the file
        // name.
        try { buf = new BufferedReader( new FileReader( fileName ) ); }
        catch( FileNotFoundException e )
        {
            log( "EXCEPTION: " + e.toString() );
            throw new FileNotFoundException( "GenericTableModel(" + fileName + ") - file not found! ");
        }

        try
        {
            // Reads while the reader reports data ready; each readLine result gets its newline
            // back so parseFromString can split on it.
            while( buf.ready() )
            {
                strbuf.append( buf.readLine() + "\n" );
            }

            parseFromString( strbuf.toString() );
        }
        catch( IOException e )
        {
            // A read error is only logged, and only when nothing was buffered; any text read
            // before the error is dropped, because parseFromString is never reached.
            if( strbuf.length() < 1 )
                log("ERROR: string buffer empty!");
        }

        if( buf == null ) log( "ERROR: buffer empty!" );
        // Closing runs after both success and an IOException, since neither path returns early.
        try { buf.close(); }
        catch( IOException e ) { log( "EXCEPTION: " + e.toString()); }
    }

    /**
     * Parses through buf and makes DelimitedLine vec
     *   using the default delimiter.
     */
    public void parseFromString( String buf )
    {
        // Uses whatever delimiter the constructor or the last two-argument call stored.
        parseFromString( buf, delimiter );
    }

    /**
     * Given a buffer, it makes the DelimitedLine vector,
     *   using the supplied deliminters.
     */
    public void parseFromString( String buf, String delimiter )
    {
        // Stored so that later no-argument parses reuse it.
        this.delimiter = delimiter;
        // java.util.StringTokenizer merges adjacent newlines, so blank lines produce no row:
        // "a\n\nb\n" gives two rows, not three.
        java.util.StringTokenizer st = new java.util.StringTokenizer( buf, "\n" );
        DelimitedLine line = null;
        String tmpStr = "";

        while( st.hasMoreTokens() )
        {
            tmpStr = (String)st.nextElement();
            line = new DelimitedLine( tmpStr, this.delimiter );

            // Appends rather than replaces; a direct call adds to the rows already present.
            vecLines.addElement( line );
        }

        countColumns();
        // Fires once after all rows are in, so JTable rebuilds once per parse.
        fireTableDataChanged();
    }

    /**
     * Returns the string representation of the data model.
     */
    public String toString()
    {
        // Same row joining as saveFile, but without the empty-line fallback for a failing row.
        StringBuffer buf = new StringBuffer();
        for( int i = 0; i < vecLines.size(); i++ )
            buf.append( ((DelimitedLine)vecLines.elementAt(i)).toString() + "\n" );
        return buf.toString();
    }

    public void log( String msg ) {
        System.out.println( "GenericTableModel(" + fileName + "): " + msg );
    }

    /**
     * The level is ignored; every message goes to standard output.
     */
    public void log( int lvl, String msg ) { log( msg ); }

    private static void testSave( GenericTableModel tm )
    {
        tm.saveFile();
    }


    /**
     * Reads the given file into a table in a frame - test saving
     *   by editing data and pressing the Save button.
     */

    public static void main( String args[] )
    {
        // Exits with status 1 when no file argument is given.
        if( args.length == 0 )
        {
            System.err.println(
                "Usage:\n\tpd.sgbeal.file.GenericTableModel filename\n" );
            System.exit( 1 );
        }

        String file = "";
        String delim = "\t";

        try
        {
            // file is assigned before args[1] is read, so with one argument the index exception
            // keeps the file name and leaves delim as a tab.
            file = args[ 0 ];
            delim = args[ 1 ]; //default is tab, so if this fails, we'll use default.
        }
        catch( ArrayIndexOutOfBoundsException e ) {}

        System.err.println( "Reading " + file );

        // Only stores the name and delimiter; the file is read on the next line.
        final GenericTableModel tm = new GenericTableModel( file, delim );
        // Exit status 2 signals that the file could not be opened.
        try { tm.readFile(); } catch( FileNotFoundException e ) {
            System.err.println( "File not found: " + e.toString() );
            System.exit( 2 );
        }

        System.err.println( file + " read." );

        JFrame frame = new JFrame( "pd.sgbeal.file.GenericTableModel test" );
        frame.setSize( 400, 300 );

        Container content = frame.getContentPane();
        content.setLayout( new BorderLayout() );

        JTable table = new JTable( tm );

        DefaultCellEditor textEditor = new DefaultCellEditor( new JTextField() ) {};
        table.setDefaultEditor( String.class, textEditor );

        content.add(
		    new JScrollPane( table ),
		    BorderLayout.CENTER);

        // Each press passes the model's current, possibly edited, rows to saveFile.
        JButton button = new JButton( "Save" );
        button.setActionCommand( "save" );
        button.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                testSave( tm );
            }
        }
        );

        content.add(
		    button,
		    BorderLayout.SOUTH);

        frame.addWindowListener(
	    		new WindowAdapter() {
		    // Hides and disposes the frame, then ends the JVM with status 0.
		    public void windowClosing(WindowEvent e) {
			e.getComponent().setVisible(false);
			((JFrame)e.getComponent())
			    .dispose();
			System.exit(0);
		    }
		}
	    );
        frame.setVisible( true );
    }
}
