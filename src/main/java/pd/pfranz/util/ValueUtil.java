/*
 * Static helpers turn strings into numbers, booleans and int arrays, and turn an int array back
 * into a comma-separated string. The checks and parsers scan characters against the numbers and
 * validDigits sets. Parse failures are printed and mapped to 0 or skipped rather than thrown.
 * getIntArrayValue uses StringSplitter to split on commas, and getString writes that same format.
 */
package pd.pfranz.util;

import java.util.Vector;

/**
 * The ValueUtil class provides static support methods for converting
 * strings to a given java type.
 */

public class ValueUtil {

  static final String numbers = "0123456789";
  
  static final String validDigits = numbers + ".-";

  /**
   * Determines if the string contains only numeric, dot (.), or negative
   * (-) signs that can be used in converting to double or float primitives.
   */
  public static boolean isDouble (String val) {
    // Only the character set is checked, so "1.2.3" and "--" pass and an empty string returns
    // true; a null val throws from the StringBuffer constructor.
    StringBuffer strbuff = new StringBuffer(val);
    for (int x = 0; x < strbuff.length(); x++) {
      if (validDigits.indexOf(strbuff.charAt(x)) < 0)
        return false;
    }
    
    return true;
  }
  
  /**
   * Determines if the string contains only numeric digits
   */
  public static boolean isNumber(String val) {
    StringBuffer strbuff = new StringBuffer(val);
    for (int x = 0; x < strbuff.length(); x++) {
      if (numbers.indexOf(strbuff.charAt(x)) < 0)
        return false;
    }
    
    return true;
  }
  
  /** Returns double primitive type from string */
  public static double getDoubleValue (String val) {
    if (val == null || val.length() == 0) 
      return 0;
    double result = 0;
    double place = 1;
    double sign = 1;
    StringBuffer strbuff = new StringBuffer(val);
    // Digits before any '.' shift into result; each '.' divides place by 10 and later digits add
    // cur*place. "-12.5" sets sign to -1, builds 12, adds 5*0.1 and returns -12.5. The scan stops
    // at the first other character, so "3.5kg" gives 3.5, and a '-' past index 0 also ends it.
    for (int x = 0; x < strbuff.length(); x++) {
      int cur = numbers.indexOf(strbuff.charAt(x));
      if (cur >= 0) {
        if (place < 1) {
          result += cur * place;
          place /= 10;
        } else
          result = (result * 10) + cur;
      } else if (strbuff.charAt(x) == '.') {
        place /= 10;
      } else if (strbuff.charAt(x) == '-' && x == 0){
        sign = -1;
      } else
        break;
    }

    return result * sign;
  }

  /** Returns integer primitive type from string */
  public static int getIntValue (String val) {
    int result = 0;
    if (val == null || val.length() == 0) return 0;
    // Any parse failure, such as "12a" or a value beyond int range, prints the trace and leaves 0.
    try {
      result = Integer.valueOf(val);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return result;
  }

  /**
   * Gets an int value from a dirty string. An optional leading '-' and the
   * digits that follow it are read up to the first other character and
   * then converted to an int.
   */
  public static int getDirtyIntValue (String val) {
    int result = 0;
    if (val == null || val.length() == 0) return 0;
    StringBuffer strbuff = new StringBuffer(val);
    StringBuffer finalst = new StringBuffer();
    int xx = 0;
    // "-42abc" collects "-42" and gives -42; "abc" leaves the buffer empty and gives 0; a lone "-"
    // reaches Integer.valueOf, fails and gives 0.
    if (strbuff.charAt(0) == '-')
      finalst.append(strbuff.charAt(xx++));

    for (; xx < strbuff.length(); xx++ ) {
      if (numbers.indexOf(strbuff.charAt(xx)) >= 0)
        finalst.append(strbuff.charAt(xx));
      else
        break;
    }
    
    if (finalst.length() == 0)
      return 0;
    
    try {
      result = Integer.valueOf(finalst.toString());
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return result;
  }
  
  public static boolean getBooleanValue (String val) {
    if (val == null) return false;
    // Matching is exact and case-sensitive: only "1" and "true" give true, so "TRUE" gives false.
    if (val.equals("0")) return false;
    else if (val.equals("1") || 
             val.equals("true")) 
      return true;
    else
      return false;
  }

  public static int [] getIntArrayValue (String s) {
    if (s == null || s.length() == 0) return null;
    Vector vec = StringSplitter.splitString(s,",");
    Vector values = new Vector();
    // Fields that fail to parse are skipped, so "1,x,3" gives [1, 3] and the empty field after a
    // trailing comma is dropped.
    for (int x = 0; x < vec.size(); x++) {
      try {
        values.addElement(Integer.valueOf((String)vec.elementAt(x)));
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    
    int [] result = new int[values.size()];
    for (int x = 0; x < values.size(); x++) {
      result[x] = ((Integer)values.elementAt(x)).intValue();
    }
    
    return result;
  }
  
  public static String getString (int [] listOfInts) {
    if (listOfInts == null) return "";
    StringBuffer result = new StringBuffer();
    // The comma goes only between values: [1, 2, 3] gives "1,2,3" and an empty array gives "".
    for (int i = 0; i < listOfInts.length; i++) {
      result.append(listOfInts[i]);
      if (i+1 < listOfInts.length)
        result.append(',');
    }
    return result.toString();
  }
}
