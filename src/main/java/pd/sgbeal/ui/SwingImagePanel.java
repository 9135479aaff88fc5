/*
 * A JDesktopPane with no layout manager that paints one background image in one of four styles. It
 * can also act as its own scrolled view by moving itself to negative coordinates inside its
 * parent. Images loaded from a name are waited for with a MediaTracker before setImage(Image)
 * stores them, so their width and height are known when painting. In scale-to-fit style a resized
 * copy is rebuilt whenever the image is set or the panel's size changes, and it is dropped when
 * another style is chosen. In normal style the panel sizes itself to the image.
 */
package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;

/**
 * SwingImagePanel is a JDesktopPane which paints an image as its
 * background. The image can be drawn at its normal size, tiled,
 * centered or scaled to fit the panel.
 */
public class SwingImagePanel extends JDesktopPane {

    /**
     * Compared against the IMAGE_* values; when an image is set and the style matches none of
     * them, nothing is painted.
     */
    protected int imageStyle;

    private transient Image image;
    /**
     * Used only in IMAGE_SCALED_TO_FIT; it is built at the panel size current when makeScaledCopy
     * last ran.
     */
    private transient Image imageScaled;

    /**
     * The last string given to setImage(String), which setImageURL also uses; setImage(Image)
     * leaves it unchanged.
     */
    String imageName;

    public static int IMAGE_NORMAL          = 0;
    public static int IMAGE_TILED           = 1;
    public static int IMAGE_CENTERED        = 2;
    public static int IMAGE_SCALED_TO_FIT   = 3;

    public SwingImagePanel() {
        super();
        // With a null layout, child components keep whatever bounds they are given.
        super.setLayout(null);
        image = null;
        imageStyle = IMAGE_NORMAL;
    }

    public void paintComponent(Graphics g) {
        int rows, columns;
        int width, height;
        Dimension size = getSize();

        // With no image the desktop pane paints normally; once an image is set,
        // super.paintComponent is no longer called and the image alone is the background.
        if (image == null) {
            super.paintComponent(g);
			return;
		}

		width = image.getWidth(null);
		height = image.getHeight(null);

		if (imageStyle == IMAGE_TILED) {
            // Column and row counts round up so that partial tiles cover the right and bottom
            // edges. Example: a 250-pixel-wide panel with a 100-pixel image gives 2 full columns
            // plus 1.
            columns = size.width / width;
            if (size.width % width != 0)
                columns++;
            rows = size.height / height;
            if (size.height % height != 0)
                rows++;

            int x=0,y=0;
            for (int ii=0; ii<rows; ii++) {
	            x=0;
                for (int p = 0; p < columns; p++) {
		            g.drawImage(image, x, y, width, height, this);
					x+=width;
				}
				y+=height;
			}
		}

		// The offsets go negative when the image is larger than the panel, which crops it evenly
		// on both sides.
		if (imageStyle == IMAGE_CENTERED)
			g.drawImage(image, (size.width - width) / 2, (size.height - height) / 2, width, height, this);

        if (imageStyle == IMAGE_SCALED_TO_FIT)
			g.drawImage(imageScaled, 0, 0, this);

		if (imageStyle == IMAGE_NORMAL) {
			// Normal style resizes the panel to the image on every paint and draws the image at
			// the top-left.
			setSize(width, height);
			g.drawImage(image, 0, 0, this);
		}

    }

    public Component add(Component comp) {

        return super.add(comp);

    }

    /**
     * The preferred size is just the current size, so a parent layout keeps the panel as large as
     * it already is.
     */
    public Dimension getPreferredSize() {
        return getSize();
    }

    /**
     * Sets the image to display as background.
     * Called by setImage(String).
     */
    public void setImage(Image image) {
		// A null image is ignored and the current one kept; otherwise the previous image is
		// flushed before it is replaced.
		if(image==null) return;
        if (this.image != null) this.image.flush();
        this.image = image;
        int style = getStyle();
        // Normal style takes the image's own size at once; scaled style builds its copy at the
        // panel's current size.
        if (style == IMAGE_NORMAL) {
            setSize(this.image.getWidth(null), this.image.getHeight(null));
            imageScaled = null;
        }

        if (style == IMAGE_SCALED_TO_FIT)
            makeScaledCopy();

        if (style == IMAGE_CENTERED) {

        }

        if (style == IMAGE_TILED) {

        }

        // The parent and the panel are both revalidated so containers that depend on this panel's
        // size see the change.
        if (getParent() != null)
			getParent().validate();
		validate();
    }

    private void makeScaledCopy() {
		if(image==null) return;
        // Any other style drops the scaled copy, so the copy never outlives a switch away from
        // scaling; so does a panel with no size yet, which gets its copy once it is sized.
        if (getStyle() != IMAGE_SCALED_TO_FIT || getWidth() <= 0 || getHeight() <= 0) {
            if (imageScaled != null) imageScaled.flush();
            imageScaled = null;
            return;
        }        
        // The scaled instance is produced asynchronously. The MediaTracker wait blocks the calling
        // thread until it is ready, and an interrupt simply ends the wait.
        imageScaled = image.getScaledInstance(getSize().width, getSize().height, Image.SCALE_DEFAULT);

        MediaTracker mt = new MediaTracker(this);

        try {
            mt.addImage(imageScaled, 0);
            mt.waitForAll();
        } catch(InterruptedException ie) {
        }
        mt.removeImage(imageScaled, 0);
    }

    /**
     * Sets the image to display as background from a URL.
     */
    public void setImageURL(URL imageurl) {
        // ImageIcon loads the image from the URL and waits for it, as setImage(String) does.
        this.imageName = imageurl.toString();
        setImage(new ImageIcon(imageurl).getImage());
    }

    /**
     * Sets name of image to display as background.
     * Loads it through the toolkit and waits for it
     * with a MediaTracker.
     */
    public void setImage(String imageName) {
		if(imageName==null) return;
        this.imageName = imageName;
        // The toolkit loads images lazily; waiting on the MediaTracker pulls the pixels in before
        // setImage(Image) reads the dimensions. An interrupt is swallowed and the image is used as
        // far as it has loaded.
        Image img = getToolkit().getImage(imageName);
		if(img==null) return;
        MediaTracker mt = new MediaTracker(this);
        try {
            mt.addImage(img, 0);
            mt.waitForAll();
        } catch (InterruptedException e) { }
        mt.removeImage(img, 0);
        setImage(img);
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Sets the layout style of the image: IMAGE_NORMAL,
     * IMAGE_TILED, IMAGE_CENTERED or IMAGE_SCALED_TO_FIT.
     */
    public void setStyle(int type) {
        // Builds the scaled copy when switching to IMAGE_SCALED_TO_FIT and drops it otherwise.
        imageStyle = type;
        try {
            makeScaledCopy();
        } catch (Exception e) {
            imageScaled = image;
        }
        validate();
        repaint();
    }

    public int getStyle() {
        return imageStyle;
    }

    /**
     * Returns the image displayed as background.
     */
    public Image getImage() {
        return image;
    }

    /**
     * Moves the panel so that the view is centered on the
     * given rectangle, with its position halved.
     */
    public void scrollRectToVisible(Rectangle aRect) {

        // Example: a rectangle at (400, 200) becomes (200, 100). The visible rectangle is then
        // centred on that point, and the result is clamped into 0..width minus visible width and
        // 0..height minus visible height.
        Rectangle r = new Rectangle(aRect.x / 2, aRect.y / 2, aRect.width, aRect.height);

        int x = r.x;
        int y = r.y;

        getViewPosition();

        Rectangle vr = getVisibleRect();

        x = (x - vr.width / 2);
        y = (y - vr.height / 2);

        if (x > getWidth() - vr.width)
            x = getWidth() - vr.width;
        if (x < 0)
            x = 0;
        if (y > getHeight() - vr.height)
            y = getHeight() - vr.height;
        if (y < 0)
            y = 0;

        setViewPosition(new Point(x, y));
    }

    public Point getViewPosition() {

		// The panel scrolls by moving itself, so a location of (-50, -30) in its parent means a
		// view position of (50, 30).
		Point p = getLocation();
        p.x = -p.x;
        p.y = -p.y;
        return p;
	}


    public void setViewPosition(Point p) {


        Component theView = this;

        int vx = p.x;
        int vy = p.y;

        int newX;
        int newY;
        if (theView instanceof JComponent) {
            JComponent c = (JComponent)theView;
            newX = c.getX();
            newY = c.getY();
        }
        else {
            Rectangle r = theView.getBounds();
            newX = r.x;
            newY = r.y;
        }

        // Negative view positions are clamped to 0, and the location is set to the negated
        // position only when it actually changes.
        vx = Math.max(0, vx);
        vy = Math.max(0, vy);

        newX = -vx;
        newY = -vy;

        if ((theView.getX() != newX) || (theView.getY() != newY)) {
            theView.setLocation(newX, newY);
        }
    }

    /**
     * Also rebuilds the scaled copy of the image for the new size. setSize and layout managers
     * both come through here.
     */
    public void setBounds(int x, int y, int w, int h) {
        // Every size change rebuilds or drops the scaled copy, including the resize that
        // paintComponent makes in normal style; a move alone, as in setViewPosition, keeps it.
        boolean resized = (w != getWidth()) || (h != getHeight());
        super.setBounds(x, y, w, h);
        if (resized) makeScaledCopy();
    }

}
