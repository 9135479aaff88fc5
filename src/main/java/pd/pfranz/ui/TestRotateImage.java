/*
 * Shows an image in a window and rotates it by another 60 degrees each time the button is pressed,
 * using RotateImage with a white background and cropping. The static test field gives the button's
 * listener access to the component.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class TestRotateImage extends JComponent {
   Image img;
   Image origImg;
   RotateImage rot;

   int angle = 0;
   public static TestRotateImage test;

   public TestRotateImage() {
      super();

      // The file is read relative to the working directory.
      origImg = new ImageIcon("./tarshpa.gif").getImage();

      setSize(400, 400);
      rot = new RotateImage(origImg, Color.white, this);

      rot.setRotateAngle(angle);
      rot.setCropImage(true);

      // With angle 0 this returns origImg itself.
      img = rot.createNewImage(getWidth(), getHeight());
   }
   public void paintComponent(Graphics g) {
      g.drawImage(img, 0, 0, this);
   }

   /**
    * Each rotation starts from origImg at the summed angle, stepping 0, 60 and so on up to 300,
    * then back to 0, so rounding errors do not build up. An angle of 180 takes the mirror path.
    */
   public void incAngle() {
      angle += 60;  // Rotate by 60 degrees
      angle %= 360;
      
      rot.setRotateAngle(angle);
      img = rot.createNewImage(getWidth(), getHeight());
      
      invalidate();
      repaint();
   }

   public static void main(String[] args) {
      JFrame win = new JFrame();
      JButton button = new JButton("Rotate by 60");
      win.setSize(400,400);
      win.getContentPane().setLayout(new BorderLayout());
      test = new TestRotateImage();
      win.getContentPane().add( test, BorderLayout.CENTER);
      win.getContentPane().add( button, BorderLayout.SOUTH);

      button.addActionListener(new ActionListener(){
	 public void actionPerformed( ActionEvent ev ) {
	    test.incAngle();
	 }
      });
      win.show();
   }
}
