/*
 * Sorts strings from an Enumeration or an Iterator by insertion, placing each new string before
 * the first stored one that compares greater. The result is in ascending compareTo order, with
 * equal strings kept in arrival order. Each insert scans linearly, so n strings cost O(n²)
 * comparisons, and a non-String element throws ClassCastException.
 */
package pd.pfranz.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class VectorUtil
{
  public static Vector getSortedStringValues(Enumeration elements) {
    Vector returnValue = new Vector();

    while (elements.hasMoreElements())
    {
      String k = (String) elements.nextElement();
      int j;
      // Inserting "b" into [a, b, c] passes a and b (compareTo >= 0) and stops at c with j = 2.
      for (j = 0; (j < returnValue.size() && k.compareTo(
          (String) returnValue.elementAt(j)) >= 0); j++)
        ;

      if (j >= returnValue.size())
        returnValue.addElement(k);
      else
        returnValue.insertElementAt(k, j);
    }
    return returnValue;
  }

  public static List getSortedStringValues(Iterator elements) {
    ArrayList returnValue = new ArrayList();

    while (elements.hasNext())
    {
      String k = (String) elements.next();
      int j;
      for (j = 0; (j < returnValue.size() && k.compareTo(
          (String) returnValue.get(j)) >= 0); j++)
        ;

      if (j >= returnValue.size())
        returnValue.add(k);
      else
        returnValue.add(j,k);
    }
    return returnValue;
  }
}
