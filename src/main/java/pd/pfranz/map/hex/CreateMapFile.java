/*
 * Command-line tool that renders a hex map into an image file, optionally stamping rotated counter
 * images onto it before saving. main passes columns, rows and cell size to getImage, which builds
 * the HexMap through getMap(int, int, int) and stores it in a static field. loadCountersFile later
 * reads that field through getMap(), so getImage must run first. Counters are drawn onto the same
 * BufferedImage, and saveImageFile then encodes it in the format its file extension selects.
 */
package pd.pfranz.map.hex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import pd.adoppelt.GIFEncoder;
import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;
import pd.pfranz.ui.RotateImage;
import pd.pfranz.util.JPEGEncoder;

public class CreateMapFile
{
	/**
	 * Null until getMap(int, int, int) runs; the no-argument getMap and loadCountersFile rely on
	 * it being set.
	 */
	static Map map;

	public static void main( String args[] )
	{
		try
		{
			// Arguments are columns, rows, cell size, output file name, then an optional counters
			// file and an optional image directory; a missing or non-numeric argument ends up in
			// the Throwable handler below.
			BufferedImage image = getImage( Integer.valueOf( args[ 0 ] ).intValue(), Integer.valueOf( args[ 1 ] ).intValue(), Integer.valueOf( args[ 2 ] ).intValue() );
			if ( args.length > 4 )
			{
				String path = null;
				if ( args.length > 5 )
					path = args[ 5 ];
				loadCountersFile( image, args[ 4 ], path );
			}
			saveImageFile( image, args[ 3 ] );
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
		}
	}

	protected static void loadCountersFile( BufferedImage image, String countersFileName, String path )
	{
		DataInputStream fh = null;
		Image img = null;
		String content = null;
		String data = null;
		int sep = 0;
		String key = null;
		int facing = 0;
		// Maps keys from "image" lines to loaded images; because the file is read once, top to
		// bottom, a "counter" line can use only keys defined on earlier lines.
		HashMap imageCache = new HashMap();
		String hexLoc = null;
		String heading = null;
		Map m = getMap();

		Point size = m.getImageSize();
		Point position = null;

		Graphics g = image.getGraphics();
		JPanel panel = new JPanel();

		try
		{
			fh = new DataInputStream( new BufferedInputStream( new FileInputStream( countersFileName ) ) );
			content = fh.readLine();
			while ( content != null )
			{
				if ( content.startsWith( "image " ) )
				{
					data = content.substring( 6 );
					sep = data.indexOf( '=' );
					// Lines with no '=', or with '=' as the first character, are skipped.
					if ( ( sep > 0 ) && ( data.length() > sep ) )
					{
						key = data.substring( 0, sep ).trim();
						hexLoc = data.substring( sep + 1 ).trim();
						if ( path != null )
						{
							// The directory is prefixed only to image paths, never to the counters
							// file itself.
							hexLoc = path + "/" + hexLoc;
						}
						img = loadImage( hexLoc );
						if ( img != null )
						{
							imageCache.put( key, img );
						}
					}
				}
				else if ( content.startsWith( "counter " ) )
				{
					data = content.substring( 8 );
					sep = data.indexOf( '=' );
					if ( ( sep > 0 ) && ( data.length() > sep ) )
					{
						key = data.substring( 0, sep ).trim();
						hexLoc = data.substring( sep + 1 ).trim();
						// last character is the facing letter, the rest is the board location
						heading = hexLoc.substring( hexLoc.length() - 1 );
						hexLoc = hexLoc.substring( 0, hexLoc.length() - 1 );
						BoardLocation loc = null;
						try
						{
							loc = m.convertStringToBoardLocation( hexLoc );
						}
						catch ( NumberFormatException nfe )
						{
						}
						img = ( Image ) imageCache.get( key );
						// A counter whose location fails to convert is skipped without a message;
						// only an unknown image key is reported.
						if ( ( loc != null ) && ( img != null ) )
						{
							// The facing letter picks a sixth of a turn: 'C' gives index 2 and a
							// 120-degree rotation, while any other letter gives -1, which becomes
							// -60 degrees.
							facing = "ABCDEF".indexOf( heading );
							img = rotateImage( img, facing, panel );
							position = m.getImagePosition( loc );
							// Drawn scaled to getImageSize(), so the rotated image, cut back to the
							// counter's own size, shrinks to one cell at the position the map gives
							// for the location.
							g.drawImage( img, position.x, position.y, size.x, size.y, panel );
						}
						else if ( img == null )
						{
							System.err.println( "counter image for " + key + " is missing." );
						}
					}
				}
				content = fh.readLine();
			}
		}
		catch ( IOException io )
		{
			io.printStackTrace();
		}
		finally
		{
			if ( fh != null )
			{
				try
				{
					fh.close();
				}
				catch ( IOException io2 )
				{
				}
			}
		}
	}

	protected static Image loadImage( String path )
	{
		File file = new File( path );
		Image img = null;
		if ( !file.exists() )
		{
			System.err.println( "image file " + path + " not found." );
		}
		else
		{
			img = new ImageIcon( path, path ).getImage();
			// Waits until the image is fully loaded so that later drawing and rotation see all its
			// pixels; an interrupt returns the image as it is.
			MediaTracker tracker = new MediaTracker( new JPanel() );
			try
			{
				tracker.addImage( img, 0 );
				tracker.waitForAll();
			}
			catch ( InterruptedException e )
			{
			}
			tracker.removeImage( img, 0 );
		}
		return img;
	}

	protected static Image rotateImage( Image img, int heading, ImageObserver observer )
	{
		RotateImage ri = new RotateImage( img, Color.WHITE, observer );
		Image newImg = null;
		ri.setRotateAngle( ( int ) getRotateAngleBasedOnFacing( heading ) );
		ri.setCenterCrop( true );
		ri.setTransparentBackground( true );
		// Every counter is rendered onto a canvas of at least 400x400 whatever its source size.
		newImg = ri.createNewImage( 400, 400 );
		ri = null;
		return newImg;
	}

	public static double getRotateAngleBasedOnFacing( int heading )
	{
    int maxDirs = 6;
		// Six facings give 60 degrees each; headings of 6 or more wrap, so 8 becomes 2 and 120
		// degrees, while negative headings are not wrapped.
		int degreesPerFacing = 360 / maxDirs;
		while ( heading >= maxDirs )
		{
			heading = heading - maxDirs;
		}
		return degreesPerFacing * heading;
	}

	protected static void saveImageFile( BufferedImage image, String fileName )
	{
		try
		{
			BufferedOutputStream bs = new BufferedOutputStream( new FileOutputStream( fileName ) );
			// The extension chooses the encoder, with JPEG written at quality 1.0; any other
			// extension writes nothing into the opened file.
			if ( fileName.endsWith( ".jpg" ) || fileName.endsWith( ".jpeg" ) )
			{
				JPEGEncoder encoder = new JPEGEncoder( image );
				encoder.writeFile( bs, 1.0 );
			}
			else if ( fileName.endsWith( ".gif" ) )
			{
				try
				{
					GIFEncoder encoder = new GIFEncoder( image );
					encoder.Write( bs );
				}
				catch ( Throwable t )
				{
					t.printStackTrace();
				}
			}
			bs.flush();
			bs.close();
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
		}
	}

	protected static BufferedImage getImage( int columns, int rows, int cellSize ) throws IOException
	{
		Map m = getMap( columns, rows, cellSize );
		Point p = m.getBoardSize();
		// The image is sized to the map's board size for the given grid.
		BufferedImage image = new BufferedImage( p.x, p.y, BufferedImage.TYPE_INT_RGB );
		drawMap( image.getGraphics(), m );
		return image;
	}

	protected static Map getMap()
	{
		return map;
	}

	protected static Map getMap( int columns, int rows, int cellSize )
	{
		map = new HexMap();
		// Labels are turned on, so the saved map shows cell labels.
		map.setMapSize( new BoardLocation( columns, rows ) );
		map.setDrawLabels( true );
		map.setCellSize( cellSize );
		map.setLineColor( Color.BLACK );
		return map;
	}

	protected static Color getBoardColor()
	{
		return Color.WHITE;
	}

	protected static void drawMap( Graphics g, Map map )
	{
		Point p = map.getBoardSize();
		Rectangle r = new Rectangle( 0, 0, p.x, p.y );
		g.setColor( getBoardColor() );
		// A new TYPE_INT_RGB image starts black, so the board is filled with the background colour
		// before the map draws over it.
		g.fillRect( 0, 0, p.x, p.y );
		map.draw( g, r, null );
		g = null;
	}
}
