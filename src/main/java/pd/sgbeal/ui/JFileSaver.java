/*
 * Wraps JFileChooser so that approving the save dialog writes the held text string to the chosen
 * file, and approving the open dialog reads the chosen file into that same string. A failure shows
 * an error dialog and turns the returned option into CANCEL_OPTION, so a caller can treat anything
 * but APPROVE_OPTION as nothing done. The save path keeps the failing exception in a field until
 * the error message consumes it.
 */
package pd.sgbeal.ui;

import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

import pd.sgbeal.file.TextFile;

/**
 \brief JFileSaver class...

 A JFileChooser used to save (or open) files.

 Example:

 \code

 // Create JFileSaver and set the String "what" as the text to save
 JFileSaver jfs = new JFileSaver();
 jfs.setTextToSave(what);
 jfs.showSaveDialog(parent);

 \endcode

 If an extension is set with setExtension(), it is appended
 (after a ".") to the chosen file name when saving, unless the
 name already ends with it.

 \code
 jfs.setExtension("txt");
 \endcode
*/
public class JFileSaver
  extends JFileChooser
{
	/**
	 * The text that saveText writes and showOpenDialog fills; showSaveDialog writes whatever this
	 * holds at the time of the call.
	 */
	private String strToSave;
	/**
	 String extension used.
	 */
	private String strExtension = "";
	private TextFile textFile;
	/**
	 The most recent exception thrown when saving or reading
	*/
	private Exception exception = null;
	
	public JFileSaver()
	{
		super();
	}

	public JFileSaver(String currentDirectoryPath)
	{
		super(currentDirectoryPath);
	}

	public JFileSaver(File currentDirectory)
	{
		super(currentDirectory);
	}

	public JFileSaver(FileSystemView fsv)
	{
		super(fsv);
	}

	public JFileSaver(File currentDirectory, FileSystemView fsv)
	{
		super(currentDirectory, fsv);
	}

	public JFileSaver(String currentDirectoryPath, FileSystemView fsv)
	{
		super(currentDirectoryPath, fsv);
	}
	
	public void setTextToSave(String str)
	{
		this.strToSave = str;
	}
	public String getTextToSave()
	{
		return(this.strToSave);
	}
	
	public int showSaveDialog(Component parent)
	{
		int		result;
		
		result = super.showSaveDialog(parent);
		 if ( result == JFileChooser.APPROVE_OPTION )
		 {
			 // Writes only after the user approves; a write failure reports the kept exception and
			 // downgrades the result.
			 boolean bSaveResult = saveText(this.getTextToSave());
			 if ( bSaveResult == false )
			 {
				JOptionPane.showMessageDialog(this,
					"Error saving file: " + this.getException(),
					"Error", JOptionPane.ERROR_MESSAGE);
				result = JFileChooser.CANCEL_OPTION;
			 }
		 }
		return(result);
	} // end of showSaveDialog()

	private Exception getException()
	{
		Exception e;
		
		e = this.exception;
		// Clearing on read means each stored exception is reported once.
		this.exception = null;
		
		return(e);
	}
	
	public int showOpenDialog(Component parent)
	{
		int result = super.showOpenDialog(parent);
		if ( result == JFileChooser.APPROVE_OPTION )
		{
			// The read text replaces strToSave, so a later showSaveDialog would write it back out.
			this.textFile = new TextFile(getSelectedFile().toString());
			try
			{
				this.textFile.readFile();
				this.setTextToSave(this.textFile.getText());
			}
			catch (FileNotFoundException e)
			{
				this.exception = e;
				JOptionPane.showMessageDialog(parent,
					"Error reading "+this.getSelectedFile().toString(),
					"Error!",
					JOptionPane.ERROR_MESSAGE);
				result = JFileChooser.CANCEL_OPTION;				
			}
		}
		return(result);
	}

	static public File enforceExtension(File file, String strExtension)
	{
		
		// Unlike saveText, this inserts no dot: a file named notes with extension .txt becomes
		// notes.txt, but with txt it becomes notestxt.
		if ( file.getName().endsWith(strExtension) == true)
			return(file);

		/*!< Add the extension */
		return(new File(file.getPath()+strExtension));
	}
	
	public void setExtension(String inStrExtension)
	{
		this.strExtension = inStrExtension;
	}

	boolean saveText(String strToSave)
	{
		File f; /*!< The file to write to */
		FileOutputStream fout; /*! < Used for writing to a file */
		BufferedOutputStream	out; /*! < Used for output to disk */
		String strFile = this.getSelectedFile().toString();
		
		// Create the file which will be written
		
		try
		{			
			/*! Append the extension if the name doesn't end with it */
			if ( strExtension.equals("") != true )
			{
				// The test ignores case: with extension txt, NOTES.TXT is kept as is, while notes
				// becomes notes.txt and the chooser's selection is updated to match.
				if ( (new String(strFile.toLowerCase())).endsWith(
					new String(strExtension.toLowerCase())) != true)
				{
					strFile = new String(strFile)+"."+strExtension;
					setSelectedFile(new File(strFile));
				}
	   		}
			
			f = new File(strFile);
			fout = new FileOutputStream(f);
			out = new BufferedOutputStream(fout);
			// Now write the file
			synchronized ( this )
			{
				// getBytes uses the platform's default charset.
				out.write(strToSave.getBytes());
			}
			out.flush();
			fout.close();
			out.close();
		}
			catch (Exception ie)
		{
			// Any failure, for example a file that cannot be opened for writing, is printed and
			// kept for getException.
			ie.printStackTrace();
			this.exception = ie;
			return(false);
		}
		
		return(true);
	} // end of saveText()
} // end of class JFileSaver
