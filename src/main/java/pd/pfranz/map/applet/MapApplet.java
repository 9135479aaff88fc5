/*
 * Applet that shows a hex map with one selectable overlay view and an adjustable cell size.
 * Startup reads a views file of name=filename lines, fills the view and size Choices, and loads
 * the first view into a new MapComponent. Choice selections then reload the overlay or change the
 * cell size and repaint.
 */
package pd.pfranz.map.applet;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;
import java.net.URL;
import java.util.Vector;

import pd.pfranz.map.MapComponent;
import pd.pfranz.map.MapOverlay;
import pd.pfranz.map.hex.HexMap;

public class MapApplet extends Applet implements ItemListener
{
	MapComponent mapComp;
	/**
	 * ViewOverlay entries in file order; they feed the view Choice.
	 */
	Vector views = new Vector();
	Choice viewsChoice;
	Choice sizeChoice;

	public void init()
	{
		createComponents();
	}
	
	protected void createComponents()
	{
		Panel menuPanel = new Panel(new BorderLayout());
		Panel menuTitlePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		Panel menuButtonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		ScrollPane scrollPane = new ScrollPane();
		MapOverlay overlay = new MapOverlay();
		
		// Must run before the view Choice is filled.
		loadViewsFile(getParameter("views"));
			
		menuPanel.add(menuTitlePanel, BorderLayout.WEST);
		menuPanel.add(menuButtonPanel, BorderLayout.EAST);
		
		//create the menu
		menuTitlePanel.add(new Label(getParameter("view-name")+" : "));
		menuButtonPanel.add(new Label("Size : "));
		viewsChoice = new Choice();
		sizeChoice = new Choice();
		// Sizes 6 through 50 inclusive, which is the same range default-size is clamped to.
		for(int i = 6; i < 51; i++)
			sizeChoice.addItem(i+""); 
		for(int i = 0; i < views.size(); i++)
			viewsChoice.addItem(((ViewOverlay)views.elementAt(i)).name);
		sizeChoice.addItemListener(this);
		viewsChoice.addItemListener(this);
		menuTitlePanel.add(viewsChoice);
		menuButtonPanel.add(sizeChoice);
		
		//get the default cell size, clamped to 6..50
		int size = 15;
		if (getParameter("default-size") != null && getParameter("default-size").length() > 0)
		{
			// Unparsable text leaves size at 15.
			try { size = Integer.valueOf(getParameter("default-size")).intValue(); } 
			catch (Throwable t) { }
			if (size > 50)
				size = 50;
			if (size < 6)
				size = 6;
		}
		// Selecting by string works because every item text was built from an int.
		sizeChoice.select(size+"");
		
		//load resources and finish up
		try 
		{ 
			// Loads the first view, the same entry the Choice shows first; if loading fails, the
			// empty overlay is used.
			if (views.size() > 0) 
				overlay.loadMapOverlay(this, ((ViewOverlay)views.elementAt(0)).filename); 
		} 
		catch (Throwable t) { t.printStackTrace(); }
			
		mapComp = new MapComponent(new HexMap(size));
		// Map dimensions come from the loaded overlay.
		mapComp.getMap().setMapSize(overlay.getMapSize());
		mapComp.getMap().setMapOverlay(overlay);
		scrollPane.add(mapComp);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(menuPanel, BorderLayout.NORTH);
		invalidate();	
	}
	
	/**
	 * Read the views file containing name=filename lines.
	 * @param viewsFile
	 */
	protected void loadViewsFile(String viewsFile)
	{
		try
		{
			URL url = new URL(getCodeBase(), viewsFile);
							
			DataInputStream input = new DataInputStream(url.openStream());
			String line;
			
			// Lines are read as text until the end of the stream; any failure stops reading and
			// keeps the views gathered so far.
			while ((line = input.readLine()) != null)
			{
				int i = line.indexOf('=');
				if (i < 0 || line.startsWith("#")) //skip lines w/o '=' and starting with #
					continue;
				ViewOverlay viewOverlay = new ViewOverlay(); 
				// Splits at the first '=', so "a=b=c" gives name "a" and filename "b=c".
				viewOverlay.name = line.substring(0, i);
				viewOverlay.filename = line.substring(i + 1);
				views.addElement(viewOverlay);
			}
			 
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}		
	}

	/**
	 * Wait for combo box selection
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		// Deselect events are ignored.
		if (ie.getStateChange() == ItemEvent.SELECTED)
		{
			if (ie.getSource() == sizeChoice)
			{
				int size = Integer.valueOf(sizeChoice.getSelectedItem()).intValue();				
				mapComp.getMap().setCellSize(size);
				mapComp.invalidate();
				validate();
				mapComp.repaint();
			}
			else if (ie.getSource() == viewsChoice)
			{
				//set the map with a different view (overlay)
				for (int i = 0; i < views.size(); i++)
				{
					ViewOverlay viewOverlay = (ViewOverlay)views.elementAt(i);
					if (viewsChoice.getSelectedItem().equals(viewOverlay.name))
					{
						// A fresh overlay is used each time; if loading fails, an empty overlay is
						// still applied on the old grid.
						MapOverlay overlay = new MapOverlay();
						try
						{
							overlay.loadMapOverlay(this, viewOverlay.filename);
						}
						catch(Throwable t) { t.printStackTrace(); }
						if (overlay.getMapSize() != null)
							mapComp.getMap().setMapSize(overlay.getMapSize());
						mapComp.getMap().setMapOverlay(overlay);
						mapComp.invalidate();
						validate();
						mapComp.repaint();
					}
				}
			}
		}
	}

	/**
	 * toString() returns the display name.
	 */
	static class ViewOverlay
	{
		public String name;
		public String filename;		
		public String toString() { return name; }
	}
}
