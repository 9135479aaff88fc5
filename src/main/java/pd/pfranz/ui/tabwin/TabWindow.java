/*
 * Common contract for showing a component either in its own window or as a tab. Callers read the
 * component and title and drive showing, hiding, raising, removal and refresh through this
 * interface, without knowing what kind of host holds the component.
 */
package pd.pfranz.ui.tabwin;

import javax.swing.JComponent;

public interface TabWindow {

	/**
	 *	Retrieve the component associated with this tab window 
	 */
	public JComponent getComponent();

	/**
	 *	Retrieve the title associated with the tabbed window. 
	 */
	public String getTitle();
	
	/*
		Global Actions
	*/
		
	/** 
	 *	Called to the TabbedWindow to show the contents.
	 */
	public void makeVisible();
	
	/** 
	 *	Called to the TabbedWindow to hide the contents.
	 */
	public void makeInvisible();
	
	/**
	 *	Called to bring the tab window to the front. 
	 */
	public void bringToFront();

	/**
	 *	Called to force the tab to unregister itself and remove it from the tab list 
	 */
	public void remove();	
		
	/**
	 *	Called to force the tab to update its contents.
	 */
	public void forceUpdate();
}
