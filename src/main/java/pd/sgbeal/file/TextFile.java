/*
 * Holds a text file's contents in memory, either as one StringBuffer with a newline after every
 * line or, in array mode, as one StringBuffer per line without its line break. readFile fills
 * whichever form useArray selects from the file named by strFileName. getText and saveFile rebuild
 * the same newline-terminated text from that form. setText replaces only the single buffer, so in
 * array mode getText and saveFile keep using sbArray.
 */
package pd.sgbeal.file;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class TextFile {
	private File file;
	private boolean useArray;
	private String strFileName;
	StringBuffer sb;
	StringBuffer[] sbArray;
	/**
	 * Creates a new TextFile with the specified file name
	 * @param strFileName String
	 */
	public TextFile(String strFileName) {
		this.strFileName = strFileName;
	}

	/**
	 * Creates a new TextFile with the specified file name
	 * @param strFileName String
	 * @param useArray boolean
	 */
	public TextFile(String strFileName, boolean useArray) {
		this.strFileName = strFileName;
		this.useArray = useArray;
	}

	/**
	 * Creates a new TextFile.  The fileName must be
	 * set before any operation can be performed
	 */
	public TextFile() {
		this(null,false);
	}

	public TextFile(boolean useArray) {
		this(null,useArray);
	}

	/**
	 * If no fileName was used in the constructor, you can provide one here
	 * @param fileName String
	 * @throws FileNotFoundException
	 */
	public void readFile(String fileName) throws FileNotFoundException {
		// Replaces the stored name first, so later saveFile() and getPath() calls use this name
		// too.
		setFilename(fileName);

		readFile();
	}

	/**
	 * Reads in a file
	 * @throws FileNotFoundException
	 */
	public void readFile() throws FileNotFoundException {
		if (strFileName == null) {
			throw new FileNotFoundException("pd.sgbeal.file.TextFile.readFile(): Filename is null!");
		}
		// A fresh buffer is made on every read, so text from an earlier read or setText is
		// dropped; in array mode it stays empty.
		sb = new StringBuffer();

		int i = 0;

		char[] c = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(
				  new FileReader(strFileName));
		}
		catch (FileNotFoundException fnfe) {
			throw new FileNotFoundException(
				  "pd.sgbeal.file.TextFile.readFile() - file not found: " +
				  strFileName);
		}
		try {
			Vector vecTemp = new Vector();

			// Lines are read while the reader reports buffered input; FileReader decodes with the
			// platform default charset.
			while (br.ready()) {
				if (useArray) {
					vecTemp.addElement(new StringBuffer(br.readLine()));
				} else {
					// Every line, including the last, gets a trailing newline, so a file holding a
					// then b with no final break becomes a, newline, b, newline.
					sb.append(br.readLine() + "\n");
				}
			}

			// The Vector is copied into a right-sized array only after reading ends, so a file of
			// three lines yields an sbArray of length 3.
			if (useArray) {
				sbArray = new StringBuffer[vecTemp.size()];
				for(i=0; i < vecTemp.size(); i++) {
					sbArray[i] = (StringBuffer)vecTemp.elementAt(i);
				}
			}
		}
		catch (NoSuchElementException nsee) {
			//Never called?!?
		}
		catch (IOException ioe) {
			// The message differs only by whether any text reached sb before the failure; in array
			// mode sb is always empty here, so the empty-buffer message is printed.
			if (sb.length() < 1) {
				System.err.println(
					  "EXCEPTION: pd.sgbeal.file.TextFile: string buffer empty!");
			}
			else {
				System.err.println(
					  "EXCEPTION: pd.sgbeal.file.TextFile: " + ioe.toString());
			}
		}
		try {
			br.close();
		}
		catch (IOException ioe) {
			System.err.println("EXCEPTION: pd.sgbeal.file.TextFile: " +
				  ioe.toString());
		}
	}

	public void saveFile(String strFileName) throws FileNotFoundException, IOException {
		this.strFileName = strFileName;
		saveFile();
	}

	public void saveFile() throws FileNotFoundException, IOException {
		if (strFileName == null) {
			throw new FileNotFoundException("pd.sgbeal.file.TextFile.saveFile(): Filename is null!");
		}
		File f = new File(strFileName);
		FileOutputStream fos = new FileOutputStream(f);
		BufferedOutputStream bos = new BufferedOutputStream(fos);

		synchronized (this) {
			if (useArray) {
				StringBuffer builder = new StringBuffer();

				for (int i = 0; i < sbArray.length; i++) {
					builder.append(sbArray[i].toString() + "\n");
				}

				// getBytes encodes with the platform default charset, matching the charset
				// FileReader uses in readFile.
				bos.write(builder.toString().getBytes());
			}
			else {
				bos.write(this.sb.toString().getBytes());
			}
		}
		bos.flush();
		fos.close();
		bos.close();
	}

	public void setText(String s) {
		sb = new StringBuffer(s);
	}

	public String getText() {
		String s;
		if (useArray) {
			StringBuffer builder = new StringBuffer();
			synchronized (this) {
				for (int i = 0; i < sbArray.length; i++) {
					builder.append(sbArray[i].toString() + "\n");
				}
			}
			s = builder.toString();

		}
		else {
			s = sb.toString();
		}
		return s;
	}

	public String getFilename() {
		return strFileName;
	}

	public void setFilename(String strFileName) {
		this.strFileName = strFileName;
	}

	/**
	 * Gets the path - the part of the file name before the last file separator,
	 * or null if there is none
	 */
	public String getPath() {
		String str;

		try {
			// lastIndexOf returns -1 when no separator is present, and substring(0, -1) then
			// throws, giving null; with separator / the name a/b/c.txt yields a/b.
			str = strFileName.substring(0,strFileName.lastIndexOf(System.getProperty("file.separator")));
		} catch (StringIndexOutOfBoundsException e) {
			str = null;
		}
		return str;
	}

}
