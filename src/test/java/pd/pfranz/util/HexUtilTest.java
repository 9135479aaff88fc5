/*
 * Round-trips a hex string through a byte array and back, checking that high bytes come out as
 * negative Java bytes.
 */
package pd.pfranz.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HexUtilTest {

    @Test
    void hexTextRoundTrip() {
        byte[] barr = HexUtil.convertHexStringToByteArray("FF00F0A010111544");
        assertEquals(-1, barr[0]);
        assertEquals(-96, barr[3]);
        assertEquals("FF00F0A010111544", HexUtil.convertByteArrayToHexString(barr));
    }
}
