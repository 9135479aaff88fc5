/*
 * A popup menu whose show moves the requested point so the menu opens left of or above it. This
 * happens when it would run past the screen's right edge, or into the bottom TASKBAR_LEEWAY
 * pixels.
 */
package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

/** XJPopupMenu
Extension to JPopupMenu: it tries to keep the popup from going off-screen
by flipping it left or up when it would not fit.

Also XJPopupMenu leaves TASKBAR_LEEWAY pixels at the bottom of the screen
for a taskbar, since screen insets are not taken into account.

*/
public class XJPopupMenu extends JPopupMenu {


  /**
   * Public and not final, so a change applies to every later show call.
   */
  public static int TASKBAR_LEEWAY = 40;


  /* boilerplate shortcuts */
  public XJPopupMenu(String s) { super(s); }
  public XJPopupMenu() { super(); }


  public void show(Component invoker, int x, int y) {

    // get screen dimensions
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

    // get invoker's size
    Dimension parentDim = invoker.getSize();

    // get our dimensions (width/height): sometimes we must ask preferredSize w/h
    Dimension ourDim = this.getSize();
    if (ourDim.width == 0) {
      // if we haven't been shown and given a size yet, use the preferred size
      ourDim = this.getPreferredSize();
    }

    // on-screen location of invoker's origin (top/left point)
    Point pzero = invoker.getLocationOnScreen();

    // horizontal adjustment
    int adjustedX;
    // Example: a 1024-wide screen, invoker at screen x 900, x of 50 and a 120-wide menu give 1070,
    // not under 1024. So adjustedX becomes -70, and the menu's right edge meets the click point.
    if ((x + pzero.x) + ourDim.width < screenDim.width) {
        // default is OK: popup extends to the right
        adjustedX = x;

    } else {
        // shift left far enough to fit
        adjustedX = x - ourDim.width;
    }

    

    // and now place the popup *vertically* the same way
    int adjustedY;
    // leave room for a taskbar
    if ((y + pzero.y) + TASKBAR_LEEWAY + ourDim.height < screenDim.height) {
        adjustedY = y;
    } else {
        // shift up by our height
        adjustedY = y - ourDim.height;
    }
    // The adjusted point is still relative to the invoker, as super.show expects.
    super.show(invoker, adjustedX, adjustedY);
  }


  private void debug(String message) {
      System.out.println("XJPopupMenu.debug: " + message);
  }
}
