/*
 * Makes empty fields visible by rewriting the input before tokenizing. A null char is inserted
 * before a leading delimiter, between two adjacent delimiters and after a trailing one, and
 * nextToken turns each lone null char back into an empty string. The constructors build the parent
 * first, so its delimiter set exists, and then swap in the rewritten string through setString.
 */
package pd.sgbeal.util;

/**
 * Slight modification of StringTokenizer.
 *
 * java.util.StringTokenizer doesn't handle multiple delims properly:
 * "foo|bar||eat|at||jo|es||" (|-delimited) only returns "foo","bar","eat", &c
 *
 * This class handles this distinction by adding in some null chars,
 *   which nextToken() returns as empty tokens.
 *
 * Also, the extends relationship is not all inclusive: it doesn't 
 *   override all methods.  should only be cast up the StringTokenizer level.
 */

public class StringToker extends StringTokenizer {
    
    /**
     * Tracks the buffer length while addNulls runs, growing as null chars are inserted.
     */
    volatile int length = 0;

    public StringToker( String str, String delim ) {
	super( str, delim );
	// Must follow super(...), because addNulls reads the delimiters the parent constructor stored.
	super.setString( addNulls( str ) ); 
    }

    public StringToker( String str, String delim, boolean retTokens ) {
	super( str, delim, retTokens );
	super.setString( addNulls( str ) ); 
    }
    
    /** uses the default delims (" \t\n\r") */
    public StringToker( String str ) {
	super( str );
	super.setString( addNulls( str ) );
    }

    /**
     * Adds null chars in at a leading delim, a trailing delim and
     *   between adjacent delims.
     *
     */

    String addNulls( String str )
    {
	StringBuffer strbuf = new StringBuffer( str );
	strbuf.setLength( str.length() );

	length = strbuf.length();

	char nillus = (char)0;

	int i = 0;
	String delims = super.getDelimiters();

	// The bound is refreshed at the end of each pass, so the loop also walks over inserted chars.
	// Any character of the delimiter set counts. Traced with "|", "|a||b|" becomes
	// "\0|a|\0|b|\0", which yields "", "a", "", "b", "".
	for( ; i < length; i++ ) 
	{
	    try
	    {
		if( i == 0 )
		{
		    if( delims.indexOf( strbuf.charAt( i ) ) >= 0 )
			strbuf = strbuf.insert( i, nillus );
		}
		else
		if( i == (length - 1) )
		{
		    if( delims.indexOf( strbuf.charAt( i ) ) >= 0 )
			strbuf = strbuf.append( nillus );
		}
		else
		if( (delims.indexOf( strbuf.charAt( i ) ) >= 0) &&
		    (delims.indexOf( strbuf.charAt( i+1 ) ) >= 0) )
		    strbuf = strbuf.insert( i+1, nillus );
	    }
	    catch( StringIndexOutOfBoundsException e ) { }

	    length = strbuf.length();
	}

	return strbuf.toString();
    }


    /** Returns the next token, with an inserted null char turned into "". */
    public String nextToken()
    {
	String retstr = super.nextToken();
	// Any token that is exactly one null char, whether inserted or already in the input, comes
	// back as ""; the inherited nextElement and nextToken(String) reach this override too.
	if( "\0".equals( retstr ) )
	    return "";
	else return retstr;
    }

    /** test for StringToker */
    public static void main( String sp[] )
    {
	String delims  = "|";
	String tokenIt = "|foo||b|||ar|eat|at|joes||";

	StringToker st = new StringToker( tokenIt, "|" );
	// The plain tokenizer drops the empty fields, for comparison with the output printed below it.
	java.util.StringTokenizer st2 = new java.util.StringTokenizer( tokenIt, "|" );
	System.out.println( "String to tokenize: " + tokenIt );
	System.out.println( "Delimiter: " + delims );
	System.out.println( "Using a normal java.util.StringTokenizer:" );
	while( st2.hasMoreElements() )
	    System.out.println( (String)st2.nextElement() );

	System.out.println( "----------" );

	System.out.println( "Using per.sgbeal.StringToker:" );
	while( st.hasMoreElements() )
	    System.out.println( (String)st.nextElement() );
	System.out.println( "----------" );
    }
}
