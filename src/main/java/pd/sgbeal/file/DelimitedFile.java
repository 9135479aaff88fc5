/*
 * Reads a text file or classpath resource into a list of DelimitedLine rows and presents it as a
 * Swing table model, with helpers that turn the first two columns into hash tables or maps.
 * Loading runs through getReader and then readFileLinePrefix. That method filters lines by an
 * optional line prefix and by the comment prefix, rejoins the rest with newlines and hands them to
 * parseFromString for splitting. When the names flag is set, the first stored line is a header:
 * row accessors skip it and getColumnName reads from it. The table model, the save dialog and
 * toString all read the shared vecLines list, and each map loader calls readFile itself, so every
 * call rereads the source.
 */
package pd.sgbeal.file;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import pd.pfranz.util.ReaderUtil;
import pd.pfranz.util.StringSplitter;
import pd.sgbeal.ui.JFileSaver;
import pd.sgbeal.util.DelimitedLine;

/**
 * Implements a generic delimited-line file (lines with string
 * elements) as a standard table model. <br>
 * <DL>
 * <DT><b>Added features</b>: <DD>
 * <LI><DL> 
 * <DT><b>CommentHandling</b>: <DD>
 * If a comment prefix is set then it is used while reading lines, and lines which
 * are prefixed by such are ignored. Lines are not trimmed before the check.
 *
 * </DL>
 * </DL>
 */
public class DelimitedFile extends AbstractTableModel
{
	/**
	 * Holds every stored line, including the header row when names is set. Each read and each
	 * setLines call replaces the whole list, so a list obtained earlier from getLines can stop
	 * being this model's data.
	 */
	protected List<DelimitedLine> vecLines;
	private String fileName;
	private String delimiter;
	private String commentPrefix;
	/**
	 * Widest line seen so far, counted in elements. countColumns only ever raises it, so it never
	 * drops when a narrower file is loaded later.
	 */
	private int iColCount;
	/**
	 * When true, vecLines index 0 holds the column names, and row indexes are shifted up by one
	 * before lookup.
	 */
	private boolean names;
	/**
	 * Makes getReader either open fileName from disk or look it up through
	 * ReaderUtil.getResourceStream.
	 */
	private boolean loadAsResource;
	public static final String DEFAULT_DELIMITER = "\t";

	/**
	 * Constructor - uses the default file name and tabs for delimiters.
	 */
	public DelimitedFile()
	{
		// Keeps the placeholder name, so a later readFile() opens a file literally named temp_file
		// unless setFilename is called first.
		this.fileName = "temp_file";
		this.delimiter = DelimitedFile.DEFAULT_DELIMITER;
		this.commentPrefix = "";
		vecLines = new ArrayList<DelimitedLine>();
		iColCount = 0;
		this.names = false;
		this.loadAsResource = false;
	}

	/**
	 * Constructor - does it all...
	 * @param fname   filename of data file to use
	 * @param delim   delimiter (e.g., "\t", " ")
	 */
	public DelimitedFile(String fname, String delim)
	{
		this(fname, delim, false, false);
	}

	/**
	 * Constructor - does it all...
	 * @param fname   filename of data file to use
	 * @param delim   delimiter (e.g., "\t", " ")
	 * @param nameRecord	whether first row contains names
	 * @param is_resource	whether filename is actually a resource entry
	 */
	public DelimitedFile(String fname, String delim, 
		boolean nameRecord, boolean is_resource)
	{
		// Lets the one-argument constructor set the name and defaults, then overrides the
		// delimiter and both flags; no file is read here.
		this(fname);
		this.delimiter = delim;
		this.names = nameRecord;
		this.loadAsResource = is_resource;
	}

	/**
	 * Constructor - does it all...
	 * @param fname   filename of data file to use
	 */
	public DelimitedFile(String fname)
	{
		this.fileName = "temp_file";
		setFilename(fname);
		this.delimiter = DelimitedFile.DEFAULT_DELIMITER;
		this.commentPrefix = "";
		vecLines = new ArrayList<DelimitedLine>();
		iColCount = 0;
		this.names = false;
		this.loadAsResource = false;

	}

	/**
	 * Constructor - does it all. Uses tabs for delimiters...
	 * @param fname   filename of data file to use
	 */
	public DelimitedFile(String fname, boolean nameRecord)
	{
		this(fname, nameRecord, false);
	}

	/**
	 * Sets the comment prefix used during file reading
	 * @param cp The comment prefix to use.
	 */
	public void setCommentPrefix(String cp)
	{
		// Tested with startsWith against each line after any line prefix has been cut off. Null or
		// an empty string turns comment skipping off.
		this.commentPrefix = cp;
	}

	/**
	 * Constructor - does it all. Uses tabs for delimiters...
	 * @param fname   filename of data file to use
	 * @param nameRecord	whether first row contains names
	 * @param is_resource	whether filename is actually a resource entry
	 */
	public DelimitedFile(String fname, boolean nameRecord, boolean is_resource)
	{
		this(fname, DelimitedFile.DEFAULT_DELIMITER, nameRecord, is_resource);
	}

	/**
	 * Loads file contents into a Hashtable. Keys are strings,
	 * at index (0), and values are strings at index (1). Trims strings.
	 * @return a Hashtable with values
	 */
	public Hashtable loadIntoHash() throws java.io.FileNotFoundException
	{
		// Rereads the source on every call, then maps trimmed column 0 to trimmed column 1 for
		// each row with two or more elements. Shorter rows are skipped. A later row with the same
		// key overwrites an earlier one, so rows a/1 then a/2 leave a mapped to 2.
		Hashtable hOut = new Hashtable();
		// A null name gives an empty table without touching the source.
		if (fileName == null) return hOut;

		try
		{
			// Only FileNotFoundException escapes. readFileLinePrefix logs other read errors and
			// leaves the rows empty, which then yields an empty table.
			readFile();
		}
		catch (FileNotFoundException ex) // thrown from child
		{
			throw ex;
		}

		try
		{
			// getRowCount already leaves out the header row and getDelimitedLine adds it back, so
			// the header never becomes an entry.
			for (int i = 0; i < this.getRowCount(); i++)
			{
				DelimitedLine dl_line = getDelimitedLine(i);

				if (dl_line.size() >= 2) // catch out-of-range lines
				{
					hOut.put(new String(dl_line.getElementAt(0).trim()),
							new String(dl_line.getElementAt(1).trim()));
				}

			}
		}
		catch (java.lang.ArrayIndexOutOfBoundsException o)
		{
		}

		return hOut;
	}

	/**
	 * Loads file contents into a Hashtable. Keys are integers, values
	 * strings, non-trimmed. Key is second arg, string is first.
	 * @return a Hashtable with values
	 */
	public Hashtable loadResourceIntoHash() throws java.io.FileNotFoundException
	{
		// Reads the same way as loadIntoHash, but parses column 1 as the Integer key and keeps
		// untrimmed column 0 as the value. With tabs, row "OK\t200" maps 200 to OK. If
		// Integer.valueOf can't parse column 1 (including when it has spaces), a
		// NumberFormatException leaves this method, because the handler below catches only
		// ArrayIndexOutOfBoundsException.
		Hashtable hOut = new Hashtable();
		if (fileName == null) return hOut;

		try
		{
			readFile();
		}
		catch (FileNotFoundException ex) // thrown from child
		{
			throw ex;
		}

		try
		{
			for (int i = 0; i < this.getRowCount(); i++)
			{
				DelimitedLine dl_line = getDelimitedLine(i);

				if (dl_line.size() >= 2) // catch out-of-range lines
				{
					hOut.put(Integer.valueOf(dl_line.getElementAt(1)),
							new String(dl_line.getElementAt(0)));
				}

			}
		}
		catch (java.lang.ArrayIndexOutOfBoundsException o)
		{
		}

		return hOut;
	}

	/**
	 * Loads file contents into a Map. Keys are integers, values
	 * strings, non-trimmed. Key is second arg, string is first.
	 * @return a Map with values
	 */
	public Map<Integer,String> loadResourceIntoMap() throws java.io.FileNotFoundException
	{
		// Typed twin of loadResourceIntoHash, with the same key column, the same parsing and the
		// same exception on a non-numeric column 1.
		HashMap<Integer,String> hOut = new HashMap<Integer,String>();
		if (fileName == null) return hOut;

		try
		{
			readFile();
		}
		catch (FileNotFoundException ex) // thrown from child
		{
			throw ex;
		}

		try
		{
			for (int i = 0; i < this.getRowCount(); i++)
			{
				DelimitedLine dl_line = getDelimitedLine(i);

				if (dl_line.size() >= 2) // catch out-of-range lines
				{
					hOut.put(Integer.valueOf(dl_line.getElementAt(1)),
							new String(dl_line.getElementAt(0)));
				}

			}
		}
		catch (java.lang.ArrayIndexOutOfBoundsException o)
		{
		}

		return hOut;
	}

	/**
	 * Loads file contents into a Hashtable. Keys are integers, values
	 * strings. Key is first arg, string is second.
	 * @return a Hashtable with values
	 */
	public Hashtable loadIntoIntegerHash() throws java.io.FileNotFoundException
	{
		// Uses the opposite column order to loadResourceIntoHash: column 0 is parsed as the
		// Integer key and column 1 is kept untrimmed. Row "3\tthree" maps 3 to three.
		Hashtable hOut = new Hashtable();
		if (fileName == null) return hOut;

		try
		{
			readFile();
		}
		catch (FileNotFoundException ex) // thrown from child
		{
			throw ex;
		}

		try
		{
			for (int i = 0; i < this.getRowCount(); i++)
			{
				DelimitedLine dl_line = getDelimitedLine(i);
				if (dl_line.size() >= 2) // catch out-of-range lines
				{
					hOut.put(Integer.valueOf(dl_line.getElementAt(0)),
							new String(dl_line.getElementAt(1)));
				}
			}
		}
		catch (java.lang.ArrayIndexOutOfBoundsException o)
		{
		}

		return hOut;
	}


	/**
	 * Loads file contents into a Map. Keys are integers, values
	 * strings. Key is first arg, string is second.
	 * @return a Map with values
	 */
	public Map<Integer,String> loadIntoIntegerMap() throws java.io.FileNotFoundException
	{
		// Typed twin of loadIntoIntegerHash. A non-numeric column 0 throws NumberFormatException
		// to the caller.
		HashMap<Integer,String> hOut = new HashMap<Integer,String>();
		if (fileName == null) return hOut;

		try
		{
			readFile();
		}
		catch (FileNotFoundException ex) // thrown from child
		{
			throw ex;
		}

		try
		{
			for (int i = 0; i < this.getRowCount(); i++)
			{
				DelimitedLine dl_line = getDelimitedLine(i);
				if (dl_line.size() >= 2) // catch out-of-range lines
				{
					hOut.put(Integer.valueOf(dl_line.getElementAt(0)),
							new String(dl_line.getElementAt(1)));
				}
			}
		}
		catch (java.lang.ArrayIndexOutOfBoundsException o)
		{
		}

		return hOut;
	}

	/**
	 * Loads file contents into a Map. Keys are strings,
	 * at index (0), and values are strings at index (1). Trims strings.
	 * @return a Map with values
	 */
	public Map loadIntoMap() throws java.io.FileNotFoundException
	{
		// HashMap twin of loadIntoHash, with the same trimming and the same rule that the last row
		// wins for a repeated key.
		Map hOut = new HashMap();
		if (fileName == null) return hOut;

		try
		{
			readFile();
		}
		catch (FileNotFoundException ex) // thrown from child
		{
			throw ex;
		}

		try
		{
			for (int i = 0; i < this.getRowCount(); i++)
			{
				DelimitedLine dl_line = getDelimitedLine(i);

				if (dl_line.size() >= 2) // catch out-of-range lines
				{
					hOut.put(new String(dl_line.getElementAt(0).trim()),
							new String(dl_line.getElementAt(1).trim()));
				}

			}
		}
		catch (java.lang.ArrayIndexOutOfBoundsException o)
		{
		}

		return hOut;
	}

	/*
	 ***************************************************************************
	 Table Model Interface
	 ***************************************************************************
	 */

	private void countColumns()
	{
		// Scans every stored line, header included, and keeps the largest element count. Lines of
		// 2, 5 and 3 elements leave 5.
		for (int i = 0; i < vecLines.size(); i++)
		{
			DelimitedLine dl = vecLines.get(i);
			if (dl.size() > iColCount)
			{
				iColCount = dl.size();
			}
		}
	}

	/*
	 * Returns column count of table model.
	 */
	public int getColumnCount()
	{
		// Rescans all lines on each call, so the cost grows with the number of lines.
		countColumns();
		return iColCount;
	}

	/**
	 * Maps each column name to that row's element, so keys are the header strings when names is
	 * set and "0", "1" and so on otherwise. A row shorter than the column count asks getElementAt
	 * for indexes past its end.
	 */
	public Hashtable getRowAsHash(int row)
	{
		Hashtable hOut = new Hashtable();
		DelimitedLine line = getRow(row);
		for (int col = 0; col < getColumnCount(); col++)
		{
			hOut.put(getColumnName(col), line.getElementAt(col));
		}
		return hOut;
	}

	/*
	 * Returns actual line
	 */
	public DelimitedLine getRow(int row)
	{
		if (names) // if we have names, the first record is not data, it is ID
		{
			return vecLines.get(row + 1);
		}

		return vecLines.get(row);
	}

	/*
	 * Returns row count of table model.
	 */
	public int getRowCount()
	{
		// Leaves out the header line when names is set, so a three-line file with names reports
		// two rows.
		if (names)
		{
			return vecLines.size() - 1;
		}

		return vecLines.size();
	}

	public String getColumnName(int col)
	{
		if (names)
		{
			// With names set, header elements give the column names. Otherwise the name is the
			// index as text, so column 2 is "2".
			return vecLines.get(0).getElementAt(col);
		}

		return col + "";
	}

	public Object getValueAt(int row, int col)
	{
		if (names)
		{
			row++; // shift!
		}

		DelimitedLine line = vecLines.get(row);
		if (line == null)
		{
			return null;
		}
		// An index past the line's end gives null only when getElementAt signals it with
		// NoSuchElementException. Any other exception reaches the caller.
		try
		{
			return line.getElementAt(col);
		}
		catch (java.util.NoSuchElementException nsee)
		{
		}

		return null;
	}

	/**
	 * Stores the value's toString in the line, and fires a cell update only if that write
	 * succeeded. A null aValue or a column the line rejects ends in the empty catch, with no
	 * event.
	 */
	public void setValueAt(Object aValue, int row, int col)
	{
		DelimitedLine line = vecLines.get(names ? row + 1 : row);
		if (line == null)
		{
			return;
		}

		try
		{
			line.setElementAt(col, aValue.toString());
			fireTableCellUpdated(row, col);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Every cell reports itself editable, which lets the JTable in main start an editor on any
	 * cell.
	 */
	public boolean isCellEditable(int nRow, int nCol)
	{
		return true;
	}

	/*
	 ***************************************************************************
	 End Table Model Interface
	 ***************************************************************************
	 */

	/**
	 * Returns the string representation of all elements in a column.
	 * Elements are separated with line-feeds.
	 * @param colNo   column number (0-relative)
	 * @return        a big string with the elements in the column
	 */
	public String getElementsInColumn(int colNo)
	{
		// Walks every stored line, header included, appending element colNo and a newline. Lines
		// a\tb and c\td with colNo 1 give "b\nd\n".
		if (vecLines == null)
		{
			return null;
		}

		StringBuffer buffOut = new StringBuffer();
		for (int i = 0; i < vecLines.size(); i++)
		{
			DelimitedLine line = vecLines.get(i);
			buffOut.append(line.getElementAt(colNo) + "\n");
		}

		return buffOut.toString();
	}

	/**
	 * Sets filename but doesn't read.
	 * @param fname    full path to file
	 */
	public void setFilename(String fname)
	{
		this.fileName = fname;
	}

	/** 
	 * Displays a dialog and allows the user to save the DelimitedFile.
	 */
	public void saveFile()
	{
		JFileSaver save = new JFileSaver(this.fileName);

		StringBuffer buffOut = new StringBuffer();

		// Text is built from every stored line, including the header, as each line's toString plus
		// a newline. A line whose toString throws ArrayIndexOutOfBoundsException is written as a
		// blank line, so the rest still saves.
		for (int i = 0; i < vecLines.size(); i++)
		{
			try
			{
				buffOut.append(vecLines.get(i).toString() + "\n");
			}
			catch (java.lang.ArrayIndexOutOfBoundsException ex)
			{
				buffOut.append("\n");
			}
		}

		save.setTextToSave(buffOut.toString());
		// A null parent shows the dialog without attaching it to any window.
		save.showSaveDialog(null);
	}

	/**
	 * Returns the DelimitedLine at the appropriate line. If names is
	 * true, ajusts line number accordingly.
	 * @param lineNo			line number (0-relative)
	 * @return the DelimitedLine at the appropriate line. Throws
	 * 	<code>ArrayIndexOutOfBoundsException</code> if invalid index passed
	 */
	public DelimitedLine getDelimitedLine(int lineNo) throws ArrayIndexOutOfBoundsException
	{
		if (names) // if we are using names
		{
			lineNo++; // if so bump
		}

		// After a read the list is a Vector, whose get throws ArrayIndexOutOfBoundsException on a
		// bad index, which the loaders catch. A list set by the constructors or by setLines may
		// throw plain IndexOutOfBoundsException instead.
		return vecLines.get(lineNo);
	}

	/**
	 * Returns lines as a list.
	 * @return a list with lines
	 */
	public List<DelimitedLine> getLines()
	{
		// Returns the live list, not a copy, so edits made through it send none of the table
		// events that setLines fires.
		return vecLines;
	}

	/**
	 * Sets the lines.
	 */
	public void setLines(List<DelimitedLine> vL)
	{
		// Columns are not recounted here; iColCount keeps its old value until getColumnCount
		// rescans.
		vecLines = vL;

		fireTableDataChanged(); // from AbstractTableModel
	}

	/**
	 * Returns size of lines list.
	 * @return length of lines list (i.e., number of lines
	 * in file)
	 */
	public int size()
	{
		if (names) // if we are using names
		{
			return vecLines.size() - 1;
		}

		return vecLines.size();
	}

	public void readFile(String fname) throws java.io.FileNotFoundException
	{
		// Replaces the stored name before reading, so later rereads by the map loaders also use
		// this file.
		setFilename(fname);
		readFile();
	}

	/**
	 * Call this after creating one of these & set filename. It's pretty
	 * simple-minded...
	 */
	public void readFile() throws java.io.FileNotFoundException
	{
		// A null line prefix keeps every line except comment lines.
		readFileLinePrefix(null);
	}

	/**
	 * Returns reader for this file
	 */
	protected java.io.Reader getReader() throws java.io.FileNotFoundException
	{
		// A flat file opens with FileReader, which uses the platform default charset. Its
		// FileNotFoundException is logged and replaced by one that names this file. A resource
		// goes through ReaderUtil.getResourceStream, and a null stream raises the same kind of
		// exception.
		java.io.Reader out = null;

		if (!loadAsResource) // loading as flat file
		{
			try
			{
				out = new java.io.FileReader(fileName);
			}
			catch (FileNotFoundException ex)
			{
				log("EXCEPTION: " + ex.toString());
				throw new FileNotFoundException(
						"DelimitedFile(" + this.fileName + ") - file not found! "
				);
			}
		}
		else // loading as a resource in jar file 
		{

			java.io.InputStream is = ReaderUtil.getResourceStream(this.fileName);

			if (is == null)
			{
				throw new FileNotFoundException(
						"DelimitedFile(" + this.fileName + ") - resource not found! "
				);
			}
			else
			{
				out = new java.io.InputStreamReader(is);
			}

		}

		return out;
	}

	/**
	 * Call this after creating one of these & set filename. Only lines
	 * carrying the given prefix are read.
	 * @param sLinePrefix   Prefix to expect on the line. If this string is not
	 * 						found at index 0 for a line the line is ignored. If null
	 *						then ignored. The prefix is chopped off if found.
	 */
	public void readFileLinePrefix(String sLinePrefix)
			throws java.io.FileNotFoundException
	{
		// The reader is opened before parsing starts, so a missing source fails before vecLines is
		// cleared.
		readFileLinePrefix(getReader(), sLinePrefix);
	}

	/** 
	 * Overload with reader.
	 * @see readfileLinePrefix
	 */
	public void readFileLinePrefix(java.io.Reader read, String sLinePrefix)
			throws java.io.FileNotFoundException
	{
		StringBuffer buffOut = new StringBuffer();
		BufferedReader bf = null;
		// Each read starts from a fresh list, so reading twice replaces the rows instead of
		// appending to them.
		vecLines = new Vector<DelimitedLine>();

		bf = new BufferedReader(read);

		try
		{
			String sTemp = null;

			// hard-code buffering!
			while ((sTemp = bf.readLine()) != null)
			{
				// With prefix "X:", the line "X:a\tb" is kept as "a\tb" and the line "a\tb" is
				// dropped; only a match at index 0 counts.
				if (sLinePrefix != null)
				{
					// only amend if it is at the beginning of the line
					if (sTemp.indexOf(sLinePrefix) == 0)
					{
						sTemp = sTemp.substring(sLinePrefix.length());
					}
					else // not valid amendable line.
					{
						continue;
					}
				}

					// Implement comment handling - FIXME: maybe trim() the lines before checking?
				// Of course this goes on the POST-amended line.
					if( commentPrefix != null &&
						!commentPrefix.isEmpty() &&
						sTemp.startsWith(commentPrefix))
					{
						continue;
					}

				// Lines are rejoined with newlines so that parseFromString can split the whole
				// text in one pass.
				buffOut.append(sTemp + "\n");
			}

			// Reached only if every line was read. An IOException partway through skips parsing
			// and leaves vecLines empty.
			parseFromString(buffOut.toString());
		}

		catch (IOException ex)
		{
			if (buffOut.length() < 1)
			{
				log("ERROR: string buffer empty!");
			}
		}

		if (bf == null)
		{
			log("ERROR: buffer empty!");
		}

		try
		{
			// Runs whether or not reading succeeded, and closing the BufferedReader also closes
			// the file or resource stream beneath it.
			bf.close();
		}
		catch (IOException ex)
		{
			log("EXCEPTION: " + ex.toString());
		}

	}

	public void parseFromString(String sFrom)
	{
		// Uses the delimiter chosen at construction.
		this.parseFromString(sFrom, this.delimiter);
	}

	/**
	 * Given big string with line breaks, parses out delimited lines into
	 * vecLines.
	 */
	public void parseFromString(String sFrom, String delimiter)
	{
		// Appends to the current vecLines instead of replacing it, so a direct call adds rows
		// after any already loaded. Each newline-separated piece becomes one DelimitedLine split
		// on the given delimiter.
		StringSplitter splitter = new StringSplitter(sFrom, "\n");

		String temp = null;

		while (splitter.hasMoreTokens())
		{
			temp = (String) splitter.nextElement();
			DelimitedLine chunks = new DelimitedLine(temp, delimiter);
			vecLines.add(chunks);
		}

		// handle possiblity of last line containing nothing
		while (vecLines.size() > 0 && 
			(vecLines.get(vecLines.size() - 1)).size() == 0) // line has no elements
		{
			vecLines.remove(vecLines.size() - 1); // drop last line
		}

		// Columns are counted and listeners notified only after trailing empty lines are dropped,
		// so the table model never exposes those rows.
		countColumns();
		fireTableDataChanged(); // from AbstractTableModel
	}

	/**
	 * Returns string representation of table with line-feeds separating each line.
	 * @return a big string with all lines separated by line-feeds
	 */
	public String toString()
	{
		// Includes the header line when names is set, unlike the row accessors.
		StringBuffer buffOut = new StringBuffer();
		for (int i = 0; i < vecLines.size(); i++)
		{
			buffOut.append(vecLines.get(i).toString() + "\n");
		}

		return buffOut.toString();
	}

	public void log(String sDetails)
	{
		// All logging goes to standard output, prefixed with the file name; the level overload
		// ignores its level.
		System.out.println("DelimitedFile(" + this.fileName + "): " + sDetails);
	}

	public void log(int iLevel, String sDetails)
	{
		log(sDetails);
	}

	/*
	 ***************************************************************************
	 Test Methods
	 ***************************************************************************
	 */
	private static void testSave(final DelimitedFile df)
	{
		df.saveFile();
	}

	/**
	 * Test method.
	 * @param args    first parameter is file to open
	 */
	public static void main(String[] args)
	{
		// Exits with status 1 when no file name is given.
		if (args.length == 0)
		{
			System.err.println("Usage:\n\tpd.sgbeal.file.DelimitedFile filename\n");
			System.exit(1);
		}

		String filename = "";
		String delimiter = DelimitedFile.DEFAULT_DELIMITER;
		// filename is assigned before args[1] is read, so with a single argument the handler keeps
		// that name and the tab delimiter.
		try
		{
			filename = args[0];
			delimiter = args[1];
		}
		catch (java.lang.ArrayIndexOutOfBoundsException a)
		{
		}

		System.err.println("Reading " + filename);

		final DelimitedFile df = new DelimitedFile(filename, delimiter);
		try
		{
			df.readFile();
		}
		catch (FileNotFoundException ex)
		{
			System.err.println("File not found: " + ex.toString());
			// A missing file ends the program with status 2 before any window is built.
			System.exit(2);
		}

		System.err.println(filename + " read.");

		// for testing - pack into JFrame
		javax.swing.JFrame jf = new javax.swing.JFrame("pd.sgbeal.file.DelimitedFile test");
		jf.setSize(400, 300); // size in pixels width by height

		java.awt.Container cont = jf.getContentPane();

		cont.setLayout(new BorderLayout());

		// JTable contains everything in it
		javax.swing.JTable table = new javax.swing.JTable(df);

		// make all cells editable (pretty unrealistic for data format
		// we're feeding it)
		javax.swing.DefaultCellEditor dce =
				new javax.swing.DefaultCellEditor(new javax.swing.JTextField())
		{
		};
		table.setDefaultEditor(String.class, dce);

		cont.add(new JScrollPane(table), BorderLayout.CENTER);


		javax.swing.JButton jButton = new javax.swing.JButton("Save");
		jButton.setActionCommand("save");
		jButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent ae)
			{
				// Save opens the JFileSaver dialog with the current contents, including edits made
				// in the table.
				testSave(df);
			}
		});

		cont.add(jButton, BorderLayout.SOUTH);

		// check for close
		jf.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent we)
			{
				we.getComponent().setVisible(false);
				((javax.swing.JFrame) we.getComponent()).dispose();
				// Closing the window hides and disposes it, then ends the program with status 0.
				System.exit(0);
			}
		});

		jf.setVisible(true);
	}
	/*
	 ***************************************************************************
	 End Test Methods
	 ***************************************************************************
	 */
}
