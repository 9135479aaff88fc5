/*
 * A Swing panel that shows a path in a read-only text field next to a "..." button. Pressing the
 * button opens a JFileChooser that starts in the directory taken from the current text, and an
 * approved choice is written back through setPath. setPath is the one place where the text changes
 * and the one place the registered PathSelectorListener is notified, so both code and the user
 * reach the listener the same way. The chooser is created on first use and then reused. The
 * filter, accessory and selection mode held by the panel are pushed to it on every button press
 * rather than when they are set. The label and its placement are fixed at construction.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * <code>PathSelector</code> is a UI component made of a label, a
 * read-only path field and a button which opens a JFileChooser
 * to select a file or directory path from the filesystem.
 *
 * <p>Path changes are relayed to a registered PathSelectorListener.</p>
 *
 * <p>The no-arg constructor selects files and directories and places
 * the label to the left of the path field.</p>
 *
 * <p>The <code>main</code> method is a simple test which
 * demonstrates the selection modes and label placements.</p>
 */
public  class PathSelector extends JPanel implements ActionListener {

	/**
	 * Holds FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES and is passed straight to
	 * JFileChooser.setFileSelectionMode, so these constants must keep the chooser's own values 0,
	 * 1 and 2.
	 */
	private      int                  fileSelectionMode;
	private TippedJTextField    jtfPath;
	private      JButton                   jbtnSelect;
	private      JLabel                        jlbl;
	/**
	 * Both stay null until set and reach the chooser only when the button is pressed; while they
	 * are null, the reused chooser keeps whatever it already has.
	 */
	private      FileFilter                    filter     = null;
	private      JComponent            accessory  = null;
	/**
	 * Action command set on the select button; actionPerformed ignores events that carry any other
	 * command.
	 */
	public static final String                       ACTION_SELECT_PATH = "ACTION_SELECT_PATH";
	/**
	 * Label placement codes for the constructor; any value other than TOP or LEFT, NO_LABEL
	 * included, keeps the label out of the layout.
	 */
	public static final int                            TOP = 0;                    // align text above
	public static final int                            LEFT = 1;		   // align text to the left
	public static final int                           NO_LABEL = -1;	   // no label display
	public static final int                     FILES_AND_DIRECTORIES = 2;      // select either a file or dir
	public static final int                     DIRECTORIES_ONLY = 1;	       // dir only
	public static final int                     FILES_ONLY = 0;			   // file only

	/**
	 * Only one listener is kept: setting a new one replaces the old, and null turns notification
	 * off.
	 */
	private PathSelectorListener listener;
	/**
	 * Created on first use by getJFileChooser or actionPerformed and then reused, so settings made
	 * on it carry over from one dialog to the next.
	 */
	private JFileChooser jfc = null;
	
	/**
	 * Defaults to <code>PathSelector(null, FILES_AND_DIRECTORIES, LEFT)</code>.
	 */
	public PathSelector() {
		this(null, FILES_AND_DIRECTORIES, LEFT);
	}

	public PathSelector(int fileSelectionMode) {
		this(null, fileSelectionMode, LEFT);
	}

	public PathSelector(int fileSelectionMode, int labelPosition) {
		this(null, fileSelectionMode, labelPosition);
	}

	public PathSelector(String label, int fileSelectionMode) {
		this(label, fileSelectionMode, LEFT);
	}

	/**
	 * The selection mode picks the default label text and the button tooltip, and a non-null label
	 * replaces only the label text. Because the field is not editable, its text changes only
	 * through setPath or the chooser.
	 */
	public PathSelector(String label, int fileSelectionMode, int labelPosition) {

		super(new BorderLayout());

		this.fileSelectionMode = fileSelectionMode;

		String sToolTip;

		// Example: FILES_ONLY gives the label "File:" and the tooltip "Select a file", while
		// DIRECTORIES_ONLY gives "Path:" and "Select a directory".
		if(fileSelectionMode == FILES_AND_DIRECTORIES) {
			jlbl            = new JLabel("File/Dir:");
			sToolTip = "Select a file or directory";
		} else if(fileSelectionMode == FILES_ONLY) {
			jlbl            = new JLabel("File:");
			sToolTip = "Select a file";
		} else if(fileSelectionMode == DIRECTORIES_ONLY) {
			jlbl            = new JLabel("Path:");
			sToolTip = "Select a directory";
		} else {
			sToolTip = "Select a file";
		}

		if (label != null)
			jlbl.setText(label);

		jtfPath                 = new TippedJTextField();
		jtfPath.setEditable(false);
		jbtnSelect              = new JButton("...");
		jbtnSelect.setToolTipText(sToolTip);

		jbtnSelect.setActionCommand(ACTION_SELECT_PATH);

		jbtnSelect.addActionListener(this);

		if(labelPosition == TOP)
			add(jlbl,       BorderLayout.NORTH);
		else if (labelPosition == LEFT)
			add(jlbl,       BorderLayout.WEST);

		add(jtfPath,    BorderLayout.CENTER);
		add(jbtnSelect, BorderLayout.EAST);

		// Text resizing starts switched off; callers can turn it back on with setResizeText(true).
		setResizeText(false);
	}

	/**
	 * Gets this component's JFileChooser instance, lazily
	 * instantiating it if it is null.
	 */
	public JFileChooser getJFileChooser() {
		// actionPerformed fills the same field directly, so both routes share one chooser
		// instance.
		if(jfc==null) jfc = new JFileChooser();
		return jfc;
	}

	/**
	 * Set ALL components of this PathSelector to be
	 * enabled/disabled.
	 *
	 * @param enable
	 */
	public void setEnabled(boolean enable) {

		// Only the direct children (label, field, button) change; super.setEnabled is not called,
		// so the panel's own enabled flag stays as it was.
		Component[] components = this.getComponents();

		for(int ii=0; ii< components.length; ii++)
			components[ii].setEnabled(enable);

	}

	/**
	 * Sets the font of all child components.
	 */
	public void setFont(Font newFont) {

		// super.setFont is not called, so the panel keeps its own font and only the children get
		// the new one.
		Component[] components = this.getComponents();

		for(int ii=0; ii< components.length; ii++)
			components[ii].setFont(newFont);

    }

	/**
	 * Returns the selected path
	 */
	public String getPath() {
		return jtfPath.getText();
	}

	/**
	 * Returns absolute dir portion of selected path. If
	 * no separator is found (e.g. file is not an absolute path) then
	 * original path is returned.
	 *
	 */
	public String getAbsolutePath() {
		String id = getPath();
		try {
			// Splits on the platform separator. Example with "/": "/home/u/a.txt" gives "/home/u".
			// With no separator, lastIndexOf returns -1, substring throws, and the catch returns
			// the text unchanged.
			return id.substring(0, id.lastIndexOf(System.getProperty("file.separator")));
		} catch(Exception e) {
			return id;
		}
	}

	/**
	 * Use this routine for manually setting the selected
	 * file or directory.  Triggers any matching registered
     * PathSelectorListener's "pathSelectorUpdated" method.
	 */
	public void setPath(String sPath) {
		setPath(sPath, true);
	}

	/**
	 * Use this routine for manually setting the selected
	 * file or directory; the "pathSelectorUpdated" method of
     * any associated listener is only triggered if trigger is true.
	 */
	public void setPath(String sPath, boolean trigger) {
		// The text is set before the listener runs, so a listener that calls getPath sees the new
		// value.
		jtfPath.setText(sPath);
		
		// Fire Event
		if((listener!=null) && (trigger)) listener.pathSelectorUpdated(this);
	}

	/**
	 * Set # of displayed chars for the (possibly truncated) full path
	 */
	public void setColumns(int newColumns) {
		jtfPath.setColumns(newColumns);
	}

	/**
	 * Register PathSelectorListener to this object
	 */
	public void setPathSelectorListener(PathSelectorListener pl) {
		listener = pl;
	}

	/**
	 * Runs on the event thread when the button is pressed and blocks in the modal open dialog
	 * until the user closes it.
	 */
	public void actionPerformed(ActionEvent ae) {

		// File selector button handling here.

		String actionCmd        = ae.getActionCommand();

		if (actionCmd.equals(ACTION_SELECT_PATH)) {

			String mypath   = jtfPath.getText();

			// The separator is chosen from the text itself, not the platform: a backslash anywhere
			// means "\\", otherwise "/".
			String filesep  = "/";

			if (mypath == null)
				return;
			else if (mypath.indexOf("\\")>=0)
				filesep = "\\";

			if(jfc==null)
				jfc = new JFileChooser();
			File dir;

			// If there's already a filename then isolate its path
			if ((mypath != null) && (mypath.lastIndexOf(filesep) > 0)) {
				// Example: "/home/u/a.txt" is cut to "/home/u" and the chooser opens there. A
				// separator found only at index 0, as in "/a.txt", or no separator at all, takes
				// the else branch and starts in the current directory.
				mypath = mypath.substring(0,mypath.lastIndexOf(filesep));
				dir = new File(mypath);
				jfc.setCurrentDirectory(dir);
			} else {
				jfc.setCurrentDirectory(new File("."));
			}
            // Only non-null values are applied, so the most recent setAccessory or setFileFilter
            // takes effect at the next press.
            if (accessory != null) {
                jfc.setAccessory(accessory);
            }
            if (filter != null) {
                jfc.setFileFilter(filter);
            }

			// Reapplied on every press, so it overrides any mode a caller set through
			// getJFileChooser.
			jfc.setFileSelectionMode(fileSelectionMode);

			// The value returned by UIUtils.getFirstFrame(this) is used as the dialog's parent. On
			// approval the chosen file goes through setPath, which also notifies the listener.
			if (jfc.showOpenDialog(UIUtils.getFirstFrame(this)) ==
				JFileChooser.APPROVE_OPTION) {
				if (jfc.getSelectedFile() != null)
					setPath(jfc.getSelectedFile().toString());
			}
		}
	}

	/**
	 * Delegates to the text field; the constructor sets this to false.
	 */
	public void setResizeText(boolean v) {
		jtfPath.setResizeText(v);
	}

	public boolean getResizeText() {
		return jtfPath.getResizeText();
	}

    /**
     * Sets the JFileChooser "accessory" property: a JComponent
     * which should update its state based on the item currently
     * selected by the user in the JFileChooser.
     *
     * @param e the accessory component.
     */
    public void setAccessory(JComponent e) {
        // Only stored here; the chooser receives it at the next button press.
        accessory = e;
    }

    /**
     * Calls the JFileChooser's setFileFilter method with
	 * the given filter.
     *
     * @param filter the object which will be used as the JFileChooser filter.
     */
    public void setFileFilter(FileFilter filter) {
        // Only stored here; the chooser receives it at the next button press, not at this call.
        this.filter = filter;
	}

	/**
	 * Application test suite based on use of PathSelector
	 * permutations in a GridLayout frame.
	 */
	public static void main(String[] argv) {
		    // Builds a twelve-row grid with three heading labels and nine selectors, covering each
		    // mode with a left label, a top label and no label. No listener is set, so the setPath
		    // calls here only fill in descriptive text.
		    JFrame                f = new JFrame("pd.sgbeal.ui.PathSelector test");
			Container       con = null;
			// Applied to the top-label rows to show that setFont reaches every child component.
			final Font sansSerifItalic = new Font("SansSerif", Font.ITALIC, 12);
			final Font monospacedPlain = new Font("Monospaced", Font.PLAIN, 12);
			final Font dialogPlain = new Font("Dialog", Font.PLAIN, 12);

			f.setSize(300, 400);
			con = f.getContentPane();
			con.setLayout(new GridLayout(12,1));

			final PathSelector FD1 = new PathSelector();
			con.add(new JLabel("Left-placed labels:"));
			FD1.setPath("Files and Directories");
			con.add(FD1);

			final PathSelector FO = new PathSelector(FILES_ONLY);
			FO.setPath("Files only");
			con.add(FO);
			final PathSelector DO = new PathSelector(DIRECTORIES_ONLY);
			DO.setPath("Directories only");
			con.add(DO);

			con.add(new JLabel("Top-placed labels:"));
			final PathSelector FDTOP = new PathSelector("Files/Dirs & Top Label:", FILES_AND_DIRECTORIES, TOP);
			FDTOP.setFont(monospacedPlain);
			FDTOP.setPath("Files and Directories, TOP label");
			con.add(FDTOP);

			final PathSelector FOTOP = new PathSelector("Files Only & Top Label:", FILES_ONLY, TOP);
			FOTOP.setFont(dialogPlain);
			FOTOP.setPath("Files only");
			con.add(FOTOP);
			final PathSelector DOTOP = new PathSelector("Dirs Only & Top Label:", DIRECTORIES_ONLY, TOP);
			DOTOP.setFont(sansSerifItalic);
			DOTOP.setPath("Directories only");
			con.add(DOTOP);

			con.add(new JLabel("No labels:"));
			final PathSelector FDNOL = new PathSelector(FILES_AND_DIRECTORIES, NO_LABEL);
			FDNOL.setPath("Files and Directories, TOP label");
			con.add(FDNOL);
			final PathSelector FONOL = new PathSelector(FILES_ONLY, NO_LABEL);
			FONOL.setPath("Files only");
			con.add(FONOL);
			final PathSelector DONOL = new PathSelector(DIRECTORIES_ONLY, NO_LABEL);
			DONOL.setPath("Directories only");
			con.add(DONOL);

			// Closing the window ends the whole JVM.
			f.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						((JFrame)e.getComponent()).setVisible(false);
						((JFrame)e.getComponent()).dispose();
						System.exit(0);
					}
                });
			f.setVisible(true);
		}

}
