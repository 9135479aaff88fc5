/*
 * Dialog form of GenericFrame: a window listener keeps isActive in step with activation, getFrame
 * returns the owner, and the frame-only operations map to toFront or do nothing.
 */
package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDialog;

public class GenericJDialog
	extends JDialog
	implements GenericFrame 
{	
	/**
	 * True until the first deactivation event.
	 */
	boolean isActive = true;

	public GenericJDialog(Frame parent, String title){
		// The false argument makes the dialog non-modal.
		super(parent, title, false);
		addWindowListener(new GenericJDialogActive());
	}
	public GenericJDialog(){
		addWindowListener(new GenericJDialogActive());
	}

	public void close(){
		dispose();
	}
	
	public Frame getFrame(){
		// The cast assumes the owner is a Frame.
		return (Frame)getParent();
	}

	public Container getContainer(){
		return this;
	}

	public void moveToFront(){
		toFront();
	}
	
	/**
	 * Does nothing and never throws; a dialog is not maximised here.
	 */
	public void setMaximum(boolean max)
		throws PropertyVetoException
	{
	}

	public boolean isActiveWindow(){
		return isActive;
	}	
	
	protected class GenericJDialogActive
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
