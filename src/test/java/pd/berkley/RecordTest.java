/*
 * Checks that a Record built from a RecordDefinition survives being written into key and data
 * DatabaseEntry objects and read back. Each supported column class is exercised. Values whose
 * class does not match their column, and unknown class names in the definition, must fail instead
 * of being stored.
 */
package pd.berkley;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.sleepycat.je.DatabaseEntry;

class RecordTest {

    @Test
    void recordRoundTripsThroughEntriesTyped() throws Exception {
        // One column for each of String, Integer, Double, Boolean, Date and Long. race and hull
        // are starred.
        RecordDefinition def = new RecordDefinition(new ByteArrayInputStream(("race=java.lang.String*\n"
                + "hull=java.lang.Integer*\nspeed=java.lang.Double\nwarp=java.lang.Boolean\n"
                + "built=java.util.Date\ncrew=java.lang.Long\n").getBytes()));
        Record rec = Record.createRecord(def);
        rec.setValue("race", "Gorn");
        rec.setValue("hull", 7);
        // setColumn takes text, and the column's class turns "24.5" into the Double read back
        // later.
        rec.setColumn("speed", "24.5");
        rec.setValue("warp", true);
        // 86400000 ms is exactly one day after the epoch, which makes the time easy to compare.
        rec.setValue("built", new Date(86400000L));
        rec.setValue("crew", 350L);
        DatabaseEntry key = new DatabaseEntry(), data = new DatabaseEntry();
        rec.getKey().writeIntoEntry(key);
        // Key and data are written to separate entries, as they would be stored.
        rec.getData().writeIntoEntry(data);

        // A fresh record from the same definition must rebuild every value from the two entries
        // alone.
        Record back = Record.createRecord(def);
        back.getKey().readFromEntry(key);
        back.getData().readFromEntry(data);
        assertEquals("Gorn", back.getString("race"));
        assertEquals(7, back.getInteger("hull"));
        assertEquals(24.5, back.getDouble("speed"));
        assertTrue(back.getBoolean("warp"));
        assertEquals(86400000L, back.getDate("built").getTime());
        assertEquals(350L, back.getLong("crew"));
    }

    @Test
    void unfitValueOrUnknownClassFailsInsteadOfShiftingColumns() throws Exception {
        RecordDefinition def = new RecordDefinition(new ByteArrayInputStream(
                "race=java.lang.String*\ncrew=java.lang.Long\nname=java.lang.String\n".getBytes()));
        Record rec = Record.createRecord(def);
        // 350 is an int literal, so it is boxed as an Integer and not a Long.
        rec.setValue("crew", 350); // an Integer for the Long column
        rec.setValue("name", "Gorn");
        // Writing must reject the mismatched value, so the later name column cannot be written out
        // of place.
        assertThrows(IllegalArgumentException.class, () -> rec.getData().writeIntoEntry(new DatabaseEntry()));

        // The definition is checked when it is built, so an unknown class fails here and not on
        // first use.
        assertThrows(BadRecordDefinitionException.class, () -> new RecordDefinition(new ByteArrayInputStream(
                "race=java.lang.String*\ncrew=java.lang.Long\nname=no.such.Class\n".getBytes())));
    }
}
