/*
 * Keeps the decorations drawn over a board map: per-cell overlays keyed by BoardLocation, legend
 * entries, a list of type names and a background setting. All of these point by integer index into
 * one shared image list, with NO_IMAGE (-1) meaning none. Images are either embedded
 * SerializableImage objects in images, stored as image= lines, or paths in imgs loaded lazily
 * through an applet, a base directory or the class path; getImage reads imgs whenever it is set.
 * loadMapOverlay parses a line-oriented key=value text format and saveMapOverlay writes the same
 * format back, with cell and legend rows encoded as comma-separated fields by the inner classes.
 * Removing a cell or legend entry drops an image nobody else uses and renumbers the indices above
 * it, so an image index held outside this object can go stale after a removal.
 */
package pd.pfranz.map;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

import pd.pfranz.ui.SerializableImage;
import pd.pfranz.ui.UIUtil;
import pd.pfranz.util.Base64;
import pd.pfranz.util.ReaderUtil;
import pd.pfranz.util.RunLengthEncode;
import pd.pfranz.util.StreamUtil;
import pd.pfranz.util.StringSplitter;

/**
 * Also Java-serializable; the fields marked transient below are left out, so a deserialized map
 * keeps only the embedded images.
 */
public class MapOverlay implements java.io.Serializable
{
	static final long serialVersionUID = 5074147376050736482L;



	/**
	 * Image index meaning no image, used by cells, legend entries and the background alike.
	 */
	public static final int NO_IMAGE = -1;
	
	public static final short NO_SYMBOL = 0;
	public static final short SMALL_CIRCLE = 1;
	public static final short LARGE_CIRCLE = 2;
	public static final short SMALL_SQUARE = 3;
	public static final short LARGE_SQUARE = 4;
	public static final short SMALL_STAR = 5;
	public static final short LARGE_STAR = 6;
	public static final short FONT_AUTOFIT = -999;

	/**
	 * OFFSET is also the default text mode of addTextCellOverlay, which lands in textAngle as 0,
	 * and the default scaling radius of a new CellOverlay.
	 */
	public static final short OFFSET = 0;
	public static final short CENTER = 1;
	public static final short SCALE = 2;
	public static final short TILE = 3;

	/**
	 * Cells in insertion order; null until the first add and after clearCellOverlay, while
	 * removing the last cell leaves a zero-length array. Each change builds a fresh array.
	 */
	protected CellOverlay[] overlays;
	
	/**
	 * Set by loadMapOverlay(String, boolean) and read when path references are resolved in
	 * getImage.
	 */
	transient boolean loadAsResource;
	protected transient Applet applet;
	protected transient String baseDir;
	/**
	 * Path-based images from image_ref= lines; when non-null, getImage indexes this array instead
	 * of images and cleanUpUnusedImage does nothing.
	 */
	protected transient ImageReference[] imgs;
	/**
	 * Embedded SerializableImage objects, deduplicated by equals in addImageToList; a position
	 * here is the image index stored in cells, legend entries and the background.
	 */
	protected Vector images = new Vector();
	
	/**
	 * Type names; addType seeds slot 0 with an empty string meaning no type, so a CellOverlay
	 * typeIndex of 0 means untyped, and removeType, getType and setType ignore index 0.
	 */
	protected Vector types;
	protected LegendEntry[] keys;
	protected BoardLocation mapSize;
	
	private int borderThickness = 3;
	private int internalLineThickness = 5;
	protected BackgroundImage bkg = new BackgroundImage();
	
	/**
	 * Replaces other's cells and image list with this map's, and does nothing at all when this map
	 * has no cells, so other's old data then stays. Image objects are shared rather than
	 * duplicated; each location is wrapped in a new BoardLocation object, so shifting one map's
	 * cells leaves the other's alone. Legend entries, types and background settings are not
	 * copied, and cells come from other.createCellOverlay, so an override there decides their
	 * class.
	 */
	public void copyDataInto(MapOverlay other)
	{
		if (overlays != null)
		{
			other.overlays = new CellOverlay[overlays.length];
			other.images = new Vector(images.size());
			for (int i = 0; i < images.size(); ++i)
				other.images.addElement(images.elementAt(i));
			for (int i = 0; i < overlays.length; ++i)
			{
				other.overlays[i] = other.createCellOverlay();
				other.overlays[i].setLocation(new BoardLocation(overlays[i].getLocation()));
				other.overlays[i].setColor(overlays[i].getColor());
				other.overlays[i].setScalingRadius(overlays[i].getScalingRadius());
				other.overlays[i].setImageIndex(overlays[i].getImageIndex());
				other.overlays[i].setLinesAndSides(overlays[i].getLinesAndSides());
				other.overlays[i].setTypeIndex(overlays[i].getTypeIndex());
				other.overlays[i].setSymbolType(overlays[i].getSymbolType());
				other.overlays[i].setSymbolColor(overlays[i].getSymbolColor());
				other.overlays[i].setFontSizeModifier(overlays[i].getFontSizeModifier());
				other.overlays[i].setFontTypeModifier(overlays[i].getFontTypeModifier());
				other.overlays[i].setFontName(overlays[i].getFontName());
				other.overlays[i].setFontColor(overlays[i].getFontColor());
				other.overlays[i].setTextAngle(overlays[i].getTextAngle());
				other.overlays[i].setText(overlays[i].getText());
			}
		}
	}
	
	public BoardLocation getMapSize()
	{
		return mapSize;
	}

	public void setMapSize(BoardLocation location)
	{
		mapSize = location;
	}

	/**
	 * Recreates bkg on demand so the background accessors below never see null.
	 */
	public BackgroundImage getBackgroundObject()
	{
		if (bkg == null)
			bkg = new BackgroundImage();
		return bkg;
	}
	
	public int getBackgroundType()
	{
		return getBackgroundObject().getType();
	}
	
	public void setBackgroundType(int type)
	{
		getBackgroundObject().setType(type);
	}
	
	public BoardLocation getBackgroundOffset()
	{
		return getBackgroundObject().getOffset();
	}
	
	public void setBackgroundOffset(BoardLocation loc)
	{
		getBackgroundObject().setOffset(loc);
	}
	
	public BoardLocation getBackgroundSize()
	{
		return getBackgroundObject().getSize();
	}
	
	public void setBackgroundSize(BoardLocation loc)
	{
		getBackgroundObject().setSize(loc);
	}
	
	/**
	 * Adds the image to the shared list, or reuses an equal one, and points the background at it;
	 * a null image sets the index to NO_IMAGE. The image used before stays in the list.
	 */
	public void setBackgroundImage(SerializableImage img)
	{
		getBackgroundObject().setIndex(addImageToList(img));
	}
	
	public Image getBackgroundImage()
	{
		return getImage(getBackgroundObject().getIndex());
	}

	public int getBackgroundImageIndex()
	{
		return getBackgroundObject().getIndex();
	}

	/**
	 * Images the dropped cells used stay in images.
	 */
	public void clearCellOverlay()
	{
		overlays = null;
	}

	public CellOverlay createCellOverlay()
	{
		return new CellOverlay();
	}
	
	/**
	 * Linear search with BoardLocation.equals returning the first match; a null location or no
	 * cells gives null.
	 */
	public CellOverlay findCellOverlay(BoardLocation loc)
	{
		if (overlays == null || loc == null)
			return null;
		for (int i = 0; i < overlays.length; ++i)
			if (loc.equals(overlays[i].loc))
				return overlays[i];
		return null;
	}

	/**
	 * Moves every cell in place by changing its BoardLocation fields; since addCellOverlay stores
	 * the caller's location object, that object moves too.
	 */
	public void shiftCellOverlay(int xDelta, int yDelta)
	{
		if (overlays == null)
			return;
		for (int i = 0; i < overlays.length; ++i)
		{
			overlays[i].loc.x += xDelta;
			overlays[i].loc.y += yDelta;
		}
	}
	
	/**
	 * Returns the live array rather than a copy; it may be null.
	 */
	public CellOverlay[] getCellOverlays()
	{
		return overlays;
	}
	
	public LegendEntry[] getLegendEntries()
	{
		return keys;
	}

	/**
	 * Grows by exactly one slot and leaves the new last slot null for the caller to fill, so n
	 * adds copy about n²/2 elements in total.
	 */
	protected void expandOverlay()
	{
		if (overlays == null)
		{
			overlays = new CellOverlay[1];
			return;
		}
		CellOverlay[] o = new CellOverlay[overlays.length + 1];
		System.arraycopy(overlays, 0, o, 0, overlays.length);
		overlays = o;
	}
	
	protected void expandKeys()
	{
		if (keys == null)
		{
			keys = new LegendEntry[1];
			return;
		}
		LegendEntry[] k = new LegendEntry[keys.length + 1];
		System.arraycopy(keys, 0, k, 0, keys.length);
		keys = k;
	}
	
	/**
	 * Text-only cell with default font settings: null color, size 0, type 0, no font name, mode
	 * OFFSET.
	 */
	public void addTextCellOverlay(BoardLocation loc, String txt)
	{
		addTextCellOverlay(loc, null, (short) 0, 0, null, OFFSET, txt);
	}
	
	public void addTextCellOverlay(BoardLocation loc, Color color, short size, int type, String name, short mode, String txt)
	{
		addCellOverlay(loc, null, null, 0, NO_SYMBOL, NO_SYMBOL, null, color, size, type, name, mode, txt);
	}

	public void addCellOverlay(BoardLocation loc, Color color, short lines, Color lineColor)
	{
		addCellOverlay(loc, color, null, 0, lines, NO_SYMBOL, lineColor);
	}
	
	public void addCellOverlay(BoardLocation loc, Color color, SerializableImage img, int scaleType)
	{
		addCellOverlay(loc, color, img, scaleType, NO_SYMBOL, NO_SYMBOL, null);
	}
	
	public void addCellOverlay(BoardLocation loc, Color color, SerializableImage img, int scaleType, short lines, short symbol, Color lineColor)
	{
		addCellOverlay(loc, color, img, scaleType, lines, symbol, lineColor, null, NO_SYMBOL, 0, null, OFFSET, null);
	}
	
	/**
	 * Creates the cell at loc or rewrites the one already there; a null loc is ignored. Every
	 * attribute is overwritten except typeIndex, which is kept, and the image index and scaling
	 * radius, which change only when a new image is given or the cell had none. Example: a cell
	 * with image 2 receives img null, so imgIndex is -1, the test fails and image 2 with its
	 * scaling stays; a cell with no image receiving null takes -1 and the new scaleType.
	 */
	public void addCellOverlay(BoardLocation loc, Color color, SerializableImage img, int scaleType, short lines, short symbol, Color lineColor, Color textColor, short size, int type, String name, short mode, String txt)
	{
		if (loc == null)
			return;

		// Runs before the search so the image is listed whichever branch follows; an image equal
		// to a stored one reuses its index.
		int imgIndex = addImageToList(img);
		CellOverlay over = findCellOverlay(loc);
		if (over == null)
		{
			expandOverlay();
			overlays[overlays.length -1] = new CellOverlay();
			over = overlays[overlays.length - 1];
		}
		// Stores the caller's object rather than a copy; for an existing cell loc equals the old
		// location, so this only swaps in the new object.
		over.setLocation(loc);
		over.setColor(color);
		over.setLinesAndSides(lines);
		over.setSymbolType(symbol);
		over.setSymbolColor(lineColor);
		over.setFontSizeModifier(size);
		over.setFontTypeModifier(type);
		over.setFontName(name);
		over.setFontColor(textColor);
		over.setTextAngle(mode);
		over.setText(txt);
		if (over.getImageIndex() == NO_IMAGE || imgIndex != NO_IMAGE)
		{
			over.setImageIndex(imgIndex);
			over.setScalingRadius(scaleType);
		}
	}
	
	/**
	 * Removes the first cell whose location equals loc by copying the elements before and after it
	 * into an array one shorter, then releases its image if nothing else uses it. Removing the
	 * only cell leaves a zero-length array, not null.
	 */
	public void removeCellOverlay(BoardLocation loc)
	{
		if (overlays == null || loc == null)
			return;
		for (int i = 0; i < overlays.length; ++i)
			if (loc.equals(overlays[i].loc))
			{
				int imgIndex = overlays[i].getImageIndex();
				// Example: length 4 and i 1 copy element 0 into slot 0, then elements 2 and 3 into
				// slots 1 and 2.
				CellOverlay[] o = new CellOverlay[overlays.length - 1];
				if (i > 0)
					System.arraycopy(overlays, 0, o, 0, i);
				if (i + 1 < overlays.length)
					System.arraycopy(overlays, i + 1, o, i, overlays.length - (i + 1));
				overlays = o;
				cleanUpUnusedImage(imgIndex);
				return;
			}
	}

	/**
	 * Null descriptions are refused; each call appends a new entry, even for a description already
	 * present.
	 */
	public void addLegendEntry(String desc, Color color, SerializableImage img)
	{
		if (desc == null)
			return;
		addLegendEntry(desc, color, addImageToList(img));
	}
	
	public void addLegendEntry(String desc, Color color, int imgIndex)
	{
		if (desc == null)
			return;
		expandKeys();
		keys[keys.length - 1] = new LegendEntry();
		LegendEntry entry = keys[keys.length - 1];
		entry.setDescription(desc);
		entry.setColor(color);
		entry.setImageIndex(imgIndex);
	}
	
	/**
	 * Out-of-range indices are ignored; the image is released only after the array shrinks, so the
	 * removed entry no longer counts as a user of it.
	 */
	public void removeLegendEntry(int index)
	{
		if (keys == null || index < 0 || index >= keys.length)
			return;
		int imgIndex = keys[index].getImageIndex();
		LegendEntry[] k = new LegendEntry[keys.length - 1];
		if (index > 0)
			System.arraycopy(keys, 0, k, 0, index);
		if (index + 1 < keys.length)
			System.arraycopy(keys, index + 1, k, index, keys.length - (index + 1));
		keys = k;
		cleanUpUnusedImage(imgIndex);
	}
	
	public int getNumOfLegendEntries()
	{
		if (keys == null)
			return 0;
		return keys.length;
	}

	/**
	 * Colors match by identity or equals, so two nulls match, and the image index must be
	 * identical; the first hit is returned.
	 */
	public LegendEntry findLegendEntry(Color color, int imgIndex)
	{
		if (keys == null)
			return null;
		for (int i = 0; i < keys.length; ++i)
			if ((color == keys[i].getColor() || color != null && color.equals(keys[i].getColor())) && imgIndex == keys[i].getImageIndex())
				return keys[i];
		return null;
	}
	
	/**
	 * Finds the entry describing a cell: the first one with the cell's color and image index, or
	 * null.
	 */
	public LegendEntry findLegendEntry(BoardLocation loc)
	{
		if (keys == null)
			return null;
		CellOverlay over = findCellOverlay(loc);
		if (over == null)
			return null;
		return findLegendEntry(over.getColor(), over.getImageIndex());
	}

	public LegendEntry getLegendEntry(int index)
	{
		if (keys == null || index < 0 || index >= keys.length)
			return null;
		return keys[index];
	}
	
	/**
	 * The first call seeds slot 0 with an empty string, so the first real type gets index 1.
	 * Duplicates are appended without a check.
	 */
	public void addType(String type)
	{
		if (types == null)
		{
			types = new Vector();
			types.addElement("");
		}
		types.addElement(type);
	}
	
	/**
	 * Index 0 and negatives are ignored. Cells of the removed type become untyped (0) and cells of
	 * higher types shift down one so typeIndex keeps naming the same string; e.g. removing 2 from
	 * types 0..3 turns 2 into 0 and 3 into 2.
	 */
	public void removeType(int index)
	{
		if (types == null || index < 1)
			return;
		if (overlays != null)
			for (int i = 0; i < overlays.length; ++i)
				if (overlays[i].getTypeIndex() == index)
					overlays[i].setTypeIndex(0);
				else if (overlays[i].getTypeIndex() > index)
					overlays[i].setTypeIndex(overlays[i].getTypeIndex() - 1);
		types.removeElementAt(index);
	}
	
	/**
	 * indexOf gives -1 for an unknown name and 0 for the empty placeholder, and removeType(int)
	 * ignores both; only the first of duplicate names is removed.
	 */
	public void removeType(String type)
	{
		if (types == null || type == null)
			return;
		removeType(types.indexOf(type));
	}
	
	/**
	 * Index 0, negatives and a missing list give the empty string.
	 */
	public String getType(int index)
	{
		if (types == null || index < 1)
			return "";
		return (String)types.elementAt(index);
	}
	
	/**
	 * Returns a copy that includes the empty placeholder at 0.
	 */
	public String[] getTypes()
	{
		if (types == null)
			return new String[0];
		String[] r = new String[types.size()];
		types.copyInto(r);
		return r;
	}

	public void setType(int index, String type)
	{
		if (types == null || index < 1)
			return;
		types.setElementAt(type, index);
	}
	
	/**
	 * Returns the position of an equal image already stored, otherwise appends and returns the new
	 * last position; null gives NO_IMAGE.
	 */
	protected int addImageToList(SerializableImage img)
	{
		if (img == null)
			return NO_IMAGE;
		for (int i = 0; i < images.size(); ++i)
			if (img.equals(images.elementAt(i)))
				return i;
		images.addElement(img);
		return images.size() - 1;
	}
	
	/**
	 * Removes images[imgIndex] only when no cell, legend entry or background still refers to it,
	 * then decrements every index above it so each keeps naming the same image. Example: images A,
	 * B, C with B released leaves A, C, and C's users go from 2 to 1. Nothing happens when there
	 * are no cells, or when imgs is set, since indices then name imgs entries.
	 */
	protected void cleanUpUnusedImage(int imgIndex)
	{
		if (overlays == null || imgs != null || imgIndex < 0 || getBackgroundObject().getIndex() == imgIndex)
			return;
		for (int i = 0; i < overlays.length; ++i)
			if (overlays[i].getImageIndex() == imgIndex)
				return;
		if (keys != null)
			for (int i = 0; i < keys.length; ++i)
				if (keys[i].getImageIndex() == imgIndex)
					return;
		images.removeElementAt(imgIndex);
		for (int i = 0; i < overlays.length; ++i)
			if (overlays[i].getImageIndex() > imgIndex)
				overlays[i].setImageIndex(overlays[i].getImageIndex() - 1);
		if (keys != null)
			for (int i = 0; i < keys.length; ++i)
				if (keys[i].getImageIndex() > imgIndex)
					keys[i].setImageIndex(keys[i].getImageIndex() - 1);
		if (getBackgroundObject().getIndex() > imgIndex)
			getBackgroundObject().setIndex(getBackgroundObject().getIndex() - 1);
	}
	
	/**
	 * Negative or out-of-range indices give null. With path references the applet is used when
	 * set, otherwise baseDir and loadAsResource; each reference caches its image after the first
	 * successful load.
	 */
	public Image getImage(int index)
	{
		if (index < 0)
			return null;
		if (imgs != null)
		{
			if (index >= imgs.length)
				return null;
			if (applet != null)
				return imgs[index].getImage(applet);
			return imgs[index].getImage(baseDir, loadAsResource);
		}
		if (index >= images.size())
			return null;
		return ((SerializableImage) images.elementAt(index)).getImage();
	}
	
	public int getNumOfImages()
	{
		return images.size();
	}

	/**
	 * Parses an in-memory copy of the text format.
	 */
	public void loadMapOverlay(byte[] stream) throws IOException
	{
		loadMapOverlay(new BufferedInputStream(new ByteArrayInputStream(stream)));
	}
	
	public void loadMapOverlay(String file) throws FileNotFoundException, IOException
	{
		loadMapOverlay(file, false);
	}
	
	/**
	 * Records loadAsResource for later image_ref loading; a missing resource raises
	 * FileNotFoundException before anything is read.
	 */
	public void loadMapOverlay(String file, boolean isResource) throws FileNotFoundException, IOException
	{
		loadAsResource = isResource;
		InputStream stream;
		if (!isResource)
			stream = new FileInputStream(file);
		else
		{
			stream = ReaderUtil.getResourceStream(file);
			if (stream == null)
				throw new FileNotFoundException("MapOverlap (" + file + ") - resource not found! ");
		}
		loadMapOverlay(new BufferedInputStream(stream));
	}

	/**
	 * Resolves file against the applet's code base and keeps the applet, so getImage later loads
	 * image_ref entries through it.
	 */
	public void loadMapOverlay(Applet app, String file) throws IOException
	{
		URL base = new URL(app.getCodeBase(), file);
		applet = app;
		loadMapOverlay(base.openStream());
	}
	
	/**
	 * Reads one line at a time; blank lines and lines starting with # are skipped, and the first
	 * matching key prefix decides how a line is handled, any line without one being a cell row.
	 * Settings lines change fields as they are met and type= lines append to types, but the cell,
	 * legend, image and reference lists replace the current ones only after the whole stream is
	 * read. The stream is closed in every case.
	 */
	public void loadMapOverlay(InputStream ins) throws IOException
	{
		String str = null;
		Vector imgList = new Vector();
		Vector refList = new Vector();
		Vector ovList = new Vector();
		Vector keyList = new Vector();
		DataInputStream in = new DataInputStream(ins);
		try
		{
			// DataInputStream.readLine turns each byte into one char without a charset, so only
			// single-byte text comes through intact; the terminator is stripped.
			while ((str = in.readLine()) != null)
			{
				if (str.length() == 0 || str.startsWith("#"))
					continue;
				// A malformed number here and in the following setting lines is swallowed, leaving
				// the previous value.
				if (str.startsWith("border_thickness="))
				{
					String value = str.substring("border_thickness=".length());
					try
					{
						setBorderThickness(Integer.valueOf(value).intValue());
					}
					catch (Throwable e)
					{
						// ignore problems
					}
				}
				else if (str.startsWith("internal_line_thickness="))
				{
					String value = str.substring("internal_line_thickness=".length());
					try
					{
						setInternalLineThickness(Integer.valueOf(value).intValue());
					}
					catch (Throwable e)
					{
						// ignore problems
					}
				}
				else if (str.startsWith("size="))
				{
					// Expects x,y; a missing field or bad number leaves mapSize unchanged.
					Vector t = StringSplitter.splitString(str.substring("size=".length()), ",");
					try
					{
						int xS = Integer.valueOf((String) t.elementAt(0)).intValue();
						int yS = Integer.valueOf((String) t.elementAt(1)).intValue();
						mapSize = new BoardLocation(xS, yS);
					}
					catch (Throwable e)
					{
						// ignore problems
					}
				}
				else if (str.startsWith("background_offset="))
				{
					String offString = str.substring("background_offset=".length());
					// An empty value is what saveMapOverlay writes for a null offset, so it clears
					// the offset.
					if (offString.length() == 0)
					{
						getBackgroundObject().setOffset(null);
						continue;
					}
					Vector t = StringSplitter.splitString(offString, ",");
					try
					{
						int xOff = Integer.valueOf((String) t.elementAt(0)).intValue();
						int yOff = Integer.valueOf((String) t.elementAt(1)).intValue();
						getBackgroundObject().setOffset(new BoardLocation(xOff, yOff));
					}
					catch (Throwable e)
					{
						// ignore problems
					}
				}
				else if (str.startsWith("image="))
				{
					Object obj = null;
					try
					{
						// ImageInputStream refuses classes other than the image and its parts; a
						// line that fails to decode or deserialize is printed and skipped.
						obj = new ImageInputStream(new ByteArrayInputStream(Base64.decode(str.substring("image=".length())))).readObject();
					}
					catch (Throwable e)
					{
						e.printStackTrace();
					}
					if (obj != null)
						imgList.addElement(obj);
				}
				else if (str.startsWith("background_index="))
				{
					String index = str.substring("background_index=".length());
					try
					{
						getBackgroundObject().setIndex(Integer.valueOf(index).intValue());
					}
					catch (Throwable e)
					{
						// ignore problems
					}
				}
				else if (str.startsWith("background_type="))
				{
					String type = str.substring("background_type=".length());
					try
					{
						getBackgroundObject().setType(Integer.valueOf(type).intValue());
					}
					catch (Throwable e)
					{
						// ignore problems
					}
				}
				else if (str.startsWith("type="))
				{
					// Appends without the placeholder addType adds; a saved list already starts
					// with it as a bare type= line, which reads back as an empty type.
					String type = str.substring("type=".length());
					if (types == null)
						types = new Vector();
					types.addElement(type);
				}
				else if (str.startsWith("image_ref="))
				{
					String ref = str.substring("image_ref=".length());
					ImageReference rf = new ImageReference();
					rf.processLine(ref);
					refList.addElement(rf);
				}
				else if (str.startsWith("legend="))
				{
					String legEnt = str.substring("legend=".length());
					LegendEntry entry = new LegendEntry();
					entry.processLine(legEnt);
					keyList.addElement(entry);
				}
				else
				{	
					// Cell rows are not guarded: a malformed number throws NumberFormatException
					// out of this method, and the collected lists are then not applied.
					CellOverlay over = new CellOverlay();
					over.processLine(str);
					ovList.addElement(over);
				}
			}
			// No cells gives null, while keys always becomes an array, possibly empty.
			if (ovList.size() == 0)
				overlays = null;
			else
			{
				overlays = new CellOverlay[ovList.size()];
				ovList.copyInto(overlays);
			}
			keys = new LegendEntry[keyList.size()];
			keyList.copyInto(keys);
			images = imgList;
			if (refList.size() > 0)
			{
				imgs = new ImageReference[refList.size()];
				refList.copyInto(imgs);
			}
		}
		finally
		{
			// Closing the DataInputStream closes the caller's stream too.
			in.close();
		}
	}
	
	/**
	 * Writes what loadMapOverlay reads: settings, image references, embedded images, types, legend
	 * rows, a blank separator, then one row per cell. FileWriter uses the platform default
	 * encoding.
	 */
	public void saveMapOverlay(String file) throws IOException
	{
		FileWriter out = new FileWriter(file);
		try
		{
			if (mapSize != null)
			{
				out.write("size=");
				out.write(""+mapSize.x);
				out.write(","+mapSize.y);
				out.write("\n");
			}
			// A null offset is written as an empty value so loading clears it rather than keeping
			// an older one.
			if (getBackgroundObject().getOffset() != null)
			{
				out.write("background_offset=");
				out.write(""+getBackgroundObject().getOffset().x);
				out.write(","+getBackgroundObject().getOffset().y);
				out.write("\n");
			}
			else
				out.write("background_offset=\n");
			out.write("background_index=");
			out.write(""+getBackgroundObject().getIndex());
			out.write("\n");
			out.write("background_type=");
			out.write(""+getBackgroundObject().getType());
			out.write("\n");
			out.write("border_thickness=" + borderThickness + "\n");
			out.write("internal_line_thickness=" + internalLineThickness + "\n");
			// Only paths are saved for references, never the cached images.
			if (imgs != null)
				for (int i = 0; i < imgs.length; ++i)
					out.write("image_ref=" + imgs[i].relativePath + "\n");
			for (int i = 0; i < images.size(); ++i)
			{
				out.write("image=");
				// Loading decodes this text with Base64 and ImageInputStream, so the two sides
				// must stay matched.
				out.write(StreamUtil.streamObjectToString(images.elementAt(i)));
				out.write("\n");
			}
			// Slot 0, the empty placeholder, is written too, as a bare type= line.
			if (types != null)
			{
				for (int i = 0; i < types.size(); ++i)
				{
					out.write("type=");
					out.write((String)types.elementAt(i));
					out.write("\n");
				}
			}
			if (keys != null)
			{
				for (int i = 0; i < keys.length; ++i)
				{
					out.write("legend=");
					out.write(keys[i].createLine());
					out.write("\n");
				}
			}
			// Blank lines are skipped on load, so this separator only aids reading.
			out.write("\n");
			if (overlays != null)
			{
				for (int i = 0; i < overlays.length; ++i)
				{
					CellOverlay over = overlays[i];
					out.write(over.createLine());
					out.write("\n");
				}
			}
		}
		finally
		{
			out.flush();
			out.close();
		}
	}

	/**
	 * Null becomes an empty string so rows keep their field count.
	 */
	protected static String getOutputString(String str)
	{
		if (str == null)
			return "";
		return str;
	}

	/**
	 * Inverse of getColorString: named AWT colors match case-insensitively, null or empty gives
	 * null, and custom followed by a decimal int builds a color from its low 24 bits through new
	 * Color(int), ignoring alpha. Example: custom-16777088 gives RGB 0,0,128. Any other text gives
	 * black, and custom followed by a non-number throws NumberFormatException.
	 */
	protected static Color getColorFromString(String str)
	{
		if (str == null || str.length() == 0)
			return null;
		else if (str.equalsIgnoreCase("black"))
			return Color.black;
		else if (str.equalsIgnoreCase("white"))
			return Color.white;
		else if (str.equalsIgnoreCase("lightgray"))
			return Color.lightGray;
		else if (str.equalsIgnoreCase("gray"))
			return Color.gray;
		else if (str.equalsIgnoreCase("darkgray"))
			return Color.darkGray;
		else if (str.equalsIgnoreCase("red"))
			return Color.red;
		else if (str.equalsIgnoreCase("pink"))
			return Color.pink;
		else if (str.equalsIgnoreCase("orange"))
			return Color.orange;
		else if (str.equalsIgnoreCase("yellow"))
			return Color.yellow;
		else if (str.equalsIgnoreCase("green"))
			return Color.green;
		else if (str.equalsIgnoreCase("magenta"))
			return Color.magenta;
		else if (str.equalsIgnoreCase("cyan"))
			return Color.cyan;
		else if (str.equalsIgnoreCase("blue"))
			return Color.blue;
		else if (str.startsWith("custom"))
		{
			String col = str.substring("custom".length());
			return new Color(Integer.valueOf(col).intValue());
		}
		return Color.black;
	}
	
	/**
	 * Named colors are tried first with Color.equals on the full ARGB value; anything else becomes
	 * custom plus getRGB as a signed decimal. Example: Color(0,0,128) has getRGB 0xFF000080,
	 * written as custom-16777088. Alpha does not survive the round trip.
	 */
	protected static String getColorString(Color color)
	{
		if (color == null)
			return "";
		
		else if (color.equals(Color.black))
			return "black";
		else if (color.equals(Color.white))
			return "white";
		else if (color.equals(Color.lightGray))
			return "lightgray";
		else if (color.equals(Color.gray))
			return "gray";
		else if (color.equals(Color.darkGray))
			return "darkgray";
		else if (color.equals(Color.red))
			return "red";
		else if (color.equals(Color.pink))
			return "pink";
		else if (color.equals(Color.orange))
			return "orange";
		else if (color.equals(Color.yellow))
			return "yellow";
		else if (color.equals(Color.green))
			return "green";
		else if (color.equals(Color.magenta))
			return "magenta";
		else if (color.equals(Color.cyan))
			return "cyan";
		else if (color.equals(Color.blue))
			return "blue";
		
		return "custom" + color.getRGB();
	}

	public int getBorderThickness()
	{
		return borderThickness;
	}

	public void setBorderThickness(int i)
	{
		borderThickness = i;
	}

	public int getInternalLineThickness()
	{
		return internalLineThickness;
	}

	public void setInternalLineThickness(int i)
	{
		internalLineThickness = i;
	}
	
	/**
	 * Inner class, so each entry reads its image through the enclosing map; rows are
	 * description,color,imageIndex.
	 */
	public class LegendEntry implements Serializable
	{
		static final long serialVersionUID = -2125680062689673448L;
	
		protected Color color;
		protected int imageIndex = NO_IMAGE;
		protected String description;
		
		public void setDescription(String d)
		{
			description = d;
		}
		
		public String getDescription()
		{
			return description;
		}
		
		public void setColor(Color c)
		{
			color = c;
		}
		
		public Color getColor()
		{
			return color;
		}
		
		public void setImageIndex(int i)
		{
			imageIndex = i;
		}
		
		public int getImageIndex()
		{
			return imageIndex;
		}
		
		/**
		 * Returns null for NO_IMAGE.
		 */
		public Image getImage()
		{
			return MapOverlay.this.getImage(imageIndex);
		}
		
		/**
		 * Commas in the description become |, since fields are comma-separated, and a null
		 * description is written as a single space. Example: Forest, dense with green and image 3
		 * gives Forest| dense,green,3.
		 */
		public String createLine()
		{
			StringBuffer b = new StringBuffer();
			if (description != null)
				b.append(description.replace(',', '|'));
			else
				b.append(" ");
			b.append(",");
			b.append(getColorString(color));
			b.append(",");
			b.append(imageIndex);
			return b.toString();
		}
	
		/**
		 * Fields past the third are ignored and an empty image field gives -1. Every | turns back
		 * into a comma, so a description that held | returns with a comma, and a saved null comes
		 * back as a single space.
		 */
		public void processLine(String str)
		{
			Vector toks = StringSplitter.splitString(str, ",");
			String val = null;
			for (int i = 0; i < toks.size(); ++i)
			{
				val = (String)toks.elementAt(i);
				int value = -1;
				if (i == 2)
				{
					if (val.length() == 0)
						value = -1;
					else
						value = Integer.valueOf(val).intValue();
				}
				switch(i)
				{
				case 0:	description = val.replace('|', ',');
					break;
				case 1:	color = getColorFromString(val);
					break;
				case 2:	imageIndex = value;
					break;
				}
			}
		}
	}
	
	/**
	 * Inner class for one decorated cell; rows have 15 comma-separated fields in the order
	 * createLine writes them.
	 */
	public class CellOverlay implements Serializable
	{
		static final long serialVersionUID = -9212787685385108124L;
	
		protected BoardLocation loc;
		protected Color color;
		protected int scalingRadius;
		protected int imageIndex = NO_IMAGE;
		
		protected short linesAndSides = NO_SYMBOL;
		/**
		 * Index into the enclosing map's types, 0 meaning untyped.
		 */
		protected int typeIndex;
		
		protected short symbolType;
		protected Color symbolColor;
		
		protected short fontSizeModifier;
		protected int fontTypeModifier;
		protected String fontName;
		protected Color fontColor;
		protected short textAngle;
		protected String text;
	
		/**
		 * Starts with a fresh BoardLocation so processLine can assign loc.x and loc.y directly.
		 */
		public CellOverlay()
		{
			this(new BoardLocation(), null);
		}
		
		public CellOverlay(BoardLocation loc, Color color)
		{
			this(loc, color, OFFSET, NO_IMAGE);
		}
		
		public CellOverlay(BoardLocation loc, Color color, int scaleRadius, int imageIndex)
		{
			this.loc = loc;
			this.color = color;
			this.scalingRadius = scaleRadius;
			this.imageIndex = imageIndex;
		}
	
	
		/**
		 * Field-by-field copy; the clone shares the same BoardLocation object, so moving one
		 * location moves both.
		 */
		public Object clone()
		{
			CellOverlay newObj = new CellOverlay();
			newObj.loc = loc;
			newObj.color = color;
			newObj.scalingRadius = scalingRadius;
			newObj.imageIndex = imageIndex;
			newObj.linesAndSides = linesAndSides;
			newObj.typeIndex = typeIndex;
			newObj.symbolType = symbolType;
			newObj.symbolColor = symbolColor;
			newObj.fontSizeModifier = fontSizeModifier;
			newObj.fontTypeModifier = fontTypeModifier;
			newObj.fontName = fontName;
			newObj.fontColor = fontColor;
			newObj.textAngle = textAngle;
			newObj.text = text;
			
			return newObj;
		}
		
		public BoardLocation getLocation()
		{
			return loc;
		}
		
		public Color getColor()
		{
			return color;
		}
		
		public int getScalingRadius()
		{
			return scalingRadius;
		}
		
		public int getTypeIndex()
		{
			return typeIndex;
		}
		
		public int getImageIndex()
		{
			return imageIndex;
		}
		
		public Image getImage()
		{
			return MapOverlay.this.getImage(imageIndex);
		}
		
		public void setLocation(BoardLocation loc)
		{
			this.loc = loc;
		}
		
		public void setColor(Color c)
		{
			color = c;
		}
		
		public void setScalingRadius(int s)
		{
			scalingRadius = s;
		}
		
		public void setImageIndex(int i)
		{
			imageIndex = i;
		}
		
		public void setTypeIndex(int index)
		{
			typeIndex = index;
		}
		
		public void setSymbolType(short s)
		{
			symbolType = s;
		}
		
		public short getSymbolType()
		{
			return symbolType;
		}
		
		public void setSymbolColor(Color c)
		{
			symbolColor = c;
		}
		
		public Color getSymbolColor()
		{
			return symbolColor;
		}
		
		public short getLinesAndSides()
		{
			return linesAndSides;
		}
		
		public void setLinesAndSides(short s)
		{
			linesAndSides = s;
		}

		public short getFontSizeModifier()
		{
			return fontSizeModifier;
		}

		public void setFontSizeModifier(short s)
		{
			fontSizeModifier = s;
		}

		public int getFontTypeModifier()
		{
			return fontTypeModifier;
		}

		public void setFontTypeModifier(int t)
		{
			fontTypeModifier = t;
		}

		public String getFontName()
		{
			return fontName;
		}

		public void setFontName(String n)
		{
			fontName = n;
		}

		public Color getFontColor()
		{
			return fontColor;
		}
		
		public void setFontColor(Color c)
		{
			fontColor = c;
		}

		public short getTextAngle()
		{
			return textAngle;
		}

		public void setTextAngle(short s)
		{
			textAngle = s;
		}

		public String getText()
		{
			return text;
		}
		
		public void setText(String t)
		{
			text = t;
		}

		/**
		 * Fields 0-14: x, y, color, image, scaling, lines, type, symbol, symbol color, font size,
		 * font type, font name, font color, angle, text. A null loc writes empty x and y. Example:
		 * cell 3,4, red, image 0, scaling 1, type 2, symbol 1 in black, text A,B, the rest zero or
		 * null, gives 3,4,red,0,1,0,2,1,black,0,0,,,0,A|B.
		 */
		public String createLine()
		{
			StringBuffer b = new StringBuffer();
			if (loc != null)
			{
				b.append(loc.x);
				b.append(",");
				b.append(loc.y);
			}
			else
				b.append(",");
			b.append(",");
			b.append(getColorString(color));
			b.append(",");
			b.append(imageIndex);
			b.append(",");
			b.append(scalingRadius);
			b.append(",");
			b.append(linesAndSides);
			b.append(",");
			b.append(typeIndex);
			b.append(",");
			b.append(symbolType);
			b.append(",");
			b.append(getColorString(symbolColor));
			b.append(",");
			b.append(fontSizeModifier);
			b.append(",");
			b.append(fontTypeModifier);
			b.append(",");
			b.append(getOutputString(fontName));
			b.append(",");
			b.append(getColorString(fontColor));
			b.append(",");
			b.append(textAngle);
			b.append(",");
			// Commas in text become | so the row keeps 15 fields; processLine turns them back.
			b.append(getOutputString(text).replace(',', '|'));
			
			return b.toString();
		}
	
		/**
		 * Fields 2, 8, 11, 12 and 14 are strings; every other field is parsed as an int, an empty
		 * one giving -1 and a non-number throwing NumberFormatException. Fields beyond 14 are
		 * ignored and fields not present keep their current values.
		 */
		public void processLine(String str)
		{
			Vector toks = StringSplitter.splitString(str, ",");
			String val = null;
			for (int i = 0; i < toks.size(); ++i)
			{
				val = (String)toks.elementAt(i);
				int value = -1;
				switch (i)
				{
				case 2:
				case 8:
				case 11:
				case 12:
				case 14:
					// string values can be empty
					break;
				default:
					if (val.length() == 0)
						value = -1;
					else
						value = Integer.valueOf(val).intValue();
				}
				// Short fields take the low 16 bits of the parsed int; fontTypeModifier is also
				// cut to a short before widening back, so e.g. 70000 reads as 4464.
				switch (i)
				{
				case 0:
					loc.x = value;
					break;
				case 1:
					loc.y = value;
					break;
				case 2:
					color = getColorFromString(val);
					break;
				case 3:
					imageIndex = value;
					break;
				case 4:
					scalingRadius = value;
					break;
				case 5:
					linesAndSides = (short)value;
					break;
				case 6:
					typeIndex = value;
					break;
				case 7:
					symbolType = (short)value;
					break;
				case 8:
					symbolColor = getColorFromString(val);
					break;
				case 9:
					fontSizeModifier = (short)value;
					break;
				case 10:
					fontTypeModifier = (short)value;
					break;
				case 11:
					fontName = val;
					// Empty font name and text read back as null, matching getOutputString on
					// save.
					if ("".equals(fontName))
						fontName = null;
					break;
				case 12:
					fontColor = getColorFromString(val);
					break;
				case 13:
					textAngle = (short)value;
					break;
				case 14:
					text = val.replace('|', ',');
					if ("".equals(text))
						text = null;
					break;
				}
			}
		}

		/**
		 * Compares location, color, scaling radius, image index, lines and type; symbol, font and
		 * text fields are ignored. The argument is cast without a check, so a non-CellOverlay
		 * throws ClassCastException.
		 */
		public boolean equals(Object o)
		{
			if (o == null)
				return false;
			CellOverlay other = (CellOverlay)o;
			if (other.loc != loc && other.loc != null && !other.loc.equals(loc))
				return false;
			if (other.color != color && (other.color == null || !other.color.equals(color)))
				return false;
			if (other.scalingRadius != scalingRadius)
				return false;
			if (other.imageIndex != imageIndex)
				return false;
			if (other.linesAndSides != linesAndSides)
				return false;
			if (other.typeIndex != typeIndex)
				return false;
			return true;
		}
	
		/**
		 * Looser than equals: only color, null-aware, and image index, the same pair
		 * findLegendEntry matches on.
		 */
		public boolean sameLayout(CellOverlay other)
		{
			if (other.color != color && (other.color == null || !other.color.equals(color)))
				return false;
			if (other.imageIndex != imageIndex)
				return false;
			return true;
		}
	}
	
	/**
	 * Path plus a lazily loaded, cached Image; not serializable, and held only in the transient
	 * imgs array.
	 */
	static class ImageReference
	{
		transient Image img;
		String relativePath;
		
		public void processLine(String str)
		{
			relativePath = str;
		}
		
		/**
		 * Resolves relativePath against base; a failure is printed and leaves img null, so the
		 * next call tries again. Toolkit.getImage returns at once and may finish loading later.
		 */
		public Image getImage(URL base)
		{
			if (img != null)
				return img;
			try
			{
				img = Toolkit.getDefaultToolkit().getImage(new URL(base, relativePath));
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
			return img;
		}

		/**
		 * Blocks in MediaTracker.waitForAll until loading ends, then unregisters the image from
		 * the tracker.
		 */
		public Image getImage(Applet app)
		{
			if (img != null)
				return img;
			MediaTracker tracker = new MediaTracker(app);
			try
			{
				img = app.getImage(app.getCodeBase(), relativePath);
				tracker.addImage(img, 0);
				tracker.waitForAll();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			tracker.removeImage(img, 0);
			return img;
		}
		
		/**
		 * A null baseDir leaves the path relative; baseDir is joined by plain concatenation, so it
		 * needs a trailing separator. A missing resource returns null without caching, and
		 * otherwise the call waits in UIUtil.waitToBeLoaded before returning.
		 */
		public Image getImage(String baseDir, boolean loadAsResource)
		{
			if (img != null)
				return img;
			if (baseDir == null)
				baseDir = "";
			if (loadAsResource)
			{
				URL url = ReaderUtil.getResourceURL(baseDir + relativePath);
				if (url == null)
					return null;
				img = Toolkit.getDefaultToolkit().getImage(url);
			}
			else
				img = Toolkit.getDefaultToolkit().getImage(baseDir + relativePath);
			UIUtil.waitToBeLoaded(img);
			return img;
		}
	}
	
	/**
	 * Reads the image= lines that saveMapOverlay writes: a SerializableImage, its RunLengthEncode
	 * and that one's int array; any other class in the stream is refused.
	 */
	static class ImageInputStream extends StreamUtil.ObjectInputStreamLoader
	{
		public ImageInputStream(InputStream in) throws IOException
		{
			// The class loader comes from a CustomClassLoader entry in the system properties,
			// which may be absent.
			super(in, (ClassLoader) System.getProperties().get("CustomClassLoader"));
		}

		protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			String name = desc.getName();
			if (!name.equals(SerializableImage.class.getName()) && !name.equals(RunLengthEncode.class.getName()) && !name.equals("[I"))
				throw new InvalidClassException(name, "not part of an overlay image");
			return super.resolveClass(desc);
		}
	}
	
	/**
	 * Background settings saved with a map: an image index, a type code, and an offset and size
	 * that may be null.
	 */
	static class BackgroundImage implements Serializable
	{
		static final long serialVersionUID = 1001L;
	    /**
	     * Starts as NO_IMAGE; cleanUpUnusedImage keeps it in step when images are removed.
	     */
	    int index = NO_IMAGE;
	    int type;
	    BoardLocation offset;
	    BoardLocation size;
	    
	    public BackgroundImage()
	    {
	        
	    }
	    
	    public void setIndex(int idx)
	    {
	        index = idx;
	    }
	    
	    public int getIndex()
	    {
	        return index;
	    }
	    
	    public void setType(int type)
	    {
	        this.type = type;
	    }
	    
	    public int getType()
	    {
	        return type;
	    }
	    
	    public BoardLocation getOffset()
	    {
	        return offset;
	    }
	    
	    public void setOffset(BoardLocation loc)
	    {
	        offset = loc;
	    }

	    public BoardLocation getSize()
	    {
	        return size;
	    }
	    
	    public void setSize(BoardLocation loc)
	    {
	        size = loc;
	    }

	}
}
