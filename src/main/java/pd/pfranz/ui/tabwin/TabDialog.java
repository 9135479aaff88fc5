/*
 * Non-modal dialog that hosts one component as a TabWindow. The constructor puts the component in
 * the centre of a BorderLayout and packs the dialog to fit, and the interface actions map onto
 * showing, hiding, raising and disposing the dialog.
 */
package pd.pfranz.ui.tabwin;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class TabDialog
	extends JDialog
	implements TabWindow
{
	JComponent comp;
	
	public TabDialog(Frame parent, String title, JComponent comp){
		super(parent, title, false);
		this.comp = comp;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(comp, BorderLayout.CENTER);
		// pack comes after the add, so the size follows the component's preferred size.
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
			setVisible(true);
		}
        catch (Exception e)
		{
		    // A failure is only printed, and show still runs after it.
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
		// Disposing frees the native window; the dialog is not taken out of any tab list here.
		dispose();
	}
	
	/**
	 *	Called to force the tab to update its contents. 
	 */
	public void forceUpdate(){
		// invalidate marks the layout stale and repaint schedules a redraw, so changed contents
		// are laid out and painted again.
		invalidate();
		repaint();
	}
}
