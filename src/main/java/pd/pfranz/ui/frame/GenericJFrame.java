/*
 * Top-level window form of GenericFrame: the frame is its own Frame and Container, a window
 * listener tracks activation in isActive, moveToFront raises it, and setMaximum has no effect.
 */
package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

public class GenericJFrame
	extends JFrame
	implements GenericFrame
{
	/**
	 * True until the first deactivation event, even before the frame is shown.
	 */
	boolean isActive = true;

	public GenericJFrame(String title){
		super(title);
		addWindowListener(new GenericJFrameActive());
	}
	public GenericJFrame(){
		addWindowListener(new GenericJFrameActive());
	}

	public void close(){
		dispose();
	}
	
	public Frame getFrame(){
		return this;
	}

	public Container getContainer(){
		return this;
	}

	public void moveToFront(){
		toFront();
	}

	/**
	 * Empty, so it never throws the declared exception.
	 */
	public void setMaximum(boolean max)
		throws PropertyVetoException
	{
	}

	public boolean isActiveWindow(){
		return isActive;
	}	

	protected class GenericJFrameActive
		extends WindowAdapter
	{
		public void windowActivated(WindowEvent e){
			isActive = true;
		}
		
		public void windowDeactivated(WindowEvent e){
			isActive = false;
		}
	}
}
