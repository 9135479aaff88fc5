/*
 * Row-break marker for FormLayout, recognised by its type. Its setVisible override ignores every
 * call.
 */
package pd.jqualls.swing;

import javax.swing.JComponent;

/**
 * Dummy component used by {@link FormLayout FormLayout} to represent
 * a row division.
 */
public class NewLineComponent extends JComponent {
	
	public NewLineComponent() {
		super();
		this.setVisible(false);
	}

	public void setVisible(boolean b) {
		// Visibility changes are ignored
	}
}
