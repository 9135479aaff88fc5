/*
 * Undecorated window owned by a parent frame that hosts one component as a TabWindow. The
 * component fills a BorderLayout centre and the window is packed to fit; because a JWindow has no
 * title bar, the title is kept in a field of its own.
 */
package pd.pfranz.ui.tabwin;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JWindow;

public class TabWin
	extends JWindow 
	implements TabWindow
{
	JComponent comp;
	/**
	 * Set only in the constructor and read by getTitle.
	 */
	String		title;

	public TabWin(Frame parent, String title, JComponent comp){
		// The parent frame becomes the window's owner.
		super(parent);
		this.comp = comp;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(comp, BorderLayout.CENTER);
		this.title = title;
		// pack runs last, after the component is added.
		pack();
	}

	/**
	 *	Retrieve the component associated with this tab window 
	 */
	public JComponent getComponent(){
		return comp;
	}
	
	/**
	 *	Retrieve the title associated with the tabbed window. 
	 */
	public String getTitle(){
		return title;
	}

	/** 
	 *	Called to the TabbedWindow to show the contents.
	 */
	public void makeVisible(){
		try{
			setVisible(true);
		}
        catch (Exception e)
		{
		    // Failures are printed, and show still runs after.
		    e.printStackTrace();
        }
		show();
	}
	
	/** 
	 *	Called to the TabbedWindow to hide the contents.
	 */
	public void makeInvisible(){
		try{
			setVisible(false);
		}
        catch (Exception e)
		{
		    e.printStackTrace();
        }
		hide();
	}
	
	/**
	 *	Called to bring the tab window to the front. 
	 */
	public void bringToFront(){
		toFront();
	}

	/**
	 *	Called to force the tab to unregister itself and remove it from the tab list 
	 */
	public void remove(){
		// Disposes the window without removing anything from a tab list.
		dispose();
	}	
	
	/**
	 *	Called to force the tab to update its contents 
	 */
	public void forceUpdate(){
		// invalidate followed by repaint lays the contents out again and redraws them.
		invalidate();
		repaint();
	}
}
