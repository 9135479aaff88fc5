/*
 * A file chooser accessory that shows a thumbnail of the selected file while its Preview box is
 * checked. The constructor registers it with the chooser, and propertyChange records each newly
 * selected file. loadImage builds the thumbnail only while the label is showing and preview is on,
 * and unchecking the box clears it.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//This class shows the image when a file is selected.
public class ImageFilePreviewer extends JPanel
	implements PropertyChangeListener, ChangeListener {
  ImageIcon thumbnail = null;
  File f = null;
  JLabel comp;
  JCheckBox cbox;

  public ImageFilePreviewer(JFileChooser fc) {
    setLayout(new BorderLayout());
    comp = new JLabel();
    cbox = new JCheckBox("Preview",false);
    cbox.addChangeListener(this);
    add("South",cbox);
    setOpaque(false);
    add("Center",comp);
    setPreferredSize(new Dimension(100, 50));
    fc.addPropertyChangeListener(this);
  }

  public void loadImage() {
    if(!comp.isShowing()) return;
    if(f != null && cbox.isSelected()) {
      ImageIcon tmpIcon = new ImageIcon(f.getPath());
      // Wider images are scaled to 90 pixels wide, with -1 keeping the aspect ratio, so 300 by 200
      // becomes 90 by 60.
      if(tmpIcon.getIconWidth() > 90) {
	thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1,
								    Image.SCALE_FAST));
      } else {
	thumbnail = tmpIcon;
      }
    }
  }

  public void stateChanged(ChangeEvent e) {
    if(e.getSource() == cbox) {
      if(cbox.isSelected()) {
	loadImage();
	repaint();
      } else {
	thumbnail = null;
	repaint();
      }
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    if(prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
      f = (File)e.getNewValue();
      if(comp.isShowing()) {
	loadImage();
	repaint();
      }
    }
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if(thumbnail == null) {
      // With no thumbnail, the label's area is filled with the panel background to wipe the
      // previous image.
      Graphics compGr = comp.getGraphics();
      compGr.setColor(getBackground());
      compGr.fillRect(0,0,comp.getSize().width - 1, comp.getSize().height - 1);
    } else {
      // Centres the thumbnail, keeping it at least 5 pixels from the left edge and never above the
      // top.
      int x = getWidth()/2 - thumbnail.getIconWidth()/2;
      int y = getHeight()/2 - thumbnail.getIconHeight()/2;
      if(y < 0) {
	y = 0;
      }
      if(x < 5) {
	x = 5;
      }
      thumbnail.paintIcon(comp,g,x,y);
    }
  }
}
