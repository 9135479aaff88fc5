/*
 * Checks CSV import into a table store and export back out to CSV. The table is described by a
 * col_def file that maps each column name to a Java class. One test goes through the command-line
 * main with an @ column whose cells name text files, and the other calls the load and extract
 * methods directly with CRLF input. Both expect the rows back ordered by race, not in input order.
 */
package pd.berkley;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CSVUtilTest {

    /**
     * Each line is name=class. race and type carry a trailing *, which the other columns do not.
     */
    static final String COL_DEF = "race=java.lang.String*\ntype=java.lang.String*\n"
            + "description=java.lang.String\nmaxspeed=java.lang.Long\n";

    @Test
    void loadThenExtractThroughMain(@TempDir Path dir) throws Exception {
        String env = dir.resolve("env").toString();
        new File(env).mkdir();
        // The column definition goes into the env directory, named after the table. This one adds
        // a notes column.
        Files.write(dir.resolve("env/ships.col_def"), (COL_DEF + "notes=java.lang.String\n").getBytes());
        Files.write(dir.resolve("ca.txt"), "Flagship".getBytes());
        Files.write(dir.resolve("d7.txt"), "Boom".getBytes());
        // The @ on notes makes each cell a file name whose contents are stored, so the export
        // shows Boom and Flagship instead of d7.txt and ca.txt.
        Files.write(dir.resolve("in.csv"), ("race,type,description,maxspeed,@notes\n"
                + "Klingon,D7,Battlecruiser,31,d7.txt\nFederation,CA,Heavy Cruiser,31,ca.txt\n").getBytes());
        String out = dir.resolve("out.csv").toString();

        // -basedir is the directory that the @ file names in the CSV are read relative to.
        CSVUtil.main(new String[] {"-load", dir.resolve("in.csv").toString(), "-env", env, "-table", "ships",
                "-basedir", dir.toString()});
        CSVUtil.main(new String[] {"-extract", out, "-env", env, "-table", "ships"});

        // The header comes back with a plain notes column, and Federation now comes before
        // Klingon.
        assertEquals(Arrays.asList("race,type,description,maxspeed,notes",
                "Federation,CA,Heavy Cruiser,31,Flagship", "Klingon,D7,Battlecruiser,31,Boom"),
                Files.readAllLines(new File(out).toPath()));
    }

    @Test
    void crlfStringLoadStoresNoEmptyRecord(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("ships.col_def"), COL_DEF.getBytes());
        String env = dir.toString(), out = dir.resolve("out.csv").toString();

        // Every line, including the last, ends in CRLF. The expected output has exactly two rows,
        // so the final line end must not become an empty record.
        CSVUtil.loadFromCSVString(env, "ships", null, "race,type,description,maxspeed\r\n"
                + "Romulan,WE,War Eagle,20\r\nGorn,CL,Light Cruiser,24\r\n", true, null);
        CSVUtil.extractIntoCSV(env, "ships", null, out, true, null);

        List<String> lines = Files.readAllLines(new File(out).toPath());
        assertEquals(Arrays.asList("race,type,description,maxspeed",
                "Gorn,CL,Light Cruiser,24", "Romulan,WE,War Eagle,20"), lines);
    }
}
