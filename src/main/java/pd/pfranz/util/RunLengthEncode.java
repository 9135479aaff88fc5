/*
 * Stores an int array as (count, value) run pairs when that is shorter, or always when asked, and
 * rebuilds the plain array on demand. The encoded form is what gets serialized and compared. The
 * plain form is cached in a transient field, so after deserialization getBytes rebuilds it with
 * decode on its first call.
 */
package pd.pfranz.util;

import java.io.Serializable;

public class RunLengthEncode implements Serializable
{
  static final long serialVersionUID = 5953974713626071789L;
  boolean encoded;
  int[] bytes;
  transient int[] decodedBytes;
  
  public RunLengthEncode(int[] bytes,boolean onlyIfSmaller) {
    this.bytes = bytes;
    encode(onlyIfSmaller);
  }
  
  public RunLengthEncode(int[] bytes) {
	  this(bytes,true);
  }
  
  public int[] getBytes() {
    if (decodedBytes==null) decode();
    return decodedBytes;
  }
  
  public int[] getEncodedBytes() {
    return bytes;
  }
  
  public boolean isEncoded() {
    return encoded;
  }
  
  /**
   * bytes must hold at least one element. For example, {5,5,5,5,7} gives size 4, which is below 5,
   * so it becomes {4,5,1,7}; {5,5,7} also gives 4 and stays plain.
   */
  protected void encode(boolean onlyIfSmaller) {
    // first pass: compute the size of the (count, value) pair encoding
    int count = 1;
    int last = bytes[0];
    int size = 0;
    for (int a=1; a < bytes.length; a++) {
      if (bytes[a]==last) {
        count++;
      } else {
        last = bytes[a];
        count = 1;
    	size += 2;
      }
    }
	size += 2;
    
    // The original array is cached before bytes is replaced, so getBytes needs no decode on this
    // instance.
    decodedBytes = bytes;
    if (size < bytes.length || (!onlyIfSmaller)) {
      int[] tmp = new int[size];
      count = 1;
      last = bytes[0];
      int p = 0;
      for (int a=1; a < bytes.length; a++) {
        if (bytes[a]==last) {
          count++;
        } else {
          tmp[p++] = count;
          tmp[p++] = last;
          last = bytes[a];
          count = 1;
        }
      }
      tmp[p++] = count;
      tmp[p++] = last;
      
      encoded = true;
      bytes = tmp;
    }
  }
  
  protected void decode() {
    int len = 0;
    if (!encoded) {
      decodedBytes = bytes;
      return;
    }
    
    // Run lengths sit at the even indexes, and their sum is the decoded length.
    for (int a=0; a < bytes.length;a+=2) {
      len += bytes[a];
    }
    decodedBytes = new int[len];
    int q = 0;
    for (int a=0; a < bytes.length;a+=2) {
      for (int b=0; b < bytes[a];b++) {
        decodedBytes[q++] = bytes[a+1];
      }
    }
  }
  
  public boolean equals(Object obj) {
	  if (!(obj instanceof RunLengthEncode) || obj == null) {
		  return false;
	  }
	  
	  RunLengthEncode rle = (RunLengthEncode) obj;
	  // Only the stored form is compared, so a plain instance and an encoded instance of the same
	  // data are unequal.
	  if (rle.encoded != encoded) return false;
	  else if (bytes == rle.bytes) return true;
	  else if (bytes == null && rle.bytes != null) return false;
	  else if (bytes != null && rle.bytes == null) return false;
	  else if (bytes == null) return false;
	  else {
		  if (bytes.length != rle.bytes.length) return false;
		  for (int a = 0; a < bytes.length; a++) {
			  if (bytes[a] != rle.bytes[a]) return false;
		  }
	  }


	  return true;
  }
  
  public int hashCode() {
	  return java.util.Arrays.hashCode(bytes) + (encoded ? 1 : 0);
  }
  
}
