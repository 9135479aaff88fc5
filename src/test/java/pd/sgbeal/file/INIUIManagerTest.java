/*
 * Checks INIFile lookups and INIUIManager's filling of AWT components from INI files written into
 * a JUnit temporary directory. The second test also collects Logger messages in a Vector to check
 * for a warning about a key that the file lacks.
 */
package pd.sgbeal.file;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Choice;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pd.sgbeal.interfaces.Logger;

class INIUIManagerTest {

	@TempDir
	File dir;

	@Test
	void iniFileLookups() throws Exception {
		File f = new File(dir, "a.ini");
		// The file holds a comment line, a string, a number and a key with an empty value, and
		// each assertion below covers one of these kinds of line.
		Files.write(f.toPath(), "; note\nname=Bob\nport=25\nbad=\n".getBytes());
		INIFile ini = new INIFile(f.getPath());
		ini.readFile();
		assertEquals("Bob", ini.get("name"));
		assertEquals(25, ini.getInt("port"));
		assertFalse(ini.hasKey("bad"));
		assertFalse(ini.hasKey("; note"));
	}

	@Test
	void fillsComponentsAndRefillsWithoutDoubling() throws Exception {
		File f = new File(dir, "ui.ini");
		// colours is expected to split at the semicolon into two List items, and pick=1 to select
		// index 1 of the Choice, which is b.
		Files.write(f.toPath(), "host=mail\ncolours=red;green\npick=1\nnotes=hi\n".getBytes());
		Vector<String> logged = new Vector<String>();
		INIUIManager m = new INIUIManager(f.getPath(), new Logger() {
			public void log(String msg) { logged.add(msg); }
			public void log(int level, String msg) { logged.add(msg); }
		});
		TextField tf = new TextField();
		List list = new List();
		Choice ch = new Choice();
		ch.add("a");
		ch.add("b");
		TextArea ta = new TextArea();
		m.associate("host", tf);
		m.associate("colours", list);
		m.associate("pick", ch);
		m.associate("notes", ta);
		m.readFile();
		// Reading twice before filling checks that a second read does not add items again, so the
		// List must still hold exactly red and green.
		m.readFile();
		m.fillOutComponents();
		assertEquals("mail", tf.getText());
		assertArrayEquals(new String[] {"red", "green"}, list.getItems());
		assertEquals("b", ch.getSelectedItem());
		assertEquals("hi", ta.getText());
		m.associate("missing", new TextField());
		assertTrue(logged.lastElement().contains("missing"));
	}
}
