/*
 * A JTable subclass whose constructors each pass their arguments straight to the matching JTable
 * constructor and add nothing else.
 */
package pd.sgbeal.ui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class BonusJTable extends JTable {
  public BonusJTable() {
    super();
  }

  public BonusJTable(TableModel dm) {
    super(dm);
  }

  public BonusJTable(TableModel dm, TableColumnModel cm) {
    super(dm, cm);
  }

  public BonusJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, sm);
  }

  /**
   * Builds a table backed by a default model with the given number of rows and columns and empty
   * cells.
   */
  public BonusJTable(int rows, int columns) {
    super(rows, columns);
  }

  public BonusJTable(Vector rowData, Vector columnNames) {
    super(rowData, columnNames);
  }

  public BonusJTable(Object [][] rowData, Object [] columnNames) {
    super(rowData, columnNames);
  }
}
