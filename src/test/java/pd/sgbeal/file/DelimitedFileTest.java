/*
 * Tests DelimitedFile as a table model over delimited text. It covers tab and comma files, quoted
 * fields, a header row used as column names, cell edits written back by toString, saving through a
 * file dialog, and loading a classpath resource into a map.
 */
package pd.sgbeal.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pd.sgbeal.ui.ChooserDriver;

class DelimitedFileTest {

	/**
	 * JUnit fills this with a fresh temporary directory for each test.
	 */
	@TempDir
	File dir;

	File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	@Test
	void readsTabFileAndSavesSameTextThroughDialog() throws Exception {
		String text = "apple\tred\t3\nbanana\tyellow\t5\n";
		DelimitedFile df = new DelimitedFile(write("fruit.txt", text).getPath(), "\t");
		df.readFile();
		assertEquals(2, df.getRowCount());
		assertEquals(3, df.getColumnCount());
		assertEquals("yellow", df.getValueAt(1, 1));
		File out = new File(dir, "out.txt");
		// The save goes through a file dialog answered with out, and the saved text must equal the
		// input byte for byte.
		ChooserDriver.approve(df::saveFile, out);
		assertEquals(text, new String(Files.readAllBytes(out.toPath())));
	}

	@Test
	void editWithHeaderWritesTheShownRow() throws Exception {
		// With the header flag, the first line supplies column names and row 0 is the first data
		// line.
		DelimitedFile df = new DelimitedFile(write("h.txt", "name\tsize\npear\t1\nplum\t2\n").getPath(), true);
		df.readFile();
		df.setValueAt("fig", 0, 0);
		assertEquals("fig", df.getValueAt(0, 0));
		assertEquals("name", df.getColumnName(0));
		assertEquals("name\tsize\nfig\t1\nplum\t2\n", df.toString());
	}

	@Test
	void commaFileWithQuotedFields() throws Exception {
		DelimitedFile df = new DelimitedFile(write("c.csv", "k,v\n\"a,b\",\"x\"\n").getPath(), ",");
		// Each row's first field becomes a key and its second the value; quotes are stripped and
		// the quoted comma is kept.
		Hashtable h = df.loadIntoHash();
		assertEquals("v", h.get("k"));
		assertEquals("x", h.get("a,b"));
	}

	@Test
	void readsResourceWithHeaderIntoMap() throws Exception {
		DelimitedFile df = new DelimitedFile("pd/sgbeal/file/status.txt", true, true);
		Map<Integer, String> m = df.loadResourceIntoMap();
		// Keys come back as Integer, so the lookup uses 404, not "404".
		assertEquals(2, m.size());
		assertEquals("Not Found", m.get(404));
		assertEquals("code", df.getColumnName(1));
	}
}
