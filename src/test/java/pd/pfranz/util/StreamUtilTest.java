/*
 * Exercises StreamUtil and ReaderUtil: an object is serialised to a single-line Base64 string and
 * back, with and without compression; file checksums and the version_list command are run through
 * main; the readers must close their files; and copy, zip and download must report a failed write
 * as IOException and leave no target behind.
 */
package pd.pfranz.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamUtilTest {

    @Test
    void objectToBase64StringAndBack() {
        Hashtable hash = new Hashtable();
        hash.put("test", "value");
        String plain = StreamUtil.streamObjectToString(hash);
        String zipped = StreamUtil.streamObjectToString(hash, true);
        assertFalse(plain.contains("\n"));
        assertEquals(hash, StreamUtil.streamStringToObject(plain));
        assertEquals(hash, StreamUtil.streamStringToObject(zipped, true));
        // The false argument means the Base64 text is decoded without decompression.
        assertEquals("Hello world", new String(StreamUtil.streamStringToByteArray("SGVsbG8gd29ybGQ=", false)));
        assertEquals("text", StreamUtil.uncompressString(StreamUtil.compressString("text")));
    }

    @Test
    void checksumAndVersionList(@TempDir File dir) throws Exception {
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), "Hello world\n".getBytes());
        CRC32 crc = new CRC32();
        crc.update("Hello world\n".getBytes());
        assertEquals(crc.getValue(), StreamUtil.getCheckSum(a.getPath()));
        // A missing file gives checksum 0 rather than an exception.
        assertEquals(0, StreamUtil.getCheckSum(new File(dir, "none").getPath()));

        // a line without a version keeps four fields: file,,length,crc
        File list = new File(dir, "list.txt");
        // Two lines name the same file, first without a version and then with version 1.2 after a
        // comma.
        Files.write(list.toPath(), (a.getPath() + "\n" + a.getPath() + ",1.2\n").getBytes());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // main prints to System.out, so output goes to a buffer, and the real stream is restored
        // in finally even if main throws.
        System.setOut(new PrintStream(bos, true));
        try {
            StreamUtil.main(new String[] { "version_list", list.getPath() });
        } finally {
            System.setOut(out);
        }
        String[] lines = bos.toString().split("\\R");
        // Each output line reads file,version,length,crc; 12 is the byte count of "Hello world\n".
        assertEquals(a.getPath() + ",,12," + crc.getValue(), lines[0]);
        assertEquals(a.getPath() + ",1.2,12," + crc.getValue(), lines[1]);
    }

    /**
     * Looks for the file among this process's open descriptors under /proc/self/fd, which needs a
     * Linux-style /proc; each entry is a link that getCanonicalPath resolves to the open file.
     */
    static boolean isOpen(File f) throws IOException {
        Path real = f.toPath().toRealPath();
        for (File fd : new File("/proc/self/fd").listFiles())
            if (real.toString().equals(fd.getCanonicalPath()))
                return true;
        return false;
    }

    @Test
    void readersCloseTheFile(@TempDir File dir) throws Exception {
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), "x\ny\n".getBytes());
        assertEquals(2, ReaderUtil.readFileIntoArray(a.getPath()).size());
        assertFalse(isOpen(a));
        assertEquals("x\ny", ReaderUtil.readFileIntoBuffer(a.getPath()).toString());
        assertFalse(isOpen(a));
    }

    @Test
    void fullDiskIsAnError(@TempDir File dir) throws Exception {
        // a link to /dev/full stands for a disk that fills up when the data is written out
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), "data".getBytes());
        File full = new File(dir, "full");
        // Each of the three writers below targets this link and must throw, since every write to
        // /dev/full fails with no space left.
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
        assertThrows(IOException.class, () -> StreamUtil.copyFile(a.getPath(), full.getPath()));
        assertThrows(IOException.class, () -> pd.pfranz.zip.ZipUtil.zipFiles(full.getPath(), new String[] { a.getPath() }));
        assertThrows(IOException.class, () -> StreamUtil.downloadUrl(new ByteArrayInputStream("data".getBytes()), full.getPath(), false, null));
        // NOFOLLOW_LINKS tests the link itself, so its absence shows the failing writes deleted
        // the target they had opened.
        assertFalse(Files.exists(full.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS));
    }
}
