/*
 * One interface over the kinds of frame a view can live in: a top-level frame, a dialog or an
 * internal frame. Callers close, raise and maximise the frame and reach its enclosing Frame and
 * its Container without knowing which kind holds them.
 */
package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;
import java.beans.PropertyVetoException;

public interface GenericFrame
{
	public void close();

	public Frame getFrame();

	public Container getContainer();

	public boolean isActiveWindow();

	public void moveToFront();

	public void setMaximum(boolean max)
		throws PropertyVetoException;
}
