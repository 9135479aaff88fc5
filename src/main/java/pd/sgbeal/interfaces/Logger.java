/*
 * Something that takes log messages. INIUIManager and ImagePanel send their messages to the
 * Logger their caller hands in, with or without a level.
 */
package pd.sgbeal.interfaces;

public interface Logger {
	public void log( String msg);
	public void log( int level, String msg);
}
