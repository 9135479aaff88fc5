/*
 * Checked exception that the remote Random sources throw from getNewList when an IOException
 * occurs; it carries only a message describing the failure.
 */
package pd.random;

/**
 * The ServerConnectionException is an exception thrown by the remote
 * implementation of Random.
 */

public class ServerConnectionException extends Exception {
	/**
	 * Creates a ServerConnectionException that maintains the 
	 * message string for a description of what the error is.
	 */
	public ServerConnectionException (String message) {
		super(message);
	}
}
