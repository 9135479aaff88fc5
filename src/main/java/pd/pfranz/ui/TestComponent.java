/*
 * Draws a red square that can be dragged with the mouse, and prints mouse events and paint
 * positions to standard output. Pressing sets beingDragged and records the press point. Dragging
 * moves the component by the pointer's offset from that point, and releasing clears the flag and
 * repaints. paintComponent draws an outline while dragging and a filled square otherwise.
 */
package pd.pfranz.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class TestComponent extends JComponent {
   boolean beingDragged = false;
   int startX;
   int startY;
   int origX;
   int origY;

   public TestComponent() {
      setSize(100, 100);
      addMouseListener(new MouseClicked());
      addMouseMotionListener(new MouseMotion());
   }

   class MouseMotion implements MouseMotionListener {
      public void mouseDragged(MouseEvent ev) {
         if (beingDragged) {
            Point pnt = getLocation();
            // Event coordinates are relative to the component, which moves with the pointer, so
            // the offset from the press point is added to its location.
            setLocation(pnt.x + (ev.getX()-startX), pnt.y + (ev.getY()-startY));
         }
      }  
      /**
       * Acts only while beingDragged is set, and places the component's top-left corner at the
       * pointer's component coordinates.
       */
      public void mouseMoved(MouseEvent ev) {
         if (beingDragged) {
            setLocation(ev.getX(), ev.getY());
            startX = ev.getX();
            startY = ev.getY();
         }
      }
   }

   class MouseClicked extends MouseAdapter {
      public void mouseClicked(MouseEvent ev) {
         System.out.println("Clicked");
         System.out.println("X = "+ev.getX());
         System.out.println("Y = "+ev.getY());
      }
      public void mousePressed(MouseEvent ev) {
         beingDragged = true;
         startX = ev.getX();
         startY = ev.getY();
         Point pnt = getLocation();
         origX = pnt.x;
         origY = pnt.y;
         System.out.println("Pressed");
         System.out.println("X = "+ev.getX());
         System.out.println("Y = "+ev.getY());
      }
      public void mouseReleased(MouseEvent ev) {
         beingDragged = false;
         // The repaint swaps the outline back to the filled square.
         repaint();
         System.out.println("Released");
         System.out.println("X = "+ev.getX());
         System.out.println("Y = "+ev.getY());
      }
      public void mouseEntered(MouseEvent ev) {
         System.out.println("Entered");
         System.out.println("X = "+ev.getX());
         System.out.println("Y = "+ev.getY());
      }
      public void mouseExited(MouseEvent ev) {
         System.out.println("Exited");
         System.out.println("X = "+ev.getX());
         System.out.println("Y = "+ev.getY());
      }
   }
   
   public void paintComponent(Graphics g) {
      Point pnt = getLocation();
      super.paintComponent(g);

      g.setColor(Color.red);
      if (beingDragged)
         g.drawRect(0, 0, 100, 100);
      else
         g.fillRect(0, 0, 100, 100);
      
      System.out.println("X = "+pnt.x);
      System.out.println("Y = "+pnt.y);
   }
       
   public static void main(String [] args) {
      JFrame frame = new JFrame();
      frame.setSize(400, 400);
      
      // Added without a constraint, so the content pane's layout manager decides its place and
      // size.
      frame.getContentPane().add(new TestComponent());
      frame.show();
   }
}
