/*
 * Static helpers for sizing and placing AWT components against the usable desktop area from
 * GraphicsEnvironment.getMaximumWindowBounds. The fitting methods share one core. The absolute
 * version pushes the location to at least the area's origin plus the left and top margins, and
 * clips the size to the area minus both margins. The percentage version converts fractions of the
 * area into pixels and delegates to it. A centering helper and a console dump of component sizes
 * complete the set.
 */
package pd.sburleson.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

public class Util
	{
	////
	//// Ensures the component fits on the screen.  The size will change if it is too large,
	//// the position will change if it starts above or left of the screen.
	////
	public static void boundSizeMaxWindow(Component comp)
		{
		// With zero margins the component is clipped to exactly the usable area.
		Util.boundSizeMaxWindowMarginsAbsolute(comp,0,0,0,0);
		}
	
	////
	//// Ensures the component fits and leaves room for margins measured in pixels
	////
	public static void boundSizeMaxWindowMarginsAbsolute(Component comp, int leftSpace, int topSpace, int rightSpace, int bottomSpace)
		{
		// Usable area of the local screen, as reported by the graphics environment; margins are
		// measured inside it.
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		
		Dimension compSize = comp.getSize();
		Point compLoc = comp.getLocation();
		
		// Only a component starting left of or above the margin is moved; for example, with area x
		// of 0, a left margin of 20 and a component at x 5, it moves to x 20, while one at x 300
		// stays put.
		comp.setLocation(Math.max(compLoc.x,maxBounds.x + leftSpace),Math.max(compLoc.y,maxBounds.y + topSpace));
		// Size is only ever reduced: with an area width of 1920 and margins of 20 each side, a
		// 2000-wide component becomes 1880 and a 1000-wide one keeps its width.
		comp.setSize(Math.min(maxBounds.width - leftSpace - rightSpace,compSize.width),Math.min(maxBounds.height - topSpace - bottomSpace,compSize.height));
		}

	////
	//// Ensures the component fits and leaves room for margins measured in percentages of the max size.
	////
	public static void boundSizeMaxWindowMarginsPercentage(Component comp, float leftSpace, float topSpace, float rightSpace, float bottomSpace)
	{
	Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	
	// Fractions of the area give pixel margins: 0.05 of 1920 is 96; the int cast truncates, so
	// 0.05 of 1000 gives 50.
	Util.boundSizeMaxWindowMarginsAbsolute(comp,(int)(leftSpace * maxBounds.width),(int)(topSpace * maxBounds.height),(int)(rightSpace * maxBounds.width),(int)(bottomSpace * maxBounds.height));
	}
	
	///
	/// Centers the component on the screen regardless of how much of it sits on the screen.
	///
	public static void centerMaxWindow(Component comp)
		{
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Dimension compSize = comp.getSize();

		// A component larger than the area gets a negative coordinate, e.g. (1920 - 2000) / 2 =
		// -40, so it overhangs both edges equally.
		comp.setLocation((maxBounds.width - compSize.width)/2,(maxBounds.height - compSize.height)/2);
		}
	
	////
	//// Debug code, why are components acing like they are.
	///
	public static void debugComponentSizes(Component comp)
		{
		// Prints to standard output the component's own sizes, then those of its direct children
		// (one level only), then those of each ancestor.
		System.out.println("debugComponentSizes:Start");
		
		System.out.println("debugComponentSizes:Preferred:" + comp.getClass().toString() + comp.getPreferredSize());
		System.out.println("debugComponentSizes:Maximum:" + comp.getClass().toString() + comp.getMaximumSize());
		System.out.println("debugComponentSizes:Minimum:" + comp.getClass().toString() + comp.getMinimumSize());
		System.out.println("debugComponentSizes:Size:" + comp.getClass().toString() + comp.getSize());
		
		if(comp instanceof Container)
			{
			Container c = (Container)(comp);
			
			Component[] cmp = c.getComponents();
			
			for(int x = 0;x < cmp.length;x++)
				{
				System.out.println("debugComponentSizes:Preferred:child:" + cmp[x].getClass().toString() + cmp[x].getPreferredSize());
				System.out.println("debugComponentSizes:Maximum:child:" + cmp[x].getClass().toString() + cmp[x].getMaximumSize());
				System.out.println("debugComponentSizes:Minimum:child:" + cmp[x].getClass().toString() + cmp[x].getMinimumSize());
				System.out.println("debugComponentSizes:Size:child:" + cmp[x].getClass().toString() + cmp[x].getSize());
				}
			}
		
		// Reuses the parameter to climb the hierarchy; the loop ends after the top-level
		// container, whose parent is null.
		comp = comp.getParent();
		
		while(comp != null)
			{
			System.out.println("debugComponentSizes:Preferred:parent:" + comp.getClass().toString() + comp.getPreferredSize());
			System.out.println("debugComponentSizes:Maximum:parent:" + comp.getClass().toString() + comp.getMaximumSize());
			System.out.println("debugComponentSizes:Minimum:parent:" + comp.getClass().toString() + comp.getMinimumSize());
			System.out.println("debugComponentSizes:Size:parent:" + comp.getClass().toString() + comp.getSize());

			comp = comp.getParent();
			}
		}

	}
