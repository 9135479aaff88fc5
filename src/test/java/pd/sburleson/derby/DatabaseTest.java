/*
 * Checks the embedded Derby Database wrapper: connecting creates a database in a temp directory,
 * dumpDefinition prints tables and columns as tab-separated text, doesTableExist matches stored
 * table names, and a missing database's error reaches the caller.
 */
package pd.sburleson.derby;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseTest {

    @Test
    void dumpDefinitionAndTableCheck(@TempDir Path dir) throws Exception {
        // Sends Derby's log into the temp directory instead of the working directory.
        System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
        // With true, connecting creates the database; with false, as in the next test, a missing
        // database is an error.
        Database db = new Database("shipsdb", true, dir.toString() + "/");
        db.connect();
        db.getConnection().createStatement().execute("create table ships (race varchar(20), speed int)");

        StringWriter sw = new StringWriter();
        db.dumpDefinition(new PrintWriter(sw, true));
        String dump = sw.toString();
        // Derby stores unquoted names in upper case, hence SHIPS and RACE.
        assertTrue(dump.startsWith("TABLE\tSHIPS"), dump);
        assertTrue(dump.contains("RACE\tVARCHAR(20)") && dump.contains("SPEED\tINTEGER"), dump);

        assertTrue(Util.doesTableExist("SHIPS", db.getConnection()));
        assertFalse(Util.doesTableExist("PLANETS", db.getConnection()));
        db.disconnect();
        // Derby signals a shutdown by throwing SQLException even when it succeeds, so the throw is
        // expected.
        assertThrows(SQLException.class, Util::shutdownDerby);
    }

    @Test
    void dumpDefinitionOfAMissingDatabaseThrowsItsError(@TempDir Path dir) {
        System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
        Database db = new Database("missingdb", false, dir.toString() + "/");
        assertThrows(SQLException.class, () -> db.dumpDefinition(new PrintWriter(new StringWriter())));
    }
}
