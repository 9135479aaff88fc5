/*
 * Stand-in for gub.Util, an outside helper library that no registry serves; only the two members
 * this project calls. getFullPath joins a directory and a file name, as a class-path resource name
 * (forward slashes, no leading slash) when local is true and as a file path otherwise; a null or
 * empty directory gives the file name unchanged. getWindowAncestor returns the Window holding a
 * component, or null.
 */
package gub;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.SwingUtilities;

public class Util
{
	public static String getFullPath(String directory, String fileName, boolean local)
	{
		if (directory == null || directory.length() == 0)
			return fileName;
		if (!local)
			return new File(directory, fileName).getPath();
		String path = (directory + "/" + fileName).replace('\\', '/');
		while (path.startsWith("/"))
			path = path.substring(1);
		return path;
	}

	public static Window getWindowAncestor(Component c)
	{
		return SwingUtilities.getWindowAncestor(c);
	}
}
