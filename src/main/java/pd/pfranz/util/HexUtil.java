/*
 * Converts between bytes and two-character uppercase hex text using two lookup tables built once
 * in static initialisers. hex maps each unsigned byte value to its pair of digits, and hexHash
 * maps each single digit back to 0 to 15. Decoding reads the input two characters at a time, and
 * encoding writes two characters per byte.
 */
package pd.pfranz.util;

import java.util.Hashtable;

/**
 * <p>
 * Title: HexUtil
 * </p>
 * <p>
 * Description: Utilities for hex encoding and decoding bytes
 * </p>
 * 
 */
public class HexUtil {

    /**
     * Indexed by the unsigned byte value 0 to 255; entry i * 16 + j is digit i followed by digit
     * j, so entry 160 is "A0".
     */
    private static String[] hex;

    private static String[] hexdecimals = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

    static {
        hex = new String[256];
        for (int i = 0; i < hexdecimals.length; i++) {
            for (int j = 0; j < hexdecimals.length; j++) {
                hex[(i * 16) + j] = hexdecimals[i] + hexdecimals[j];
            }
        }
    }

    /**
     * Only the sixteen uppercase digits are keys, so lowercase letters are not recognised.
     */
    private static Hashtable hexHash;

    static {
        hexHash = new Hashtable();
        for (int i = 0; i < hexdecimals.length; i++) {
            hexHash.put(hexdecimals[i], new Integer(i));
        }
    }

    public static String hexString(byte b) {
        // Masking with 0xFF maps negative bytes to 128 to 255, so -96 reads entry 160.
        return hex[b & 0xFF];
    }

    public static int hexValue(String hex) {
        Integer i = (Integer) hexHash.get(hex);
        // Any string other than a single uppercase digit returns -1.
        if (i == null)
            return -1;
        return i.intValue();
    }

    public static int hexValue(char hex) {
        return hexValue("" + hex);
    }

    public static byte[] convertHexStringToByteArray(String str) {
        return convertHexStringToByteArray(new StringBuffer(str));
    }

    public static byte[] convertHexStringToByteArray(StringBuffer buf) {
        // Each pair of characters fills one byte, and with an odd length the final character is
        // ignored. "A0" gives 10 * 16 + 0 = 160, which the cast stores as -96. An unrecognised
        // character contributes -1 and no exception is raised.
        byte[] barr = new byte[buf.length() / 2];
        for (int i = 0, j = 0; i + 1 < buf.length(); i += 2, j++) {
            barr[j] = (byte) (hexValue(buf.charAt(i)) * 16 + hexValue(buf.charAt(i + 1)));
        }
        return barr;
    }

    public static String convertByteArrayToHexString(byte[] barr) {
        StringBuffer str = new StringBuffer(barr.length * 2);
        for (int i = 0; i < barr.length; i++) {
            int b = barr[i];
            // This is the same unsigned conversion as in hexString, done by adding 256 to negative
            // values.
            if (b < 0) {
                b = 256 + b;
            }
            str.append(hex[b]);
        }
        return str.toString();
    }

    /**
     * Decodes a fixed hex string, prints each byte, then encodes the bytes back to show the round
     * trip.
     */
    public static void main(String[] args) {
        byte[] barr = convertHexStringToByteArray("FF00F0A010111544");
        for (int i = 0; i < barr.length; i++) {
            System.out.println("byte[" + i + "] = " + barr[i]);
        }

        String str = convertByteArrayToHexString(barr);
        System.out.println("str = " + str);
    }
}
