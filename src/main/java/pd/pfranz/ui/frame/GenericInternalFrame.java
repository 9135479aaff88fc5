/*
 * Internal-frame form of GenericFrame: a listener keeps isActive in step with activation events,
 * getFrame walks up the component tree to the enclosing Frame, and close disposes the frame once.
 */
package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class GenericInternalFrame
	extends JInternalFrame
	implements GenericFrame 
{
	/**
	 * Starts true, so the frame reports active before any event arrives.
	 */
	boolean isActive = true;

	public GenericInternalFrame(){
		addInternalFrameListener(new GenericInteralFrameActive());
	}

	public void close(){
		// The isClosed check keeps dispose from running again on a closed frame.
		if (!isClosed())
			dispose();
	}
	
	public Frame getFrame(){
		// Gives null when no Frame encloses this internal frame.
		return (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
	}

	public Container getContainer(){
		return this;
	}
	
	public boolean isActiveWindow(){
		return isActive;
	}

	protected class GenericInteralFrameActive
		extends InternalFrameAdapter
	{
		public void internalFrameActivated(InternalFrameEvent e){
			isActive = true;
		}
		
		public void internalFrameDeactivated(InternalFrameEvent e){
			isActive = false;
		}
	}
}
