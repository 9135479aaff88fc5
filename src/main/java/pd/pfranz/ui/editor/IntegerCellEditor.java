/*
 * Table cell editor that edits the cell as text in a JTextField and returns an Integer, replacing
 * the default delegate so that unparseable text becomes zero.
 */
package pd.pfranz.ui.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class IntegerCellEditor
	extends DefaultCellEditor
{
	static final Integer zero = Integer.valueOf(0);

	public IntegerCellEditor(){
		super(new JTextField());
		// Runs after super has set editorComponent, which the delegate casts.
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
					// Trimming lets " 42 " parse.
					return Integer.valueOf(str.trim());
				}
				catch(Throwable t){
					// Decimals such as "12.5", empty text or overflowing digits all come back as
					// 0.
					return zero;
				}
			}
		};
	}
}
