/*
 * Holds one line of text split into fields by a delimiter (tab unless another is given) and can
 * rebuild the text from the fields. The constructor cuts the input at its last newline (it does not
 * trim, so empty first and last fields stay), then tokenize fills the field Vector; toString joins
 * the fields and stores the result as the current line. addElement, add and
 * the remove methods rebuild the text and re-split it, so their fields always come from the joined
 * text. set changes only the Vector. The input before parsing stays available through
 * getPreParsedLine.
 */
package pd.sgbeal.util;

import java.util.NoSuchElementException;
import java.util.Vector;

import pd.pfranz.util.StringSplitter;

public class DelimitedLine
{
  /**
   * These are the fields of the line. Every tokenize call replaces the whole Vector, so a
   * reference obtained from getVector goes stale after a re-split.
   */
  Vector vec = new Vector();
  /**
   * The constructor input cut at its last newline; it is assigned only in the constructor.
   */
  String preParsedLine;
  /**
   * The text that was last parsed or last built by toString; set leaves it unchanged.
   */
  String line;

  /**
   * The default delimiter that will be used to delimit fields when constructing
   * a line String or when creating a DelimitedLine when no delimiter is
   * specified.
   */
  public static final String DEFAULT_DELIMITER = "\t";
  String delimiter = DelimitedLine.DEFAULT_DELIMITER;

  /**
   * Construct a DelimitedLine from a String,
   * using the default delimiter from DEFAULT_DELIMITER
   */
  public DelimitedLine(String pLine)
  {
    this(pLine, DEFAULT_DELIMITER);
  }

  /**
   * Construct a DelimitedLine from a String
   */
  public DelimitedLine(String pLine, String pDelim)
  {
    /*
     * Cut the line at the last newline, if there is one.
     */
    line = new String(pLine);
    // Everything from the last newline on is dropped: 'a', tab, 'b', newline keeps 'a', tab, 'b',
    // while 'x', newline, 'y' keeps only 'x'.
    int iLastReturn = line.lastIndexOf('\n');
    if (iLastReturn > -1)
    {
      try
      {
        line = new String(line.substring(0, iLastReturn) );
      }
      catch (StringIndexOutOfBoundsException e)
      {
        System.err.println("EXCEPTION: pd.sgbeal.util.DelimitedLine("+pLine+","+pDelim+")"+e.toString() );
        line = new String(pLine);
      }
    }
    preParsedLine = line;

    // The delimiter must be assigned before tokenize runs, because tokenize reads it.
    delimiter = new String(pDelim);
    tokenize();
  }

  void tokenize()
  {
    // Only an exact comma selects processCSVLine; any other delimiter, even one that contains a
    // comma, goes to splitString.
    if (",".equals(delimiter) )
    {
      vec = StringSplitter.processCSVLine(line);
    }
    else
    {
      vec = StringSplitter.splitString(line, delimiter);
    }
  }

  public Vector getVector()
  {
    return vec;
  }

  /**
   * Same as getElementAt(int).
   */
  public String elementAt(int index)
  {
    return getElementAt(index);
  }

  /**
   * Get the element at the specified index of this DelimitedLine.
   *
   * @param index
   *          The position/index of the element to retrieve.
   * @return The element at the specified index.
   *
   */
  public String getElementAt(int index) throws ArrayIndexOutOfBoundsException
  {
    // guard clause:
    if ( !( (0 <= index) && (index <= vec.size() ) ) )
    {
      // Negative or too-large indexes are reported as NoSuchElementException, which
      // GenericDataGrid.getValueAt catches.
      throw new NoSuchElementException("DelimitedLine.getElementAt(" + index +
                                       ") - number of elements is " + vec.size() );
    }

    // An index equal to size passes the guard and fails here. The catch turns that failure into
    // NoSuchElementException too, so callers see one exception type for every bad index.
    try
    {
      return (String) vec.elementAt(index);
    }
    catch (java.lang.ArrayIndexOutOfBoundsException e)
    {
      throw new NoSuchElementException("DelimitedLine.getElementAt(" + index +
                                       ") - number of elements is " + vec.size() );
    }
  }

  public String getPreParsedLine()
  {
    return preParsedLine;
  }

  public String getLine()
  {
    return toString();
  }

  public final int size()
  {
    return vec.size();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    synchronized (this)
    {
      // An empty field list gives the empty string and returns before line is overwritten.
      if (vec.size() == 0)
        return "";
      int i = 0;
      // The delimiter goes only between fields: fields a, b and c joined by a tab give 'a', tab,
      // 'b', tab, 'c'.
      for (i = 0; i < vec.size() - 1; i++)
      { // we don't want a delimiter after the last field
        // (space/token) in the line
        sb.append( (String) vec.elementAt(i) + delimiter);
      }
      sb.append(vec.elementAt(i));
    }
    // toString has a side effect: the joined text becomes the current line, which length and
    // getLine then report.
    line = sb.toString();
    return line;
  }

  /**
   * Set the delimiter used to break up this DelimitedLine.
   * <p>
   * Calling this method will reformat the line using the delimiter supplied in
   * the parameter <code>pDelimiter</code>.
   *
   * @param pDelimiter
   *          The new delimiter to use for breaking up this line.
   */
  public void setDelimiter(String pDelimiter)
  {
    // The current line is re-split with the new delimiter without the fields being joined first,
    // so changes made by set since the last toString are discarded.
    delimiter = new String(pDelimiter);
    tokenize();
  }

  /**
   * Set the line for this DelimitedLine. This causes the line to be re-split
   * using the current delimiter.
   *
   * @param pNewLine
   *          The new line for this DelimitedLine.
   */
  public void setLine(String pNewLine)
  {
    line = new String(pNewLine);
    tokenize();
  }

  /**
   * A variation of the method <code>set(int, Object)</code> which may be more
   * appropriate for OOP style coding.
   *
   * @param pObj
   *          The element to put at position <code>pIntPosition</code>.
   * @param pIntPosition
   *          The index of the DelimitedLine's vector where the element should
   *          be set.
   * @throws ArrayIndexOutOfBoundsException
   *           If <code>pIntPosition</code> is less than zero.
   */
  public void setElementAt(Object pObj, int pIntPosition) throws
      ArrayIndexOutOfBoundsException
  {
    this.set(pIntPosition, pObj);
  }

  /**
   * A variation of the method <code>set(int, Object)</code> which may be more
   * appropriate for OOP style coding.
   *
   * @param pIntPosition
   *          The index of the DelimitedLine's vector where the element should
   *          be set.
   * @param pObj
   *          The element to put at position <code>pIntPosition</code>.
   * @throws ArrayIndexOutOfBoundsException
   *           If <code>pIntPosition</code> is less than zero.
   */
  public void setElementAt(int pIntPosition, Object pObj) throws
      ArrayIndexOutOfBoundsException
  {
    this.set(pIntPosition, pObj);
  }

  /**
   * Set the element at a specified position within the DelimitedLine.
   * <p>
   * If <code>pIndex</code> is past the last element in the DelimitedLine, empty
   * elements up to <code>pIndex</code> are added before <code>pObj</code> is
   * added.
   *
   * @param pIndex
   *          The index of the position that <code>pObj</code> should be placed.
   * @param pObj
   *          The Object to place at position <code>pIndex</code>
   * @return The Object that was previously at position <code>pIndex</code> or
   *         <code>null</code> if the previous Object was <code>null</code> or
   *         the DelimitedLine was shorter than <code>pIndex</code>
   * @throws ArrayIndexOutOfBoundsException
   *           If <code>pIndex</code> is less than zero.
   */
  public Object set(int pIndex, Object pObj) throws
      ArrayIndexOutOfBoundsException
  {
    // Negative indexes are rejected here, before Vector would raise its own exception.
    if (pIndex < 0)
    {
      throw new ArrayIndexOutOfBoundsException("pd.sgbeal.util.DelimitedLine.set(" + pIndex + ", " + pObj + " ) - invalid index!");
    }

    String oldLine = new String(line);

    Object removedObj = null;
    try
    {
      // elementAt throws for any index at or past the end, which sends writes past the end to the
      // padding branch below.
      removedObj = vec.elementAt(pIndex);
      vec.setElementAt(pObj, pIndex);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      line = new String(oldLine);
      // pad the vector with empty strings up to the index if the index is
      // at or past the end of the vector
      if (pIndex >= vec.size())
      {
        // The gap is padded with empty strings: with 2 fields, set(4, x) adds '' at 2 and 3, then
        // x at 4, and returns null.
        for (int i = vec.size(); i < pIndex; i++)
          vec.addElement("");
        // set the object we were actually going to set; nothing was
        // previously there, so null is returned.
        vec.addElement(pObj);
      }
      else
      {
        // This should NEVER happen, but just in case it does, throw a
        // real exception.
        throw new ArrayIndexOutOfBoundsException("pd.sgbeal.util.DelimitedLine.set(" + pIndex + ", " + pObj + " ) - invalid index!");
      }
    }
    return removedObj;
  }

  /**
   * Same as the Vector method.
   *
   * @param pObj
   *          The present field to add to this DelimitedLine.
   * @see java.util.Vector
   */
  public void addElement(Object pObj)
  {
    vec.addElement(pObj);
    // Joining and then re-splitting means a field that contains the delimiter comes back as
    // several fields.
    String newLine = toString();
    setLine(newLine);
  }

  /**
   * Same as the Vector method.
   *
   * @param pInt
   *          The current position of the desired addition.
   * @param pObj
   *          The present field to add to this DelimitedLine.
   * @see java.util.Vector
   */
  public void add(int pInt, Object pObj)
  {
    // insertElementAt accepts an index up to size; a larger index throws before the line is
    // rebuilt.
    vec.insertElementAt(pObj, pInt);
    String newLine = toString();
    setLine(newLine);
  }

  public int length()
  {
    // This is the length of the cached line, which set does not refresh until toString runs.
    return line.length();
  }

  public static DelimitedLine getEmptyDelimitedLine(int pIntSize)
  {
    return DelimitedLine.getEmptyDelimitedLine(pIntSize, DEFAULT_DELIMITER);
  }

  public static DelimitedLine getEmptyDelimitedLine(int pIntSize,
      String pStringDelimiter)
  {
    // A size below one returns null instead of a line.
    if (pIntSize < 1)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(pIntSize * 2);
    // This writes size-1 delimiters and no text; for example, size 3 with a tab gives two tabs,
    // which the constructor then splits into fields.
    for (int i = 0; i < pIntSize - 1; i++)
    {
      sb.append("" + pStringDelimiter);
    }
    sb.append("");
    return new DelimitedLine(sb.toString(), pStringDelimiter);
  }

  /** Same as the <code>remove(Object)</code> method. */
  public boolean removeElement(Object pObject)
  {
    return remove(pObject);
  }

  /**
   * Use this method to remove an Object from the DelimitedLine.
   * <p>
   * Calling this method will remove the first occurrence of <code>pObject</code>
   * in the DelimitedLine. It will cause the line parameter of this instance to
   * be reset based on the removal.
   * <p>
   *
   * @param pObject
   *          The Object that will be removed from the DelimitedLine.
   * @return true if an element matching <code>pObject</code> was removed,
   *         false otherwise.
   * @see #remove(int)
   * @see #removeElementAt(int)
   * @see #removeAllElements
   */
  public boolean remove(Object pObject)
  {
    // Only the first equal element is removed, and the line is rebuilt either way, even when
    // nothing matched.
    boolean rtc = vec.removeElement(pObject);
    setLine(toString());
    return rtc;
  }

  public Object remove(int pos)
  {
    // The field is fetched before removal, so an out-of-range index throws before anything
    // changes.
    Object oldObj = vec.elementAt(pos);
    vec.removeElementAt(pos);
    // set the line parameter appropriately based on changing the vector
    setLine(toString());
    return oldObj;
  }

  public void removeAllElements()
  {
    vec.removeAllElements();
    // set the line parameter appropriately based on changing the vector
    setLine(toString());
  }

  /** Same as the Vector method. */
  public void removeElementAt(int pIndex)
  {
    vec.removeElementAt(pIndex);
    // set the line parameter appropriately based on changing the vector
    setLine(toString());
  }

}
