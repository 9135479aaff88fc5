/*
 * A table model that shows a Vector of DelimitedLine rows in a JTable, one field per cell. The
 * column count comes from setSize or from the number of names given to setColumnNames, whichever
 * ran last, and a missing name falls back to the column index. Reads and writes go straight to the
 * row's DelimitedLine, so a bad column gives null or an edit that is silently ignored. main builds
 * a small editable grid that can be run.
 */
package pd.sgbeal.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class GenericDataGrid extends AbstractTableModel
{
  private String delimiter = DelimitedLine.DEFAULT_DELIMITER;
  protected Vector vecLines;
  protected Vector vecColumnNames;
  /**
   * The reported column count, which does not depend on how many fields each row actually holds.
   */
  private int iColCount = 0;

  public GenericDataGrid()
  {
    this(0, 0);
  }

  public GenericDataGrid(int iRows, int iColumns)
  {
    setSize(iRows, iColumns);
  }

  public void setSize(int iRows, int iColumns)
  {
    // Replacing the row Vector also clears the column names, so setColumnNames must be called
    // after setSize.
    vecLines = new Vector(iRows);
    iColCount = iColumns;
    for (int i = 0; i < iRows; i++)
    {
      // With fewer than one column, getEmptyDelimitedLine returns null, so the rows are null
      // entries, which getValueAt and setValueAt skip.
      vecLines.addElement(DelimitedLine.getEmptyDelimitedLine(iColumns) );
    }
    vecColumnNames = new Vector(iColumns);

    fireTableDataChanged();
  }

  public void removeAll()
  {
    vecLines = new Vector();
    fireTableDataChanged();
  }

  public void setData(Vector lines) throws IllegalArgumentException
  {
    try
    {
      // Only the first element is type-checked. An empty Vector makes elementAt throw, and the
      // catch treats that as valid.
      if ( ! (lines.elementAt(0) instanceof DelimitedLine) )
      {
        throw new IllegalArgumentException(
            "pd.sgbeal.util.GenericDataGrid.setData() Passed Vector MUST be a vector of DelimitedLines or an empty Vector!");
      }
    }
    catch (ArrayIndexOutOfBoundsException ignored)
    {
    }

    // Like setLines, this tells an attached JTable to refresh.
    vecLines = lines;
    fireTableDataChanged();
  }

  public void setData(Vector lines, Vector columnNames)
  {
    setData(lines);
    setColumnNames(columnNames);
  }

  public int getColumnCount()
  {
    return iColCount;
  }

  /**
   * Get the number of rows represented by this AbstractTableModel. getRowCount
   * returns a Zero if there are no lines of data in the data set.
   *
   * @return The number of rows in this DataGrid. A Zero if the DataGrid has no
   *         lines of data.
   */
  public int getRowCount()
  {
    return (vecLines == null) ? 0 : vecLines.size();
  }

  /**
   * Set the column names for this GenericDataGrid. The column count is set to
   * the number of names given.
   *
   * @param columnNames
   *          The vector of column names.
   */
  public void setColumnNames(Vector columnNames)
  {
    vecColumnNames = columnNames;
    vecColumnNames.trimToSize();
    // This overrides any count from setSize: main sets 5 columns and then 4 names, so only 4
    // columns are shown.
    iColCount = vecColumnNames.size();
  }

  public String getColumnName(int iColumn)
  {
    try
    {
      return (String) vecColumnNames.elementAt(iColumn);
    }
    catch (Exception e)
    {
      // A missing name, or no names at all, shows the index instead: column 2 with no names is
      // headed '2'.
      return "" + iColumn; // returns a string representation of the int.
    }
  }

  public Object getValueAt(int iRow, int iColumn)
  {
    DelimitedLine dlLine = (DelimitedLine) vecLines.elementAt(iRow);
    if (dlLine == null)
    {
      return null;
    }
    try
    {
      // DelimitedLine reports bad indexes as NoSuchElementException, which becomes an empty cell
      // here.
      return dlLine.elementAt(iColumn);
    }
    catch (NoSuchElementException e)
    {
      return null;
    }
  }

  public void setValueAt(Object aValue, int iRow, int iColumn)
  {
    DelimitedLine dlLine = (DelimitedLine) vecLines.elementAt(iRow);
    if (dlLine == null)
    {
      return;
    }

    try
    {
      // setElementAt pads the row with empty fields when the column is past its end. A null value
      // throws in toString, and the edit is dropped.
      dlLine.setElementAt(iColumn, aValue.toString() );
      fireTableCellUpdated(iRow, iColumn);
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return true;
  }

  // Returns null if there are no lines.
  public Object[] getElementsInColumn(int iColumn)
  {

    if (vecLines == null)
    {
      return null;
    }

    DelimitedLine dl;
    Object oArray[] = null;

    synchronized (vecLines)
    {
      oArray = new Object[vecLines.size()];
      for (int i = 0; i < vecLines.size(); i++)
      {
        dl = (DelimitedLine) vecLines.elementAt(i);
        // A row shorter than the column throws NoSuchElementException, which is not caught here.
        oArray[i] = dl.getElementAt(iColumn);
      }
    }
    return oArray;
  }

  /**
   * Retrieve the DelimitedLine at iIndex.
   *
   * @param iIndex
   *          The position of the DelimitedLine to retrieve.
   * @return The indexth DelimitedLine in this GenericDataGrid.
   */
  public DelimitedLine getDelimitedLine(int iIndex) throws
      ArrayIndexOutOfBoundsException
  {
    return (DelimitedLine) vecLines.elementAt(iIndex);
  }

  /**
   * Return the Vector that holds the data in the GenericDataGrid. The rows are
   * DelimitedLines, and there are columns defined by the 'setColumnNames()' method.
   *
   * @return The raw Vector of DelimitedLines.
   */
  public Vector getLines()
  {
    return vecLines;
  }

  /**
   * Set the lines Vector for this GenericDataGrid.
   *
   * @param lines
   *          The Vector of DelimitedLines of the data as referenced by this
   *          GenericDataGrid.
   *
   */
  public void setLines(Vector lines)
  {
    vecLines = lines;
    fireTableDataChanged();
  }

  public int size()
  {
    return vecLines.size();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < vecLines.size(); i++)
    {
      sb.append( ( (DelimitedLine) vecLines.elementAt(i) ).toString() + "\n");
    }
    return sb.toString();
  }

  /**
   * Implements the calls to System.out.* for logging.
   */
  public void log(String msg)
  {
    System.out.println("GenericDataGrid: " + msg);
  }

  public static void main(String[] args)
  {
    JFrame jf = new JFrame("pd.sgbeal.util.GenericDataGrid test");
    jf.setSize(400, 300);
    Container root = jf.getContentPane();
    root.setLayout(new BorderLayout() );

    int iRows = 20;
    int iColumns = 5;

    GenericDataGrid dg = new GenericDataGrid(iRows, iColumns);
    for (int i = 0; i < iRows; i++)
    {
      for (int j = 0; j < iColumns; j++)
      {
        // Fills each cell with 'row,column' text such as '3,1'. The writes go through setValueAt,
        // so each one fires a cell update.
        dg.setValueAt(i + "," + j, i, j);
      }
    }

    Vector v = new Vector();
    v.addElement("Zeroth");
    v.addElement("First");
    v.addElement("Second");
    v.addElement("Third");
    dg.setColumnNames(v);

    JTable jt = new JTable(dg);
    jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    DefaultCellEditor dce = new DefaultCellEditor(new JTextField() )
    {
    };
    jt.setDefaultEditor(String.class, dce);

    jf.addWindowListener(
        new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            e.getComponent().setVisible(false);
            ( (JFrame) e.getComponent()).dispose();
            // Closing the window ends the process.
            System.exit(0);
          }
        }
    );

    root.add(new JScrollPane(jt), BorderLayout.CENTER);
    jf.setVisible(true);
  }

}
