/*
 * A Map in which a BoardLocation's x and y serve directly as pixel coordinates, so the point and
 * location conversions pass values through unchanged. Only the cell size shapes the geometry: it
 * sets the image size and the text width, and it offsets where images are placed.
 */
package pd.pfranz.map.freeform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;

public class FreeFormMap extends Map
{
	public FreeFormMap()
	{
		super();
	}

	public FreeFormMap( int cellSize )
	{
		super( cellSize );
	}

	public Map cloneMap()
	{
		FreeFormMap newMap = new FreeFormMap();
		copyDataInto( newMap );
		return newMap;
	}

	public void draw( Graphics g, Rectangle view, ImageObserver obs )
	{
		;
	}

	public void drawCell( Graphics g, BoardLocation location, short gridType )
	{
		;
	}

	public void fillCell( Graphics g, BoardLocation location, Color color )
	{
		;
	}

	public void drawCellLabel( Graphics g, BoardLocation location )
	{
		;
	}

	public Point getBoardSize()
	{
		// The map size is read straight back as the board's pixel extent, with no scaling by cell
		// size.
		BoardLocation loc = getMapSize();
		return new Point( loc.x, loc.y );
	}

	public int getMaxTextWidth()
	{
		return getCellSize();
	}

	public Rectangle getBoundedRect( BoardLocation location )
	{
		return new Rectangle( location.x, location.y, 1, 1 );
	}

	public Point getCellPosition( BoardLocation location )
	{
		return new Point( location.x, location.y );
	}

	public Point getCenterOfBoardLocation( BoardLocation location )
	{
		return new Point( location.x, location.y );
	}

	public Point getImagePosition( BoardLocation location )
	{
		// Shifts by half the cell size so an image of getImageSize() is centred on the location;
		// e.g. cell size 40 at (100, 60) gives (80, 40).
		return new Point( location.x - getCellSize() / 2, location.y - getCellSize() / 2 );
	}

	public Point getImageSize()
	{
		return new Point( getCellSize(), getCellSize() );
	}

	public BoardLocation getLocation( Point point )
	{
		return new BoardLocation( point.x, point.y );
	}

	public void markCell( Graphics g, BoardLocation location )
	{
	}

	public Point[] getCellPoints( double cellSize )
	{
	  return new Point[ 0 ];
	}

  public int range(BoardLocation loc1, BoardLocation loc2)
  {
    int offx = Math.abs(loc1.x - loc2.x);
    int offy = Math.abs(loc1.y - loc2.y);

    // The int cast truncates the straight-line distance; for example (0,0) to (3,5) gives sqrt(34)
    // ≈ 5.83, so the range is 5.
    return (int) Math.sqrt(offx * offx + offy * offy);
  }
}
