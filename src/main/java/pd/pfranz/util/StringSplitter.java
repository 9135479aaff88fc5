/*
 * Splits strings into tokens on any of a set of single break characters, parses one CSV line with
 * double-quoted fields, and joins a list back with a separator. The splitString overloads
 * null-check the input and copy it into a StringBuffer, then hand it to splitStringBuffer, which
 * does the scan. An instance runs the split once in its constructor and keeps the resulting
 * Vector. It then hands tokens out one by one through an Enumeration over that Vector, and
 * hasMoreTokens/nextToken are aliases of the Enumeration methods.
 */
package pd.pfranz.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class StringSplitter implements Enumeration
{

   //Convert the List to a string
   //Note that the split character should not be one that is expected
   //to be a part of the string
   public static String join (List list, String splitString) {
      // Returns null for a null list and "" for an empty one, and a null separator joins the
      // elements with nothing between them. Each element is cast to String, so a non-String
      // element throws ClassCastException; [a, b] with "," gives "a,b".
      StringBuffer sb = new StringBuffer();
      if (list == null) 
           return null;
      for (int i= 0; i< list.size(); i++) {
           if (i != 0 && splitString != null) 
               sb.append(splitString);
           sb.append((String)list.get(i));
      }
      return sb.toString();

   }
   
   public static Vector<String> splitString (String string,
                                                 String breaks)
   {
   return splitString( string, breaks, false);
   }
   
    /**
     * breaks is a set of characters, not a substring: "a;b,c" split on ",;" gives [a, b, c].
     */
    public static Vector<String> splitString (String string,
                                                 String breaks,
                                                 boolean returnAreas)
   {
      if (string == null)
      {
         return null;
      }
      if (breaks == null)
      {
         return null;
      }

      StringBuffer sBuf = new StringBuffer( string);

      return splitStringBuffer( sBuf, breaks, returnAreas);
   }

    public static Vector<String> splitStringBuffer (StringBuffer sbuf,
      String breaks) {
      return splitStringBuffer(sbuf ,breaks, false);
    }
   public static Vector<String> processCSVLine(String line) {
     return processCSVLine(new StringBuffer(line));
   }
   
   public static Vector<String> processCSVLine(StringBuffer sbuf) {
     if (sbuf == null)
       return null;
     
     StringBuffer token = new StringBuffer();// buffer to hold tokens as they
     // come in
     List vect = new java.util.ArrayList();// will hold the resulting tokens
     // Starts at 0 and is only read by the trailing-empty-field test after the loop: "a," gives
     // [a, ""], and an empty line gives an empty Vector.
     int lastComma = 0;// index of last ',' character
     
     for (int s = 0; s < sbuf.length(); s++ ) {
       char c = sbuf.charAt(s);
       
       // A quote opens a field read up to the next quote; the quotes are dropped and commas inside
       // are kept, so "x,y",z gives [x,y] and [z]. Characters after the closing quote join the
       // same token, and a doubled quote just closes and reopens, so "a""b" reads as ab.
       if (c == '\"') {
         s++;
         for (; s < sbuf.length(); s++) {
           char c2 = sbuf.charAt(s);
           if (c2 == '\"') {
             break;
           }
           else
             token.append(c2);
         }
         // Stopping on the closing quote means continue resumes after it. Reaching the end means
         // the quote never closed, so the partial token is added and the result returned at once,
         // skipping the trailing test below.
         if (s < sbuf.length())
           continue;
         else {
           vect.add(token.toString());
           Vector out = new Vector();
           out.addAll(vect);
           return out;
         }
       }
       else if (c == ',') {
         vect.add(token.toString());
         token.setLength(0);
         lastComma = s;// save index of last comma
       }
       else {
         token.append(c);
       }
     }
     // if token length > 0 add what's left over too
     if (token.length() > 0 // if more chars in
           || (lastComma+1) == sbuf.length() // acct for when last char is
                                               // delim
           || sbuf.toString().endsWith("\"")) // or closes a quoted field
       vect.add(token.toString());// add token
     
     Vector out = new Vector();
     out.addAll(vect);
     return out;
   }// end processCSVLine

   public static Vector<String> splitStringBuffer (StringBuffer sbuf,
                                                 String breaks, boolean returnAreas) {

      int lastDelim = 0; // index of last delim character

      // null params, return null
      if (sbuf == null || breaks == null)
      {
         return null;
      }

      // copy breaks to stringbuff
      StringBuffer breakbuff = new StringBuffer( breaks);

      StringBuffer token = new StringBuffer();// buffer to hold tokens as they
                                              // come in
      List vect = new java.util.ArrayList();
      char[] breakdelim = new char[1];

      for (int s = 0; s < sbuf.length(); s++ )
      {

         // Each character is checked against every break character; a match sends the token so far
         // to the output even when it is empty, so "a,,b" gives [a, "", b].
         boolean delimnotfound = true;
         for (int b = 0; b < breakbuff.length(); b++ )
         {
            // test to see if the current char is a break delimitor
            if (sbuf.charAt( s) == breakbuff.charAt( b))
            {
               delimnotfound = false;
               break; // char is a break
            }
         }

         // current char is not a delimiter, so append char to token
         // and continue
         if (delimnotfound)
         {
            token.append( sbuf.charAt(s));
         }
         // current char is a delimiter, add token to output vector
         // and reset the token buffer
         else
         {
            vect.add(token.toString());// add token
            token.setLength( 0);// reset buffer for next token
            lastDelim = s; // save index of last delim for comparison
                           // after the loop

            //If were returning delimeter areas, set out what the delimeter was
            if(returnAreas)
            {
              breakdelim[0] = sbuf.charAt( s);
            vect.add( new String( breakdelim)); //add delim
            }

         }
      } // end for s

      // if token length > 0 add what's left over too
      if (token.length() > 0 // if more chars in
            || (lastDelim+1) == sbuf.length()) // acct for when last char is
                                               // delim
         vect.add(token.toString());// add token
     
     Vector out = new Vector();
     out.addAll(vect);
      return out;
   }// end splitStringBuffer

   /**
    * Created once in the constructor and consumed by hasMoreElements/nextElement; it is never
    * reset, so an instance can be read through only once.
    */
   Enumeration enumKeys;

   /** Creates a new instance of StringSplitter */
   public StringSplitter (String string, String breaks, boolean delim)
   {
      // splitString returns null for a null string or null breaks, so both must be non-null here
      // or vec.elements() throws NullPointerException.
      vec = splitString (string, breaks, delim);
      enumKeys = vec.elements();
   }

   //default delim to false
   public StringSplitter (String string, String breaks)
   {
      this( string,  breaks, false);
   }

   public boolean hasMoreElements ()
   {
      return enumKeys.hasMoreElements();
   }

   public Object nextElement ()
   {
      return enumKeys.nextElement();
   }

   public boolean hasMoreTokens ()
   {
      return hasMoreElements();
   }

   public String nextToken ()
   {
      return (String)nextElement();
   }

   Vector vec;
}
