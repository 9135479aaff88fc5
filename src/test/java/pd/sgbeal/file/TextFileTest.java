/*
 * Checks that TextFile, in both modes chosen by the constructor's boolean, reads a file and saves
 * it back with a newline ending each line.
 */
package pd.sgbeal.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextFileTest {

	@TempDir
	File dir;

	@Test
	void readsAndSavesInBothModes() throws Exception {
		File in = new File(dir, "in.txt");
		Files.write(in.toPath(), "a\nb".getBytes());
		for (boolean array : new boolean[] {false, true}) {
			TextFile tf = new TextFile(in.getPath(), array);
			tf.readFile();
			// The input lacks a final newline, yet both modes are expected to add one.
			assertEquals("a\nb\n", tf.getText());
			File out = new File(dir, "out" + array + ".txt");
			tf.saveFile(out.getPath());
			assertEquals("a\nb\n", new String(Files.readAllBytes(out.toPath())));
		}
	}
}
