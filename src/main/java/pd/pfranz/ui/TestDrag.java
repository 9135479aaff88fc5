/*
 * Drags a label from one panel into another through a transparent overlay. The content pane stacks
 * overlayPanel, which has no layout manager, above the panel that holds panel1 and panel2.
 * Pressing lifts the label onto the overlay at its current place, and dragging moves it there.
 * Releasing drops it into panel2, so the label always ends up in panel2 wherever it is released.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

public class TestDrag implements MouseListener, MouseMotionListener {
   JFrame frame = new JFrame();
   JPanel panel1;
   JPanel panel2;
   JPanel overlayPanel;
   JLabel item;
   
   public TestDrag() {
      JPanel panel = new JPanel();
      
      overlayPanel = new JPanel();
      overlayPanel.setLayout(null);
      overlayPanel.setOpaque(false);
      overlayPanel.setVisible(false);
      
      // With OverlayLayout both children cover the whole content pane; overlayPanel is added
      // first, which puts it on top of the z-order.
      frame.getContentPane().setLayout(new OverlayLayout(frame.getContentPane()));
      frame.getContentPane().add(overlayPanel);
      frame.getContentPane().add(panel);
      
      frame.setBounds(200, 200, 400, 300);
      
      // Contents
      panel.setLayout(new GridLayout(2, 1));
      panel1 = new JPanel(); panel1.setLayout(new BorderLayout());
      panel2 = new JPanel(); panel2.setLayout(new BorderLayout());
      panel.add(panel1); panel.add(panel2);
      
      // Simple operation
      item = new JLabel("Test");
      item.setBackground(Color.red);
      item.setOpaque(true);
      panel1.add(item, BorderLayout.CENTER);
      item.addMouseListener(this);
      item.addMouseMotionListener(this);
      
      // Show
      frame.show();
   }
   public void mouseDragged(MouseEvent evt) {
      // Converts the pointer into the parent's coordinates, which are the overlay's during a drag,
      // and moves the label's top-left corner there.
      Point pnt = SwingUtilities.convertPoint(evt.getComponent(), evt.getPoint(),
                                              evt.getComponent().getParent());
      
      evt.getComponent().setLocation(pnt);
   }
   public void mouseClicked( MouseEvent evt ) {}
   public void mouseMoved( MouseEvent evt) {}
   public void mouseReleased( MouseEvent evt ) {
      // Reverses mousePressed: the label leaves the overlay, the overlay is hidden again, and the
      // label fills panel2's centre.
      overlayPanel.remove(evt.getComponent());
      overlayPanel.setVisible(false);
      panel2.add(evt.getComponent(), BorderLayout.CENTER);
      frame.repaint();
      System.out.println("MouseReleased");
   }
   public void mouseExited( MouseEvent evt ) {}
   public void mouseEntered( MouseEvent evt ) {}
   public void mousePressed( MouseEvent evt ) {
      overlayPanel.setVisible(true);
      // The bounds are converted while the label still sits in its original panel, before it is
      // removed. The overlay's null layout then keeps them as set.
      Rectangle rect = SwingUtilities.convertRectangle(evt.getComponent(),
                                                       evt.getComponent().getBounds(),
                                                       overlayPanel);
      evt.getComponent().getParent().remove(evt.getComponent());
      overlayPanel.setVisible(true);
      overlayPanel.add(evt.getComponent());

      evt.getComponent().setBounds(rect);

      overlayPanel.repaint();
      System.out.println("MousePressed rect = "+rect);
   }
   public static void main(String [] args) {
      new TestDrag();
   }
}
