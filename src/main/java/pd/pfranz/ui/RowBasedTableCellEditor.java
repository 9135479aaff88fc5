/*
 * Lets a JTable use a different cell editor for each row. getTableCellEditorComponent picks the
 * editor for the row, falls back to the default, and stores the choice in editor. isCellEditable
 * asks the editor of the row that a table's event points at, since the table asks it before
 * getTableCellEditorComponent. Every other TableCellEditor method forwards to the stored choice.
 * Their answers therefore depend on the last row started, and before any row is started the
 * default editor answers.
 */
package pd.pfranz.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class RowBasedTableCellEditor implements TableCellEditor {
   
   protected ArrayList editors = new ArrayList();
   protected TableCellEditor editor;
   protected TableCellEditor defaultEditor;
   
   public RowBasedTableCellEditor() {
      super();
      defaultEditor = new DefaultCellEditor(new JTextField());
   }

   public RowBasedTableCellEditor(TableCellEditor defaultEditor) {
      super();
      this.defaultEditor = defaultEditor;
   }
   /**
    * Pads the list with nulls up to row; add(3, e) on an empty list gives [null, null, null, e]. A
    * later add for the same row replaces the entry.
    */
   public void add(int row, TableCellEditor editor) {
      editors.ensureCapacity(row + 1);
      // rows without an editor of their own hold null and use the default
      while (editors.size() <= row)
	 editors.add(null);
      editors.set(row, editor);
   }

   /**
    * Appends, so the editor belongs to the row equal to editors.size() at the time of the call.
    */
   public void addEditor(TableCellEditor editor) {
      editors.add(editor);
   }
   public TableCellEditor getCurrentEditor() {
      if (editor == null)
	 return defaultEditor;
      else
	 return editor;
   }

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		       int row, int column) {
      System.out.println("RowBased: row = "+row+" num of editors = "+editors.size());
      // Rows past the end of the list, and rows holding null, get the default editor.
      editor = row < editors.size() ? (TableCellEditor)editors.get(row) : null;
      
      if (editor == null) {
	 System.out.println("RowBased: use default");
	 editor = defaultEditor;
      }
      
      return editor.getTableCellEditorComponent(table, value, isSelected, row, column); 
   }

   public Object getCellEditorValue() {
      return getCurrentEditor().getCellEditorValue();
   }

   public boolean stopCellEditing() {
      return getCurrentEditor().stopCellEditing();
   }

   public void cancelCellEditing() {
      getCurrentEditor().cancelCellEditing();
   }

   public boolean isCellEditable(EventObject anEvent) {
      // The row is the one under the mouse, the anchor row for a typed key (as JTable starts
      // editing there), else the lead row; other events ask the current editor.
      if (anEvent != null && anEvent.getSource() instanceof JTable) {
	 JTable table = (JTable)anEvent.getSource();
	 int row = anEvent instanceof MouseEvent ? table.rowAtPoint(((MouseEvent)anEvent).getPoint())
	    : anEvent instanceof KeyEvent ? table.getSelectionModel().getAnchorSelectionIndex()
	    : table.getSelectionModel().getLeadSelectionIndex();
	 TableCellEditor rowEditor = row >= 0 && row < editors.size() ? (TableCellEditor)editors.get(row) : null;
	 return (rowEditor == null ? defaultEditor : rowEditor).isCellEditable(anEvent);
      }
      return getCurrentEditor().isCellEditable(anEvent);
   }

   /**
    * The listener goes only to the editor that is current now, not to every editor.
    */
   public void addCellEditorListener(CellEditorListener l) {
      getCurrentEditor().addCellEditorListener(l);
   }

   public void removeCellEditorListener(CellEditorListener l) {
      getCurrentEditor().removeCellEditorListener(l);
   }

   public boolean shouldSelectCell(EventObject anEvent) {
      return getCurrentEditor().shouldSelectCell(anEvent);
   }
}
