package pd.pfranz.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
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
        assertEquals(0, StreamUtil.getCheckSum(new File(dir, "none").getPath()));

        // a line without a version keeps four fields: file,,length,crc
        File list = new File(dir, "list.txt");
        Files.write(list.toPath(), (a.getPath() + "\n" + a.getPath() + ",1.2\n").getBytes());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(bos, true));
        try {
            StreamUtil.main(new String[] { "version_list", list.getPath() });
        } finally {
            System.setOut(out);
        }
        String[] lines = bos.toString().split("\\R");
        assertEquals(a.getPath() + ",,12," + crc.getValue(), lines[0]);
        assertEquals(a.getPath() + ",1.2,12," + crc.getValue(), lines[1]);
    }
}
