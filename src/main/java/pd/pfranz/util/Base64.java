/*
 * Base64 text for bytes and strings: the standard alphabet with '=' padding and no line breaks,
 * so that an encoded value fits on one line of a settings or overlay file. Hands on to the JDK's
 * java.util.Base64.
 */
package pd.pfranz.util;

/**
 * <p>
 * Title: Base64
 * </p>
 * <p>
 * Description: Base64 encoding and decoding
 * </p>
 * 
 */
public class Base64 {

    public static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Encodes the string's bytes in the platform charset, as used for user:password in Basic
     * authentication headers.
     */
    public static String encode(String s) {
        return encode(s.getBytes());
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s.trim());
    }
}
