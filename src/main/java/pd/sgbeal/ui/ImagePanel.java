/*
 * Paints a picture behind whatever the panel holds, in one of four styles kept in imageStyle; the
 * picture is loaded from a URL or set directly. setImageURL and readObject load the picture
 * through the toolkit and block on a MediaTracker until it is ready, so paint can read its width
 * and height at once. paint draws the picture first and then calls super.paint, so child
 * components are drawn over it. The layout is null, so children must be placed with explicit
 * bounds. log sends messages to the Logger set with setLogger, or to standard output when none is
 * set.
 */
package pd.sgbeal.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

import pd.sgbeal.interfaces.Logger;

/**
ImagePanel implements a reuseable ImagePanel container class. Using setImageURL(url), any picture
can be used as the background for the panel. Can be tiled, centered, stretched, or displayed as-is.
*/
public class ImagePanel  extends Panel
{
	/**
	 * One of the IMAGE_ constants; paint treats any other value like IMAGE_TILED.
	 */
	protected int imageStyle;
	/**
	 * Transient because an Image cannot be serialized; readObject reloads it from imageURL.
	 */
	private transient Image image;
	URL imageURL;
	Logger		logger;
	public static final int IMAGE_TILED = 0;
	public static final int IMAGE_CENTERED = 1;
	public static final int IMAGE_SCALED_TO_FIT = 2;
	public static final int IMAGE_NORMAL = 3;
	/**
	 ImagePanel()
	 Creates an ImagePanel instance.
	*/
    public ImagePanel()
    {
        // With no layout manager, added children keep whatever bounds their caller gives them.
        super.setLayout( null );
        imageURL = null;
        image = null;
        imageStyle = IMAGE_TILED;
		logger = null;
    } // end of ImagePanel()

	/**
	 paint
	 Paints the background.
	 @param g The graphics context to use
	*/
    public void paint( Graphics g )
    {
        Dimension size = this.getSize();
        if ( image != null )
        {
            int image_width = image.getWidth( this );
            int image_height = image.getHeight( this );
            switch ( imageStyle )
            {
                case IMAGE_CENTERED:
                    // Centering example: a 300x200 panel and a 100x50 image give an origin of
                    // (100, 75). An image larger than the panel gets a negative origin and is
                    // cropped evenly on both sides.
                    g.drawImage( image, ( size.width - image_width ) / 2,
						( size.height - image_height ) / 2,
						image_width, image_height, this );
                    break;
                case IMAGE_SCALED_TO_FIT:
                    g.drawImage( image, 0, 0, size.width, size.height, this );
                    break;
                case IMAGE_NORMAL:
                    g.drawImage( image, 0, 0, this );
                    break;
				case IMAGE_TILED: // And default
                default:
                    int widthIncrement;
                    int heightIncrement;

                    // Tile counts round up so the last partial row and column are still covered. A
                    // 250-pixel width with a 100-pixel image gives 2, plus 1 for the remainder, so
                    // tiles go at x = 0, 100 and 200, and the panel edge clips the last one.
                    widthIncrement = size.width / image_width;
                    if ( (size.width % image_width) != 0 )
                    {
                        widthIncrement++;
                    }
                    heightIncrement = size.height / image_height;
                    if ( (size.height % image_height) != 0 )
                    {
                        heightIncrement++;
                    }
                    int x, y;
                    x = y = 0;
                    for ( int iy = 0; iy < heightIncrement; iy++ )
                    {
                        // x restarts at the left edge for every row, while y only grows.
                        x = 0;
                        for ( int ix = 0; ix < widthIncrement; ix++ )
                        {
                            g.drawImage( image, x, y, image_width, image_height, this );
                            x += image_width;
                        }
                        y += image_height;
                    }
                    break;
            }
        }
        else
        {
            // With no picture, the whole panel is cleared to its background color.
            g.clearRect( 0, 0, size.width, size.height );
        }
        // Called last so child components paint over the picture.
        super.paint( g );
    } // end of paint()

	/**
	 setImageURL
	 Sets the image based on the URL.
	 @param url The URL to use.
	*/
    public void setImageURL( URL url )
    {
        // Reference comparison: passing the URL that is already set does nothing, not even a
        // reload.
        if ( this.imageURL != url )
        {
            this.imageURL = url;
            if ( this.imageURL != null )
            {
                image = this.getToolkit().getImage( imageURL );
                if ( image != null )
                {
                    MediaTracker tracker = new MediaTracker( this );
                    try
                    {
                        tracker.addImage( image, 0 );
                        // Blocks the caller until loading ends, so the size used below and in
                        // paint is known; an interrupt just ends the wait early.
                        tracker.waitForAll();
                    }
                    catch ( InterruptedException e )
					{}
                    // The tracker is needed only for this one wait.
                    tracker.removeImage( image, 0 );
                }
            }
            else
			{
				if ( image != null )
				{
					// Releases the old image's resources before dropping it when the URL is
					// cleared.
					image.flush();
					image = null;
				}
			}
            switch ( imageStyle )
            {
				case IMAGE_NORMAL:
					if ( image != null )
					{
						// In IMAGE_NORMAL the panel resizes to the picture's own size; the other
						// styles keep the panel's size.
						setSize( image.getWidth( null ),
							image.getHeight( null ) );
					}
                default:
                    break;
            }
			// Validate and repaint so the new picture, and any new size, show at once.
			this.validate();
            this.repaint();
        }
    } // end of setImageURL()
	/**
	 getImageURL
	 Returns the image's URL.
	 @return The URL of the image.
	*/
	public URL getImageURL( )
	{
		return(this.imageURL);
	}
	/**
	 setStyle
	 Sets the style of the image when displayed.
	 @param style Integer, can be IMAGE_TILED, IMAGE_CENTERED, IMAGE_SCALED_TO_FIT, IMAGE_NORMAL.
	*/
	public void setStyle(int style)
	{
		if ( style != this.imageStyle )
		{
			this.imageStyle = style;
			repaint();
		}
	} // end of setStyle()
	/**
	 getStyle
	 Retrieves the current style.
	 @return The current style.
	*/
	public int getStyle( )
	{
		return(this.imageStyle);
	} // end of getStyle()
	/**
	 getImage
	 Retrieves the current image.
	 @return The current Image object.
	*/
	public Image getImage( )
	{
		return(this.image);
	}
	/**
	 setImage
	 Sets the base image.
	 @param i The image to use.
	*/
	public void setImage( Image i )
	{
		// Only the image changes: imageURL keeps its old value, and no MediaTracker wait is done
		// here.
		this.image = i;
		this.validate();
		this.repaint();
	}
	/**
	 readObject
	 called during deserialization.
	*/
    private void readObject(ObjectInputStream s)
       throws IOException, ClassNotFoundException 
    {
        // Restores the non-transient fields first, then reloads the picture from imageURL the same
        // way setImageURL does.
        s.defaultReadObject();
        if ( this.imageURL != null )
        {
            image = this.getToolkit().getImage( imageURL );
            if ( this.image != null )
            {
                MediaTracker tracker = new MediaTracker( this );
                try
                {
                    tracker.addImage( image, 0 );
                    tracker.waitForAll();
                }
                catch ( InterruptedException e )
				{}
                tracker.removeImage( image, 0 );
            }
        }
	}
	/**
	 setLogger
	 Sets the debug logger
	 @param _logger The Logger to use
	*/
	public void setLogger(Logger _logger)
	{
		this.logger = _logger;
	}

	/**
	 log
	 @param msg Message to dump
	*/
	public void log(String msg)
	{
		// Uses level 0.
		this.log(0,msg);
	}

	/**
	 log
	 @param level Debug level (passed on to the logger)
	 @param msg The message to display
	*/
	public void log(int level, String msg)
	{
		// Without a Logger the level is dropped and the message goes to standard output with an
		// ImagePanel prefix.
		if ( this.logger == null )
			System.out.println("ImagePanel: "+msg);
		else
			logger.log(level, msg);
	}

} // end of ImagePanel
