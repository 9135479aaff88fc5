/*
 * TabWindow hosted as a page of a JTabbedPane. The constructor wraps the component in this panel
 * and adds it as a tab. Later, bringToFront and remove find the tab again by its page, this panel,
 * so tabs that share a title are told apart.
 */
package pd.pfranz.ui.tabwin;

import gub.Util;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class WindowTab 
	extends JPanel
	implements TabWindow 
{
	JTabbedPane		parentPane;
	JComponent		comp;
	String				title;
	
	public WindowTab(JTabbedPane parentPane, String title, JComponent comp){
		this.parentPane = parentPane;
		this.title 			= title;
		this.comp				= comp;
		setLayout(new BorderLayout());
		add(comp, BorderLayout.CENTER);
		// Adding the tab in the constructor means a new WindowTab is already visible in the pane.
		parentPane.addTab(title, this);
	}
		
	public JComponent getComponent(){
		return comp;
	}
	
	public String getTitle(){
		return title;
	}	
	
	/**
		Does nothing; the tab stays in its pane.
	*/
	public void makeVisible(){
	}
	
	/**
		Does nothing; the tab stays in its pane.
	*/
	public void makeInvisible(){
	}
	
	/**
		Brings the tab to front.
	*/
	public void bringToFront(){
		// The tab is matched by its page, not by title; if the page is gone, no tab is selected.
		for(int i=0;i<parentPane.getTabCount();i++)
			if (parentPane.getComponentAt(i) == this){
				parentPane.setSelectedIndex(i);				
				break;
			}
		
		// Once the tab is selected, the window holding the pane is raised too, when one is found.
		if (Util.getWindowAncestor(parentPane) != null)
			Util.getWindowAncestor(parentPane).toFront();
	}
		
	/**
		Removes the tab from its pane.
	*/
	public void remove(){
		// Removes the tab whose page is this panel; with no match, nothing changes.
		for(int i=0;i<parentPane.getTabCount();i++)
			if (parentPane.getComponentAt(i) == this){
				parentPane.removeTabAt(i);
				break;
			}
	}	
	
	/**
		Causes the window's contents to be updated.
	*/
	public void forceUpdate(){
		invalidate();
		repaint();
	}
}
