/*
 * Table cell editor that shows the cell value as text in a JTextField and returns a Double,
 * swapping in its own delegate so that any text that cannot be parsed turns into zero.
 */
package pd.pfranz.ui.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class DoubleCellEditor
	extends DefaultCellEditor
{
	static final Double zero = Double.valueOf(0);

	public DoubleCellEditor(){
		super(new JTextField());
		// Has to run after super, which stores the text field in editorComponent; the delegate
		// casts that field.
		assignDelegate();
	}

	protected void assignDelegate(){
		this.delegate = new EditorDelegate() {
			/**
			 * Sets the value of this cell.
			 *
			 * @param   value the new value of this cell
			 */
			public void setValue(Object value) {
				((JTextField)editorComponent).setText((value != null) ? value.toString() : "");
			}
		
			/**
			 * Returns the value of this cell.
			 *
			 * @return  the value of this cell
			 */
			public Object getCellEditorValue() {
				String str = ((JTextField)editorComponent).getText();
				try{
					// Trimming lets " 2.5 " parse as 2.5.
					return Double.valueOf(str.trim());
				}
				catch(Throwable t){
					// Empty or bad text such as "abc" gives 0.0, so an edit is never rejected.
					return zero;
				}
			}
		};
	}
}
