/*
 * Window listener that, when the user closes a JFrame, hides and disposes it and then ends the
 * whole program.
 */
package pd.sgbeal.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/*! \addtogroup pd_sgbeal_ui
 * @{
 */
/*! 
\class JFrameCloser
\brief Window listener which closes a JFrame and exits the program.

JFrameCloser will close a JFrame and then exit the program.

Example:

\code
aJFrame.addWindowListener(new JFrameCloser());
//or
class GenericWindowAdapter extends WindowAdapter
{
	public void windowClosing(WindowEvent e)
	{
		((JFrame)e.getComponent()).setVisible(false);
		((JFrame)e.getComponent()).dispose();
		System.exit(0);
	}
}
aDialog.addWindowListener(new GenericWindowAdapter());
\endcode
*/
public class JFrameCloser extends WindowAdapter
{
	/**
	Closes the window and performs a System.exit(0), effectively killing your
	application.

	@param e The window event triggering this action.
	*/
	public void windowClosing(WindowEvent e)
	{
		((JFrame)e.getComponent()).setVisible(false);
		((JFrame)e.getComponent()).dispose();
		// Exits with status 0 even if other windows are still open. The listener must be attached
		// only to a JFrame, because the event's component is cast to one.
		System.exit(0);
	}
} // end of JFrameCloser
/**
 @} <!-- ungrouping pd_sgbeal_ui -->
*/
