/*
 * Writes a zip archive at zipFilename that holds each input file, copied in BUFFER-sized chunks.
 * Entries are named after the input paths as given, or after the matching element of entries when
 * that array is supplied. Each input stream is closed after its entry. The ZipOutputStream is
 * closed at the end, which finishes the archive and closes the file stream beneath it.
 */
package pd.pfranz.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    static final int BUFFER = 2048;
    
    public static void zipFiles(String zipFilename, String [] inFiles)
      throws IOException {
      zipFiles(zipFilename, inFiles, null);
    }

    /**
     * When entries is non-null it must have at least inFiles.length elements, paired with the
     * inputs by index.
     */
    public static void zipFiles(String zipFilename, String[] inFiles,
                                 String[] entries) throws IOException {
         BufferedInputStream origin = null;
         FileOutputStream dest = null;
         ZipOutputStream out = null;
         try {
           dest = new FileOutputStream(zipFilename);
         out = new ZipOutputStream(new BufferedOutputStream(dest));
         byte data[] = new byte[BUFFER];

         for (int i = 0; i < inFiles.length; i++) {
           FileInputStream fi = new FileInputStream(inFiles[i]);
           origin = new BufferedInputStream(fi, BUFFER);
           try {
             ZipEntry entry = null;
             
             if (entries == null) {
               entry = new ZipEntry(inFiles[i]);//zip entry named after the input file
             }
             else {
               entry = new ZipEntry(entries[i]);//use provided zip entry
             }

             // putNextEntry closes any previous entry, so entries are written one after another in
             // inFiles order.
             out.putNextEntry(entry);
             int count;
             while ( (count = origin.read(data, 0, BUFFER)) != -1) {
               out.write(data, 0, count);
             }
           }
           finally {
             origin.close();
           }
         } // end for i
         // Finishes the archive; a failure here is reported like any other write error.
         out.close();
         } // end try
       catch(IOException e) {
         e.printStackTrace();
         throw e;
       }
       finally {
           // out is null only if the output file could not be opened; close failures here are
           // swallowed so they do not replace an exception already thrown.
           if (out != null)
             try {out.close();} catch (IOException e) {}
         
       }
     }
    

}
