/*
 * Reads text from files or from classpath resources. Files are read line by line into a list or a
 * newline-joined buffer, or opened as a Reader. Classpath lookups go through getSystemStream or
 * getSystemURL, which prefer a ClassLoader stored in the system properties under
 * CustomClassLoader, then this class's loader, then the system class loader. getResourceStream and
 * getResourceURL add retries with "./" and "/" prefixes when the first lookup fails.
 */
package pd.pfranz.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

public class ReaderUtil {
    /**
     * The instance exists only so the static lookups can call getClass() to reach this class's
     * loader, and the private constructor keeps others from creating one.
     */
    static ReaderUtil that = new ReaderUtil();

    private ReaderUtil() {
        ;
    }

    public static ArrayList readFileIntoArray(String fileName) throws IOException {
        ArrayList data = new ArrayList();
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
            {
                String input = null;
                // DataInputStream.readLine splits on \n, \r or \r\n and drops the terminator; it
                // turns each byte into one char without a charset, so only single-byte text reads
                // as written.
                while ((input = in.readLine()) != null)
                    data.add(input);
                in.close();
            }
        }
        catch (IOException ex) {
            // On an IOException the stream is closed, close errors are ignored, and the original
            // exception is rethrown.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex2) {
                }
            }
            throw ex;
        }
        return data;
    }

    /** Reads a file into a StringBuffer, breaking lines with newline */
    public static StringBuffer readFileIntoBuffer(String fileName) throws IOException {
        StringBuffer buf = new StringBuffer();
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
            String input = null;
            boolean firstTime = true;
            while ((input = in.readLine()) != null) {
                // The separator goes before every line but the first, so lines "a" and "b" become
                // "a\nb" with no trailing newline, and an empty file gives an empty buffer.
                if (!firstTime) {
                    buf.append("\n");
                }
                buf.append(input);
                firstTime = false;
            }
            in.close();
        }
        catch (IOException ex) {
            // The trace is printed here, and the exception is still rethrown to the caller.
            ex.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex2) {
                }
            }
            throw ex;
        }
        return buf;
    }

    /**
     * Retrieve a Reader for a file or resource in the classpath
     * 
     * @param path
     *            the path to the file or resource to be read
     * @param fromClasspath
     *            true to read a resource on the classpath
     */
    public static Reader getReader(String path, boolean fromClasspath) throws FileNotFoundException {
        Reader reader = null;

        if (!fromClasspath) {
            // FileReader decodes with the platform default charset.
            reader = new FileReader(path);
        }
        else {
            reader = getResourceReader(path);
            // A missing classpath resource is reported with the same exception type as a missing
            // file.
            if (reader == null) {
                throw new FileNotFoundException(path);
            }
        }
        return reader;
    }

    /**
     * Retrieve a Reader for a resource in the classpath
     */
    public static Reader getResourceReader(String resource) {
        InputStream istream = getResourceStream(resource);
        // Null is passed through so getReader can turn it into FileNotFoundException; the wrapping
        // reader uses the default charset.
        if (istream == null)
            return null;
        else
            return new InputStreamReader(istream);
    }

    /**
     * Retrieve an InputStream for a resource in the classpath
     */
    public static InputStream getResourceStream(String resource) {
        InputStream istream = getSystemStream(resource);

        // The retries run only when the first lookup returns null and the name begins with a
        // backslash; the "./" prefix is tried before the "/" prefix.
        if (istream == null && !resource.startsWith("/") && resource.startsWith("\\")) {
            // try the current directory before the root
            istream = getSystemStream("./" + resource);
            // if none is found there, try at root instead
            if (istream == null) {
                istream = getSystemStream("/" + resource);
            }
        }

        return istream;
    }

    private static InputStream getSystemStream(String resource) {
        InputStream istream;
        // check system property for custom class loader, if not found use our
        // own
        ClassLoader loader = (ClassLoader) System.getProperties().get("CustomClassLoader");
        // The property value is cast to ClassLoader, so any other type stored under that key
        // throws ClassCastException.
        if (loader == null) {
            loader = that.getClass().getClassLoader();
        }
        if (loader != null) {
            istream = loader.getResourceAsStream(resource);
        }
        else {
            // A null loader from getClass() means this class came from the bootstrap loader, so
            // the static system-loader method is used instead.
            istream = ClassLoader.getSystemResourceAsStream(resource);
        }
        return istream;
    }

    /**
     * Retrieve a URL for a resource in the classpath
     */
    public static URL getResourceURL(String resource) {
        URL url = getSystemURL(resource);

        // This follows the same retry rule as getResourceStream: it applies only after a null
        // result for a name starting with a backslash.
        if (url == null && !resource.startsWith("/") && resource.startsWith("\\")) {
            // try the current directory before the root
            url = getSystemURL("./" + resource);
            // if none is found there, try at root instead
            if (url == null) {
                url = getSystemURL("/" + resource);
            }
        }

        return url;
    }

    private static URL getSystemURL(String resource) {
        URL url;
        // check system property for custom class loader, if not found use our
        // own
        ClassLoader loader = (ClassLoader) System.getProperties().get("CustomClassLoader");
        // The loader is chosen the same way as in getSystemStream, so a stream and a URL for the
        // same name resolve through the same loader.
        if (loader == null) {
            loader = that.getClass().getClassLoader();
        }
        if (loader != null) {
            url = loader.getResource(resource);
        }
        else {
            url = ClassLoader.getSystemResource(resource);
        }
        return url;
    }
}
