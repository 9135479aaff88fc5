/*
 * Covers several utilities: the SortUtil comparators place null before values, CSV splitting keeps
 * an empty quoted last field, equal RunLengthEncode objects hash alike, and JPEGEncoder rejects
 * images with alpha.
 */
package pd.pfranz.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void comparatorsTakeANullThatFollowsAValue() {
        List strings = Arrays.asList("b", null, "a");
        // bubbleSort reorders the list in place; the fixed-size list from Arrays.asList still
        // allows set.
        SortUtil.bubbleSort(strings, SortUtil.stringCompare);
        assertEquals(Arrays.asList(null, "a", "b"), strings);

        strings = Arrays.asList("a", null, "b");
        SortUtil.bubbleSort(strings, SortUtil.reverseStringCompare);
        // The reverse comparator puts null last, mirroring stringCompare.
        assertEquals(Arrays.asList("b", "a", null), strings);

        List numbers = Arrays.asList(2, null, 1);
        SortUtil.bubbleSort(numbers, SortUtil.comparableCompare);
        assertEquals(Arrays.asList(null, 1, 2), numbers);
    }

    @Test
    void csvLineKeepsAnEmptyQuotedLastField() {
        assertEquals(Arrays.asList("a", ""), StringSplitter.processCSVLine("a,\"\""));
        // A line holding only "" yields one empty field, not an empty list.
        assertEquals(Arrays.asList(""), StringSplitter.processCSVLine("\"\""));
        assertEquals(Arrays.asList("a", "x,y"), StringSplitter.processCSVLine("a,\"x,y\""));
    }

    @Test
    void equalEncodingsHashAlike() {
        HashSet set = new HashSet();
        set.add(new RunLengthEncode(new int[] { 5, 5, 5, 5, 7 }));
        // A new but equal encoding is found only if hashCode agrees with equals.
        assertTrue(set.contains(new RunLengthEncode(new int[] { 5, 5, 5, 5, 7 })));
    }

    @Test
    void jpegOfAnImageWithAlphaReportsFailure() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JPEGEncoder(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)).writeFile(out, 1.0);
        assertTrue(out.size() > 0);
        // TYPE_INT_ARGB carries an alpha channel, and writeFile reports it as IOException instead
        // of writing.
        assertThrows(IOException.class, () -> new JPEGEncoder(
                new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB)).writeFile(new ByteArrayOutputStream(), 1.0));
    }
}
