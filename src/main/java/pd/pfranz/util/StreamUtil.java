package pd.pfranz.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import pd.pfranz.http.HttpProxy;

/**
 * A collection of utility methods to perform common tasks involving streams.
 */
public class StreamUtil {

	static StreamUtil that = new StreamUtil();

	private StreamUtil(){}

	/**
	 * A text test harness to exercise the StreamUtil methods.
	 */
	public static void main(String[] args){
		boolean gzip = false;
		if (args.length < 1){
			System.out.println("java pd.pfranz.util.StreamUtil ([gzip] <String to decode>) | (checksum <filename>");
			return;
		}
		if ("checksum_list".equals(args[0]) || "checksum_output".equals(args[0])){
			long startTime = System.currentTimeMillis();
			try {
				BufferedReader reader = new BufferedReader(new FileReader(args[1]));
				for (String filename; (filename = reader.readLine()) != null;){
					if ("checksum_output".equals(args[0]))
						System.out.println(filename + "," + getCheckSum(filename));
					else
						System.out.println(filename + " Checksum = " + getCheckSum(filename));
				}
				reader.close();
			} catch (Throwable e){
				e.printStackTrace();
			}
			if (!"checksum_output".equals(args[0]))
				System.out.println("Total Time = " + (System.currentTimeMillis()-startTime));
		} else if ("version_list".equals(args[0])){
			try {
				BufferedReader reader = new BufferedReader(new FileReader(args[1]));
				for (String line; (line = reader.readLine()) != null;){
					String fileName = line;
					String version = "";
					int idx = line.indexOf(',');
					if (idx > 0){
						fileName = line.substring(0, idx);
						version = line.substring(idx+1);
					}
					File f = new File(fileName);
					System.out.println(fileName + "," + version + "," + f.length() + "," + getCheckSum(fileName));
				}
				reader.close();
			} catch (Throwable e){
				e.printStackTrace();
			}
		} else if ("checksum".equals(args[0])){
			long startTime = System.currentTimeMillis();
			System.out.println("Checksum = " + getCheckSum(args[1]));
			System.out.println("Total Time = " + (System.currentTimeMillis()-startTime));
		} else if ("testhash".equals(args[0])){
			// Create the object to be tested
			HashMap hash = new HashMap();
			hash.put("test", "test");
			// Can we look inside the stream?
			byte[] bytes = StreamUtil.streamObjectToByteArray(hash);
			if (bytes == null)
				System.out.println("InStream Serialization failed!!");
			else if (StreamUtil.streamByteArrayToObject(bytes) == null)
				System.out.println("OutStream Serialization failed!!");
			else
				System.out.println("HashMap Serialization succeeded!!");
		} else if ("testzip".equals(args[0])){
			// Create the object to be tested
			Hashtable hash = new Hashtable();
			hash.put("test", new StringBuffer());
			try {
				if ("save".equals(args[1])){
					StreamUtil.streamObjectToFile(hash, "objtest", true);
				} else if ("load".equals(args[1])){
					Object obj = StreamUtil.streamFileToObject("objtest", true);
					System.out.println("obj = " + obj);
				}
			} catch (IOException e){
				e.printStackTrace();
			}
		} else {
			String encoded = null;
			if ("gzip".equals(args[0])){
				gzip = true;
				encoded = args[1];
			} else {
				encoded = args[0];
			}
			byte[] bytes = streamStringToByteArray(encoded, gzip);
			if (bytes != null){
				System.out.println("buffer length = " + encoded.length());
				System.out.println("length = " + bytes.length);
				for (int i=0; i<bytes.length; i++){
					System.out.print(pd.pfranz.util.HexUtil.hexString(bytes[i]));
					if (i%10==9)
						System.out.print("\n");
					else if ((i+1)<bytes.length)
						System.out.print(",");
				}
				System.out.print("\n");
			}
		}
	}

	/**
	 * Stream an object out to a file
	 */
	public static void streamObjectToFile(Object source, String fileName, boolean gzip) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName));
		ObjectOutputStream out = null;
		try {
			if (gzip)
				out = new ObjectOutputStream(new GZIPOutputStream(bos));
			else
				out = new ObjectOutputStream(bos);

			out.writeObject(source);
			out.flush();
		} finally {
			if (out != null){
				out.close();
			}
		}
	}

	public static byte[] compressByteArray(byte[] bytes){
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(bytes);
			gos.flush();
			gos.close();
			return bos.toByteArray();
		} catch (Throwable e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Generate a byte array from an object stream
	 */
	public static byte[] streamObjectToByteArray(Object source){
		return streamObjectToByteArray(source, false);
	}

        /**
         * Output the object, do not convert to string
         */
        public static byte[] streamObjectToByteArray(Object source, boolean gzip){
                try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        ObjectOutputStream out = null;
                        if (gzip)
                                out = new ObjectOutputStream(new GZIPOutputStream(bos));
                        else
                                out = new ObjectOutputStream(bos);
                        out.writeObject(source);
                        out.flush();
                        out.close();
                        return bos.toByteArray();
                } catch (Throwable e){
                        e.printStackTrace();
                        return null;
                }
        }

	/**
	 * Grab an object from a byte array
	 */
	public static Object streamByteArrayToObject(byte[] buf){
		return streamByteArrayToObject(buf, false);
	}

	/** Grab an object from a byte array */
	public static Object streamByteArrayToObject(byte[] buf, boolean gzip){
		ObjectInputStream in = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			if (gzip)
				in = createObjInpStream(new GZIPInputStream(bis));
			else
				in = createObjInpStream(bis);
			return in.readObject();
		} catch (Throwable e){
			e.printStackTrace();
			return null;
		} finally {
			if (in != null){
				try {
					in.close();
				} catch (IOException e){}
			}
		}
	}

	/**
	 * Stream an object to String.
	 */
	public static String streamObjectToString(Object source){
		return streamObjectToString(source, false);
	}

	public static String streamObjectToString(Object source, boolean gzip){
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = null;
			if (gzip)
				out = new ObjectOutputStream(new GZIPOutputStream(bos));
			else
				out = new ObjectOutputStream(bos);
			out.writeObject(source);
			out.flush();
			out.close();
			return Base64.encode(bos.toByteArray());
		} catch (Throwable e){
			e.printStackTrace();
			return null;
		}
	}

        /**
         * Stream an object from a file
         * @param fileName is the name/path of the input file
         * @return Object form of the streamed object
	 * @exception FileNotFoundException
	 * @exception IOException
         */
        public static Object streamFileToObject(String fileName, boolean gzip) throws IOException {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileName));
                ObjectInputStream in = null;
                try {
                        if (gzip)
                                in = createObjInpStream(new GZIPInputStream(bis));
                        else
                                in = createObjInpStream(bis);
                        return in.readObject();
                } catch (IOException e){
                        e.printStackTrace();
                        throw e;
                } catch (Throwable e){
                        e.printStackTrace();
                        return null;
                } finally {
                        if (in != null){
                                in.close();
                        }
                }
        }

	/**
	 * Grab an object from a String.
	 */
	public static Object streamStringToObject(String source){
		return streamStringToObject(source, false);
	}

	public static Object streamStringToObject(String source, boolean gzip){
		ObjectInputStream in = null;
		try {
			byte[] buf = Base64.decode(source);
			ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			if (gzip)
				in = createObjInpStream(new GZIPInputStream(bis));
			else
				in = createObjInpStream(bis);
			return in.readObject();
		} catch (Throwable e){
			System.err.println("Error processing buf = <" + source + ">");
			e.printStackTrace();
			return null;
		} finally {
			if (in != null){
				try {
					in.close();
				} catch (IOException e){}
			}
		}
	}

	public static String compressString(String source){
		try {
			byte[] bytes = compressByteArray(source.getBytes("UTF8"));
			if (bytes == null)
				return null;
			return Base64.encode(bytes);
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
			return null;
		}
	}

	public static String uncompressString(String source){
		byte[] bytes = null;
		try {
			bytes = uncompressByteArray(Base64.decode(source));
		} catch (Throwable e){
			System.err.println("Uncompress Failed for = "+source);
			e.printStackTrace();
		}
		if (bytes == null)
			return null;
		try {
			return new String(bytes, "UTF8");
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] streamStringToByteArray(String source, boolean gzip){
		GZIPInputStream gzIStream = null;
		try {
			byte[] ret = null;
			byte[] buf = new byte[256];
			int cnt = 0;
			byte[] cBuf = Base64.decode(source);
			if (!gzip){
				return cBuf;
			}
			gzIStream = new GZIPInputStream(new ByteArrayInputStream(cBuf));

			while ((cnt = gzIStream.read(buf, 0, buf.length)) > 0){
				if (ret == null){
					ret = new byte[cnt];
					System.arraycopy(buf,0,ret,0,cnt);
				} else {
					byte[] tmp = new byte[ret.length+cnt];
					System.arraycopy(ret,0,tmp,0,ret.length);
					System.arraycopy(buf,0,tmp,ret.length,cnt);
					ret = tmp;
				}
			}
			return ret;
		} catch (Throwable e){
			System.err.println("Error processing buf = <" + source + ">");
			e.printStackTrace();
			return null;
		} finally {
			if (gzIStream != null)
				try { gzIStream.close(); } catch (IOException e){}
		}
	}

	public static byte[] uncompressByteArray(byte[] source){
		GZIPInputStream gzIStream = null;
		try {
			byte[] ret = null;
			byte[] buf = new byte[256];
			int cnt = 0;
			gzIStream = new GZIPInputStream(new ByteArrayInputStream(source));

			while ((cnt = gzIStream.read(buf, 0, buf.length)) > 0){
				if (ret == null){
					ret = new byte[cnt];
					System.arraycopy(buf,0,ret,0,cnt);
				} else {
					byte[] tmp = new byte[ret.length+cnt];
					System.arraycopy(ret,0,tmp,0,ret.length);
					System.arraycopy(buf,0,tmp,ret.length,cnt);
					ret = tmp;
				}
			}
			return ret;
		} catch (Throwable e){
			e.printStackTrace();
			return null;
		} finally {
			if (gzIStream != null)
				try { gzIStream.close(); } catch (IOException e){}
		}
	}

	/**
	 * Translate a streamed object that was output using streamObjectToString back into an object
	 */
	public static Object streamStringBufferToObject(StringBuffer source){
		return streamStringBufferToObject(source, false);
	}

	/**
	 * Translate a streamed object that was output using streamObjectToString back into an object
	 */
	public static Object streamStringBufferToObject(StringBuffer source, boolean gzip){
		ObjectInputStream in = null;
		try {
			byte[] buf = Base64.decode(source.toString());
			ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			if (gzip){
				in = createObjInpStream(new GZIPInputStream(bis));
			} else {
				in = createObjInpStream(bis);
			}
			return in.readObject();
		} catch (IOException e){
			e.printStackTrace();
			return null;
		} catch (ClassNotFoundException e){
			e.printStackTrace();
			return null;
		} finally {
			if (in != null){
				try {
					in.close();
				} catch (IOException e){}
			}
		}
	}

	/**
	 * Create the object stream with the proper loader
	 */
	public static ObjectInputStream createObjInpStream(java.io.InputStream in) throws IOException {
		return new ObjectInputStreamLoader(in, (ClassLoader)System.getProperties().get("CustomClassLoader"));
	}

	/**
	 * Force an object to be cloned using standard Java serialization.
	 * @param obj is the object to be cloned
	 * @return the cloned object
	 */
	public static Object cloneViaSerialization(Object obj){
		if (obj == null)
			return null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(obj);
			out.flush();
			out.close();
			byte[] buf = bos.toByteArray();
			ObjectInputStream in = createObjInpStream(new ByteArrayInputStream(buf));
			Object ret = in.readObject();
			in.close();
			return ret;
		} catch (Throwable e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Split a base64 string encoded with the streamObject* methods into an array
	 * filled out with subsets of the passed string.
	 *
	 * @param str contains the string to be divided
	 * @param size representing the size of the string array elements
	 * @return a string array filled out with str parsed by size
	 */
	public static String[] splitString(String str, int size){
		Vector v = new Vector();
		if (str == null || size == 0)
			return null;
		int index = 0;
		while ((index+size-1) < str.length()){
			v.addElement(str.substring(index, index+size));
			index += size;
		}
		if (index < str.length())
			v.addElement(str.substring(index));
		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}

	public static InputStream getStream(String file, boolean resource) throws FileNotFoundException {
		InputStream is = null;
		// if we aren't trying to grab from the resources, grab from filesystem
		if (!resource){
			is = new FileInputStream(file);
		} else {
			is = getResourceStream(file);
			if (is == null){
				throw new FileNotFoundException(file);
			}
		}
		return is;
	}

	/**
	 * Open the named resource as a stream via ReaderUtil.
	 */
	public static InputStream getResourceStream(String file){
		return ReaderUtil.getResourceStream(file);
	}


	/**
	 * Return the checksum value for the specified file.
	 *
	 * @param filename is the name (including path if needed) of the file to checksum
	 *
	 * @return the long number representing the checksum, or 0 if the file could not be read
	 */
	public static long getCheckSum(String filename){
		CheckedInputStream cis = null;
		try {
			// Compute CRC32 CheckSum
			cis = new CheckedInputStream(new BufferedInputStream(new FileInputStream(filename)), new CRC32());
			while (cis.read() != -1){}
			return cis.getChecksum().getValue();
		} catch (java.io.FileNotFoundException e){
			return 0;
		} catch (java.io.IOException e){
			return 0;
		} finally {
			try {
				if (cis != null)
					cis.close();
			} catch (Throwable e){}
		}
	}


	/**
	 * Copy a file to another location.
	 *
	 * @param source is the path and filename of the source
	 *
	 * @param destination is the path and filename of the destination
	 *
	 * @throws IOException is thrown if the copy fails
	 */
	public static void copyFile(String source, String destination) throws IOException {
		byte[] buf = new byte[2048];
		int cnt = 0;
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(source));
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destination));
		while ((cnt = in.read(buf)) >= 0){
			out.write(buf, 0, cnt);
		}
		try {
			in.close();
		} catch (Throwable t) {}
		out.flush();
		out.close();

	}

	/**
	 * Read the bytes from an inputstream
	 *
	 * @param in is the InputStream to be read from
	 *
	 * @return null if the inputstream was empty, otherwise a byte array filled with the streams data
	 *
	 * @throws IOException if the inputstream was unable to be read
	 */
	public static byte[] grabBytes(InputStream in) throws IOException {
		return grabBytes(in, null);
	}

	public static byte[] grabBytes(InputStream in, ProgressNotifier notifier) throws IOException {
		byte[] buf = new byte[2048];
		int cnt = 0;
		int sum = 0;
		byte[] result = null;
		try {
			while ((cnt = in.read(buf)) >= 0){
				byte[] res = new byte[sum + cnt];
				if (result != null){
					System.arraycopy(result, 0, res, 0, sum);
				}
				System.arraycopy(buf, 0, res, sum, cnt);
				sum += cnt;

				if (notifier != null && sum > 0){
					notifier.progress(sum, null);
				}
				result = res;
			}
			// If we are still alive, start the count over
			if (notifier != null){
				notifier.progress(0, null);
			}
		}catch (IOException e){
			if (notifier != null){
				notifier.progress(-1, e.toString());
			}
			throw e;
		}
		return result;
	}

	/**
	 * Obtain a byte[] that corresponds to the named file
	 *
	 * @param file is the name of the file that's data is to be derived
	 *
	 * @param resource is true to read the file from the resources rather than the filesystem
	 *
	 * @return a byte[] with the contents of the file, or null if reading failed
	 *
	 * @throws FileNotFoundException when no such file can be found
	 */
	public static byte[] getBytes(String file, boolean resource) throws FileNotFoundException {
		BufferedInputStream in = new BufferedInputStream(getStream(file, resource));
		byte[] result = null;
		try {
			in.available();
			result = grabBytes(in);
		}catch (Throwable t){
			t.printStackTrace();
		}finally{
			try {
				in.close();
			}catch(Throwable t){}
		}
		return result;
	}


	/**
	 * Download a url into the contents of a byte array.
	 *
	 * @param url is a string representation of the url to be downloaded into a byte array
	 *
	 * @return a byte array with the results of the url
	 *
	 * @throws MalFormedURLException or IOException if the operation fails
	 */
	public static byte[] downloadUrl(String url) throws MalformedURLException, IOException {
		return downloadUrl(url, false);
	}
	/**
	 * Download a url into the contents of a byte array.
	 *
	 * @param url is a string representation of the url to be downloaded into a byte array
	 *
	 * @return a byte array with the results of the url
	 *
	 * @throws MalFormedURLException or IOException if the operation fails
	 */
	public static byte[] downloadUrl(String url, boolean gzip) throws MalformedURLException, IOException {
		return downloadUrl(url, gzip, null, null);
	}

        /**
         * Download a url into the contents of a byte array.
         *
         * @param url is a string representation of the url to be downloaded into a byte array
         *
         * @param notifier will be sent progress events via the notifier interface
         *
         * @return a byte array with the results of the url
         *
         * @throws MalFormedURLException or IOException if the operation fails
         */
        public static byte[] downloadUrl(String url, ProgressNotifier notifier) throws MalformedURLException, IOException {
		return downloadUrl(url, false, notifier, null);
        }

        /**
         * Download a url into the contents of a byte array.
         *
         * @param url is a string representation of the url to be downloaded into a byte array
         *
         * @param headers are the name value pairs passed as headers during the download
         *
         * @param notifier will be sent progress events via the notifier interface
         *
         * @return a byte array with the results of the url
         *
         * @throws MalFormedURLException or IOException if the operation fails
         */
        public static byte[] downloadUrl(String url, boolean gzip, ProgressNotifier notifier, HashMap headers) throws MalformedURLException, IOException {
		InputStream in = null;
		try {
			in = HttpProxy.proxyHttpStream(new URL(url), headers);
			return downloadUrl(in, gzip, notifier);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e){}
		}
	}

        /**
         * Download a url into the contents of a byte array.
         *
         * @param in is the stream to read into a byte[]
         *
         * @param notifier is the ProgressNotifier to let know how the reading is going
         *
         * @return a byte array with the results of the url
         *
         * @throws MalFormedURLException or IOException if the operation fails
         */
        public static byte[] downloadUrl(InputStream in, boolean gzip, ProgressNotifier notifier) throws MalformedURLException, IOException {
		BufferedInputStream bin = null;
		try {
			if (gzip)
				bin = new BufferedInputStream(new GZIPInputStream(in));
			else
				bin = new BufferedInputStream(in);
			return grabBytes(bin, notifier);
		} catch (MalformedURLException e) {
			if (notifier != null){
				notifier.progress(-1, e.toString());
			}
			throw e;
		}
	}

	/**
	 * Download a url into a file.
	 *
	 * @param url is a string representation of the url to be downloaded
	 *
	 * @param destinationFile is the relative or IO qualified file name for download
	 *
	 * @throws MalFormedURLException or IOException if the operation fails
	 */
	public static void downloadUrl(String url, String destinationFile) throws MalformedURLException, IOException, FileNotFoundException {
		downloadUrl(url, destinationFile, false);
	}

	/**
	 * Download a url into a file.
	 *
	 * @param url is a string representation of the url to be downloaded
	 *
	 * @param destinationFile is the relative or IO qualified file name for download
	 *
	 * @throws MalFormedURLException or IOException if the operation fails
	 */
	public static void downloadUrl(String url, String destinationFile, boolean gzip) throws MalformedURLException, IOException, FileNotFoundException {
		downloadUrl(url, destinationFile, gzip, null);
	}

	/**
	 * Download a url into a file.
	 *
	 * @param url is a string representation of the url to be downloaded
	 *
	 * @param destinationFile is the relative or IO qualified file name for download
	 *
	 * @param notifier will be sent progress events via the notifier interface
	 *
	 * @throws MalFormedURLException or IOException if the operation fails
	 */
	public static void downloadUrl(String url, String destinationFile, boolean gzip, ProgressNotifier notifier) throws MalformedURLException, IOException, FileNotFoundException {
		downloadUrl(url, destinationFile, gzip, notifier, null);
	}

        /**
         * Download a url into a file.
         *
         * @param url is a string representation of the url to be downloaded
         *
	 * @param destinationFile is the relative or IO qualified file name for download
	 *
         * @param headers are the name value pairs passed as headers during the download
         *
         * @param notifier will be sent progress events via the notifier interface
         *
         * @throws MalFormedURLException or IOException if the operation fails
	 */
	public static void downloadUrl(String url, String destinationFile, boolean gzip, ProgressNotifier notifier, HashMap headers) throws MalformedURLException, IOException, FileNotFoundException {
		InputStream in = null;
		URL location = new URL(url);
		try {
			in = HttpProxy.proxyHttpStream(location, headers);
			downloadUrl(in, destinationFile, gzip, notifier);
		} finally {
			try {
				if (in != null){
					in.close();
				}
			} catch (IOException e){}
		}
	}

        /**
         * Write the contents of a stream into a file.
         *
         * @param in is the stream to be written to the file
         *
	 * @param destinationFile is the relative or IO qualified file name for download
	 *
         * @param notifier will be sent progress events via the notifier interface
         *
         * @throws MalFormedURLException or IOException if the operation fails
	 */
	public static void downloadUrl(InputStream in, String destinationFile, boolean gzip, ProgressNotifier notifier) throws MalformedURLException, IOException, FileNotFoundException {
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;
		boolean cancelled = false;
		try {
			byte[] buf = new byte[2048];
			int cnt = 0;
			// If there is no path associated with the destination, all good, otherwise we need to be sure the path exists
			File destFile = new File(destinationFile);
			if (destFile.getParent() != null)
				new File(destFile.getParent()).mkdirs();
			bout = new BufferedOutputStream(new FileOutputStream(destinationFile));
			// Check to see if we need to decompress the incoming stream
			if (gzip)
				bin = new BufferedInputStream(new GZIPInputStream(in));
			else
				bin = new BufferedInputStream(in);
			long sumBytes = 0L;
			while ((cnt = bin.read(buf)) >= 0){
				bout.write(buf, 0, cnt);
				if (notifier != null){
					sumBytes+=cnt;
					if (sumBytes > 0){
						notifier.progress(sumBytes, null);
					}
					if (notifier.isCancelled()){
						cancelled = true;
						break;
					}
				}
			}
			// A failure to write out the rest goes to the catch below like any other
			bout.close();
			// If we are still alive, start the count over
			if (notifier != null && !cancelled){
				notifier.progress(0, null);
			}
		} catch (MalformedURLException e) {
			cancelled = true;
			if (notifier != null){
				notifier.progress(-1, e.toString());
			}
			throw e;
		} catch (IOException e){
			cancelled = true;
			if (notifier != null){
				notifier.progress(-1, e.toString());
			}
			throw e;
		} finally {
			try {
				if (bout != null){
					bout.close();
					if (cancelled) {
						try {
							new File(destinationFile).delete(); // Delete file on cancel or failure
						} catch (Throwable t){};
					}
				}
			} catch (IOException e1){}
		}
	}

	public static interface ProgressNotifier {
		public void progress(long position, String info);
		public boolean isCancelled();
	}

	public static class ObjectInputStreamLoader extends ObjectInputStream {
		ClassLoader loader;
		public ObjectInputStreamLoader(InputStream in, ClassLoader l) throws IOException {
			super(in);
			if (l != null){
				loader = l;
			}
		}
		@Override
		protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			if (loader == null){
			    return super.resolveClass(desc);
			}
			return Class.forName(desc.getName(), true, loader);
		}
	}

}
