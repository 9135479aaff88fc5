/*
 * Counts how often each distinct cell-overlay layout occurs in a MapOverlay and groups those
 * counts by color. analyze() does all the work in one pass: each overlay is matched by layout
 * against a running list of CellOverlaySummary entries, and that entry is filed into the group for
 * its color. Each group is then sorted by count and turned into an array, and the flat list is
 * sorted too. The getters return whatever the last analyze() call produced, so analyze() must run
 * before them.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import pd.pfranz.util.SortUtil;

/**
 *
 * A class that analyzes a MapOverlay
 *
 */

public class OverlayUsageSummary
{
   /**
    * One entry per distinct layout, ordered by use count; set only at the end of analyze().
    */
   CellOverlaySummary []summary;
   /**
    * After analyze() each element is a CellOverlaySummary[] for one color, not a list.
    */
   ArrayList summaryByColor;
   /**
    * Size of the largest color group; the color table uses it to size its columns.
    */
   int maxWidth;

   /**
	*
	* Analyze a map's cell overlays. Break out the summary by type.
	* And pull out like colored symbols
	*/
   public void analyze(MapOverlay mapOverlay)
   {
	  int i;
	  Vector vSummary = new Vector();
	  // Local list that shadows the field; it is published only after every group has become an
	  // array.
	  ArrayList summaryByColor = new ArrayList();

	  MapOverlay.CellOverlay overlays[] = mapOverlay.getCellOverlays();

	  // An overlay without cells has an empty summary.
	  if (overlays == null)
		overlays = new MapOverlay.CellOverlay[0];

	  //Determine how many of each types exist
	  for (i = 0; i < overlays.length; i++)
	  {
		 int j;
		 CellOverlaySummary summ = null;
		 // Linear search by layout; if no break happens, j ends equal to size() and a new entry is
		 // made below.
		 for (j = 0; j < vSummary.size(); j++)
		 {
			summ = (CellOverlaySummary)vSummary.elementAt(j);
			if (summ.sameType(overlays[i]))
			{
			   summ.increment();
			   break;
			}
		 }
		 if (j >= vSummary.size())
		 {
			// A new entry starts with a count of 1 and keeps a clone of the first overlay seen
			// with this layout.
			summ = new CellOverlaySummary((MapOverlay.CellOverlay)overlays[i].clone());
			vSummary.addElement(summ);
		 }

		 //put same color alike
		 for (j = 0; j < summaryByColor.size(); j++)
		 {
			ArrayList colorList = (ArrayList)summaryByColor.get(j);
			CellOverlaySummary tmp = (CellOverlaySummary)colorList.get(0);
			boolean sameColor = false;

			// Colors match when both are null or equal; a null color never joins a non-null group.
			if (tmp.getColor() == null && summ.getColor() == null)
			   sameColor = true;
			if (tmp.getColor() != null && tmp.getColor().equals(summ.getColor()))
			   sameColor = true;

			if (!sameColor)
			   continue;

			//search for same type
			int k;
			// A repeated layout reuses an entry that is already in this group, so this check keeps
			// it from being added twice.
			for (k = 0; k < colorList.size(); k++)
			{
			   CellOverlaySummary tmpSum = ((CellOverlaySummary)colorList.get(k));
			   if (tmpSum.sameType(overlays[i]))
				  break;
			}
			if (k >= colorList.size())
			   colorList.add(summ);

			break;
		 }
		 // No group matched this color, so a new group starts with this entry.
		 if (j >= summaryByColor.size())
		 {
			ArrayList colorList = new ArrayList();
			colorList.add(summ);
			summaryByColor.add(colorList);
		 }
	  }

	  //sort each ArrayList
	  maxWidth = 0;
	  for (i = 0; i < summaryByColor.size(); i++)
	  {
		 ArrayList list = (ArrayList)summaryByColor.get(i);
		 CellOverlaySummary summ = (CellOverlaySummary)list.get(0);  //Get color and set aside

		 SortUtil.bubbleSort(list, getCompare());  //sort by usage count, most used first

		 CellOverlaySummary [] tmpArray = new CellOverlaySummary[list.size()];
		 list.toArray(tmpArray);
		 // Replaces the list in place, so later get(i) calls return arrays.
		 summaryByColor.set(i, tmpArray);

		 if (list.size() > maxWidth)
			maxWidth = list.size();
	  }

	  this.summaryByColor = summaryByColor;

	  //Copy set to an array
	  SortUtil.bubbleSort(vSummary, getCompare());
	  summary = new CellOverlaySummary[vSummary.size()];
	  vSummary.copyInto(summary);
   }

   /**
    * The comparator holds no state, so one shared instance serves every sort.
    */
   static CompareCell compare = new CompareCell();
   static CompareCell getCompare()
   {
	  return compare;
   }

   static class CompareCell implements SortUtil.Compare
   {
	  public int compare(Object a, Object b)
	  {
		 // Returns 1 when a has fewer uses and -1 when it has more; for counts 3 and 7 the result
		 // is 1, which ranks 7 ahead.
		 if (((CellOverlaySummary)a).getNumOfType() < ((CellOverlaySummary)b).getNumOfType())
			return 1;
		 if (((CellOverlaySummary)a).getNumOfType() > ((CellOverlaySummary)b).getNumOfType())
			return -1;
		 return 0;
	  }
   }

   public CellOverlaySummary [] getSummary()
   {
	  return summary;
   }

   public List getSummaryByColor()
   {
	  return summaryByColor;
   }

   public int getColorWidth()
   {
	  return maxWidth;
   }

   /**
    * Pairs an overlay with its use count; layout equality is delegated to the overlay's
    * sameLayout().
    */
   public static class CellOverlaySummary
   {
	  /**
	   * Starts at 1 because an entry is created on the first sighting of its layout.
	   */
	  int numOfType = 1;
	  MapOverlay.CellOverlay overlay;

	  public CellOverlaySummary(MapOverlay.CellOverlay overlay)
	  {
		 this.overlay = overlay;
	  }

	  public void increment()
	  {
		 numOfType++;
	  }

	  public boolean sameType(MapOverlay.CellOverlay anOverlay)
	  {
		 return overlay.sameLayout(anOverlay);
	  }

	  public int getNumOfType()
	  {
		 return numOfType;
	  }

	  public Color getColor()
	  {
		 return overlay.getColor();
	  }

	  public Image getImage()
	  {
		 return overlay.getImage();
	  }
   }

}
