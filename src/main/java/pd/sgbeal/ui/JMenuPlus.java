/*
 * Menu whose popup opens on whichever side of the menu it fits on screen. setPopupMenuVisible
 * shows the popup at the point getPopupMenuOrigin computes, relative to this menu. That method
 * chooses right or left, and below or above, by comparing the menu's screen position and the popup
 * size with the screen size.
 */
package pd.sgbeal.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 JMenuPlus adds an enhancement to JMenu: it ensures that the
 popup menu that represents a JMenu instance will not go off screen
 (i.e., if the menu were all the way to the right of the screen, the
 popup menu will appear to the left of the menu).
*/
public class JMenuPlus extends JMenu
{

	/**
	 Constructor.

	 @param label Text to display for the menu
	*/
	public JMenuPlus(String label)
	{
		super(label);
	}
	
	/**
	 setPopupMenuVisible
	 Sets the popup menu visible
	 @param visible <i>true</i> if the menu should be shown
	*/
	public void setPopupMenuVisible(boolean visible)
	{
		boolean isVisible = isPopupMenuVisible();
		// Nothing happens if the popup is already in the requested state.
		if (visible != isVisible)
		{
			
			// The popup is shown only while the menu is on screen, since getLocationOnScreen needs
			// that.
			if ((visible == true) && isShowing())
			{
			
				Point p = getPopupMenuOrigin();
				getPopupMenu().show(JMenuPlus.this, p.x, p.y);
			}
			else
			{

				getPopupMenu().setVisible(false);
			}
		}
	}	

	/**
	 getPopupMenuOrigin
	 Returns the origin of the popup menu, placed so that the popup
	 stays on screen.

	 @return Point representing the origin of the menu
	*/
	protected Point getPopupMenuOrigin()
	{
		int x = 0, y = 0;
		JPopupMenu popupMenu = getPopupMenu();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		Dimension popupSize = popupMenu.getSize();
		// Before the popup has first been shown its size is still zero, so its preferred size is
		// used instead.
		if (popupSize.width == 0)
		{
			popupSize = popupMenu.getPreferredSize();
		}
						
		Point position = getLocationOnScreen();


		if (getParent() instanceof JPopupMenu)
		{
			// we are a sub menu
			// open to the right if the popup fits on screen, else to the left;
			// if it would go below the screen, align its bottom with ours
			if ((position.x+size.width+popupSize.width) < screenSize.width)
			{
				
				x += size.width;
			}
			else
			{
				// Example on a 1024-wide screen: a 100-wide submenu item at x 900 with a 150-wide
				// popup gives 1150, which is not below 1024, so x is -150 and the popup opens to
				// the left.
				x -= popupSize.width;
			}
			if ((position.y+popupSize.height) < screenSize.height)
			{
				y += 0;
			}
			else
			{
				y += size.height - popupSize.height;
			}

		}
		else
		{
			// we are a top level menu -- go below
			if  ((position.x + popupSize.width) < screenSize.width)
			{
				x += 0;
			}
			else
			{
				x += size.width - popupSize.width;
			}
			if ((position.y+size.height+popupSize.height) < screenSize.height)
			{
				y += size.height;
			}
			else
			{
				y -= popupSize.height;
			}
		}
		// The point is relative to this menu, as show() expects, not a screen position.
		return new Point(x, y);
	}

} // end of class JMenuPlus
