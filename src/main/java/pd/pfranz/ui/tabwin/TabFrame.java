/*
 * Top-level frame that hosts one component as a TabWindow. The component fills the centre of a
 * BorderLayout, pack sizes the frame to it, and the actions show, hide, raise or dispose the
 * frame.
 */
package pd.pfranz.ui.tabwin;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class TabFrame
	extends JFrame
	implements TabWindow
{
	JComponent comp;
	
	public TabFrame(String title, JComponent comp){
		super(title);
		this.comp = comp;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(comp, BorderLayout.CENTER);
		// Called after the add, so the frame takes the component's preferred size.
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
		return super.getTitle();
	}

	/** 
	 *	Called to the TabbedWindow to show the contents.
	 */
	public void makeVisible(){
		try{
			// Unlike the dialog and window forms, setVisible is skipped when the frame is already
			// shown; show still runs either way.
			if (!isVisible()) 
				setVisible(true);
		}
        catch (Exception e)
		{
		    // Errors are printed and not passed on.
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
		// Only disposes the frame; no tab list is touched here.
		dispose();
	}
	
	/**
	 *	Called to force the tab to update its contents. 
	 */
	public void forceUpdate(){
		// Marks the layout invalid and asks for a repaint, so the contents are drawn again.
		invalidate();
		repaint();
	}
}
