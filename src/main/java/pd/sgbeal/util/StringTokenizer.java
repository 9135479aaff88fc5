/*
 * Splits a string into tokens separated by any character of a delimiter set, moving a cursor from
 * left to right. hasMoreTokens and nextToken both skip delimiters first, so hasMoreTokens moves
 * the cursor as well as testing it. With retTokens set, each delimiter comes back as a
 * one-character token instead of being skipped. countTokens replays the same scan on local copies,
 * reporting what nextToken would yield without moving the cursor. setString reuses the object for
 * a new string and keeps the delimiter set.
 */
package pd.sgbeal.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** A reimplementation of java.util.StringTokenizer whose string can be replaced via setString(). */

public class StringTokenizer implements Enumeration {

    /**
     * Index of the next unread character; it stays between 0 and maxPosition.
     */
    private int    currentPosition;
    private String str;
    private String delimiters;
    /**
     * Cached str.length(), refreshed only by the constructor and setString.
     */
    private int    maxPosition;
    private boolean retTokens;

    /**
     * Constructs a string tokenizer for the specified string. All
     * characters in the <code>delim</code> argument are the delimiters
     * for separating tokens.
     *
     * @param   str     a string to be parsed.
     * @param   delim   the delimiters.
     * @param   returnDelims  flag indicating whether to return the delimiters
     *                        as tokens.
     */
    public StringTokenizer( String str, String delim, boolean returnDelims ){
        // A null str fails at length() with a NullPointerException.
        currentPosition = 0;

        this.str       = str;
        this.maxPosition  = str.length();
        this.delimiters    = delim;
        this.retTokens = returnDelims;
    }

    public StringTokenizer(String str, String delim) {
        this( str, delim, false );
    }

    /** Uses the default delims " \t\n\r". */
    public StringTokenizer(String str) {
	this(str, " \t\n\r", false);
    }


     /** Skips delimiters starting from the current position, unless retTokens
   * is set to true, in which case delimiters are returned as tokens.
   */
    private void skipDelimiters() {

        // With retTokens the loop is skipped, so that nextToken can return each delimiter itself.
        if (!retTokens) {
            for (;(currentPosition < maxPosition)
                && (delimiters.indexOf(str.charAt(currentPosition), 0) >= 0);
                 currentPosition++);
        }
    }

    /**
     * Tests if there are more tokens available from this tokenizer's string.
     * If this method returns <tt>true</tt>, then a subsequent call to
     * <tt>nextToken</tt> with no argument will successfully return a token.
     *
     * @return  <code>true</code> if and only if there is at least one token
     *          in the string after the current position; <code>false</code>
     *          otherwise.
     */
    public boolean hasMoreTokens() {
        // Leading delimiters are consumed here, so a following nextToken starts directly at a
        // token.
        skipDelimiters();
        return (currentPosition < maxPosition);
    }

    /**
     * Returns the next token from this string tokenizer.
     *
     * @return     the next token from this string tokenizer.
     * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
     */
    public String nextToken() {

        /* Skip any pending delimiters.
        */
        skipDelimiters();

        // Only delimiters remained, or the string is exhausted.
        if (currentPosition >= maxPosition)
            throw new NoSuchElementException();

        int start = currentPosition;

        /* Move current position to the next delimiter.
        */
        while ((currentPosition < maxPosition)
		    && (delimiters.indexOf(str.charAt(currentPosition)) < 0))
            currentPosition++;
        // Reached only when the scan stopped at once on a delimiter; currentPosition is below
        // maxPosition here, so charAt is in range. With "," and retTokens, "a,,b" yields "a", ",",
        // ",", "b"; without retTokens it yields "a", "b".
        if (retTokens        //if this is true, a delimiter is returned as its own token
	    && (start == currentPosition)
	    && (delimiters.indexOf(str.charAt(currentPosition)) >= 0) )
		currentPosition++;
        return str.substring(start, currentPosition);
    }

    /**
     * Returns the next token in this string tokenizer's string.
     * First, the set of characters considered to be delimiters by
     * this <tt>StringTokenizer</tt> object is changed to be the characters in
     * the string <tt>delim</tt>. Then the next token in the string
     * after the current position is returned. The current position is
     * advanced beyond the recognized token.  The new delimiter set
     * remains the default after this call.
     *
     * @return     the next token, after switching to the new delimiter set.
     * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
     */
    public String nextToken(String delim) {

        // The new set stays in force for all later calls, including countTokens.
        delimiters = delim;
        return nextToken();
    }

    /**
     * Returns the same value as the <code>hasMoreTokens</code>
     * method. It exists so that this class can implement the
     * <code>Enumeration</code> interface.
     *
     * @return  <code>true</code> if there are more tokens;
     *          <code>false</code> otherwise.
     * @see     java.util.Enumeration
     * @see     pd.sgbeal.util.StringTokenizer#hasMoreTokens()
     */
    public boolean hasMoreElements() {
        return hasMoreTokens();
    }
    
    
    /**
     * Returns the same value as the <code>nextToken</code> method,
     * except that its declared return value is <code>Object</code> rather than
     * <code>String</code>. It exists so that this class can implement the
     * <code>Enumeration</code> interface.
     *
     * @return     the next token in the string.
     * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
     * @see        java.util.Enumeration
     * @see        pd.sgbeal.util.StringTokenizer#nextToken()
     */
    public Object nextElement() {
        // Calls nextToken through dynamic dispatch, so a subclass override also shapes what
        // Enumeration users receive.
        return nextToken();
    }
    
    /**
     * Calculates the number of times that this tokenizer's
     * <code>nextToken</code> method can be called before it generates an
     * exception. The current position is not advanced.
     *
     * @return  the number of tokens remaining in the string using the current
     *          delimiter set.
     * @see     pd.sgbeal.util.StringTokenizer#nextToken()
     */
    public int countTokens() {
    int count = 0;
    // Copies of the cursor and bound, so counting leaves the real position untouched.
    int currpos = currentPosition;
    int max = maxPosition;

    while ( currpos < max )
    {

        /* Ignore any leading delimiters (if retTokens is false)).
        */
	while ( !retTokens &&
		currpos < max && delimiters.indexOf(str.charAt(currpos), 0) >= 0) {
            currpos++;
        }

        if ( currpos >= max) { break; }

        int start = currpos;

        /* Move current position to the next delimiter.
        */
        for ( ;currpos < max &&
                 !(delimiters.indexOf(str.charAt(currpos), 0) >= 0);
                 currpos++);

	// Same one-delimiter step as in nextToken, so the count matches the tokens nextToken would
	// return.
	if (retTokens        //if this is true, a delimiter is counted as its own token
	    && (start == currpos)
	    && (delimiters.indexOf(str.charAt(currpos)) >= 0))
		currpos += 1;

	count++;
    }

    return count;
    }

    /** 
     * @return String delimiters
     *
     */
    public String getDelimiters()
    {
        return delimiters;
    }

    /**
     * Allows us to change the string without creating a new tokenizer object.
     *
     */
    public void setString( String str )
    {
        // Resets the cursor to 0; the delimiters and the retTokens flag carry over.
        this.str = str;
        maxPosition = this.str.length();
        currentPosition = 0;
    }

    /**
    * A test main to check the behavior of this class.
    */
    public static void main( String[] args )
    {
        // Adjacent and trailing delimiters merge, so this prints foo, bar, eat, at, jo, es with no
        // empty tokens.
        String tokenIt = "foo|bar||eat|at||jo|es||"; //to tokenize
        String delims  = "|";

        StringTokenizer st = new StringTokenizer( tokenIt, delims );
        System.out.println( "String to tokenize: " + tokenIt );
        System.out.println( "Delimiter: " + delims );
        while( st.hasMoreElements() )
            System.out.println( (String)st.nextElement() );

        System.out.println( "--------- complete." );

    }

}
