/*
 * Lets a JComboBox jump to items by typed prefix. As its key selection manager, it gathers
 * keystrokes into a search string and picks the first model element whose toString starts with it,
 * ignoring case. A pause longer than the lap time starts a new string, and backspace shortens it.
 * When the editor is a JTextField, it also installs a document that drops null inserts, plus an
 * action listener that completes the editor text to the first matching item. The constructor calls
 * init, so creating an instance is enough to wire everything up.
 */
package pd.sburleson.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ComboBoxAutoCompleter implements JComboBox.KeySelectionManager
	{
	/**
	 * Combo box this manager is registered on; init also reads its editor.
	 */
	private JComboBox comboBox;
	/**
	 * Prefix typed so far; it stays null until the first key arrives.
	 */
	private String searchFor;
	/**
	 * Time in milliseconds of the last key handled, compared with the next key's time to decide
	 * whether the search continues.
	 */
	private long lap;
	/**
	 * Default gap in milliseconds: keys at 0 and 900 ms continue one search, while keys at 0 and
	 * 1200 ms make the second key start over.
	 */
	private long lapTime = 1000;

	///
	/// Accessor for the allowed time between the last matched key and the current matched key,
	/// the search is reset if the lapTime is exceeded.
	///
	public long getLapTime()
		{
		return(this.lapTime);
		}

	////
	//// Allows an override of the default lap time between key strokes
	////
	public void setLapTime(long lapTime)
		{
		this.lapTime = lapTime;
		}

	////
	//// Document for an editable JComboBox that ignores null inserts.
	////
	public class CBDocument extends PlainDocument
		{
		/**
		 * A null string returns before reaching PlainDocument, so the insert is dropped without
		 * changing the text.
		 */
		public void insertString(int offset,String str,AttributeSet a) throws BadLocationException
			{
			if(str == null)
				{
				return;
				}
			
			super.insertString(offset,str,a);
			}
		}


	///
	/// Once you create a Jcombo box, just call this with your instance
	///
	public static void addCompleter(JComboBox comboBox)
		{
		// Delegates with the same 1000 ms gap as the field default.
		ComboBoxAutoCompleter.addCompleter(comboBox,1000);
		}

	///
	/// Once you create a Jcombo box, just call this with your instance
	///
	public static void addCompleter(JComboBox comboBox,int lapTime)
		{
		(new ComboBoxAutoCompleter(comboBox)).setLapTime(lapTime);
		}
		
	/**
	 * The combo box keeps this object as its key selection manager, so the caller does not need to
	 * hold a reference to it.
	 */
	public ComboBoxAutoCompleter(JComboBox comboBox)
		{
		this.comboBox = comboBox;

		this.init();
		}

	////
	//// Called when a combo box is selected and a key is pressed.  It does not matter if the combo box
	//// is editable or not.  If not editable is is mean to imitate a text window.  If editable it is meant
	//// to imitate a text window that rolls between options.
	////
	public int selectionForKey(char keyChar,ComboBoxModel model)
		{
		// Wall-clock milliseconds, compared against lap plus the lap time below.
		long time = (new Date()).getTime();

		//
		// Deletes can not begin a search, they truncate the existing search.
		//
		if((this.searchFor != null) && (keyChar == 8) && (this.searchFor.length() > 0))
			{
			// Char 8 is backspace; it drops the last character, so "abc" becomes "ab", and the
			// shorter prefix is searched again.
			this.searchFor = this.searchFor.substring(0,this.searchFor.length()-1);
			}
		else
			{
			//
			// No search yet or a long gap from this lap ends the current search.
			//
			if((this.searchFor == null) || ((this.lap + this.getLapTime()) < time))
				{
				// Starts a fresh one-character prefix, so after a pause typing "b" jumps to the
				// first item beginning with b.
				this.searchFor = "" + keyChar;
				}
			else
				{
				// Within the lap time, keys extend the prefix: "c" then "h" typed quickly search
				// for "ch".
				this.searchFor = this.searchFor + keyChar;
				}
			}

		// Updated for every key, backspace included, so each key restarts the timeout window.
		this.lap = time;
		
		//
		// Iterate through all values to see if prefix found.
		//
		for(int x = 0;x < model.getSize();x++)
			{
			// Matching uses each element's toString, not the element itself.
			String elementText = model.getElementAt(x).toString();
			
			if(elementText.toLowerCase().toLowerCase().startsWith(this.searchFor.toLowerCase()))
				{
				// The first match in model order wins, even when later items also match.
				return(x);
				}
			}
		
		// Returning -1 tells JComboBox that nothing matched, so the selection is left unchanged.
		return(-1);
		}

	////
	//// Turns on the listeners.
	////
	protected void init()
		{
		///
		/// Starting values.
		///
		this.lap = (new Date()).getTime();
		
		///
		// Ties this object into the combobox for searching.
		///
		this.comboBox.setKeySelectionManager(this);
		
		///
		/// Only add the document model stuff when the editor is a text field
		///
		if((this.comboBox.getEditor() != null) && (this.comboBox.getEditor().getEditorComponent() instanceof JTextField))
			{
			// The instanceof test above guarantees this cast; combo boxes with other editors get
			// only the key selection manager.
			final JTextField text = ((JTextField)this.comboBox.getEditor().getEditorComponent());
			
			if(text != null)
				{
				////
				//// Sets the new CB document.
				////
				text.setDocument(new CBDocument());
				
			
				////
				//// Code for maintaining case, only when the user types in the text field.
				////
				this.comboBox.addActionListener(new ActionListener()
					{
					// Runs on each combo box action, reads the current editor text and completes
					// it to the first item that starts with it, ignoring case.
					public void actionPerformed(ActionEvent evt)
						{
						JTextField text = ((JTextField)ComboBoxAutoCompleter.this.comboBox.getEditor().getEditorComponent());
						String search = text.getText();
						ComboBoxModel model = ComboBoxAutoCompleter.this.comboBox.getModel();

						///
						/// Iterate over the data.
						///
						for(int x = 0;x < model.getSize();x++)
							{
							String element = model.getElementAt(x).toString();
							
							if(element.toLowerCase().startsWith(search.toLowerCase()))
								{
								// Replaces the typed text with the item's own spelling, so typing
								// "new y" becomes "New York".
								text.setText(element);

								//
								// Highlight the selection.
								//
								text.setSelectionStart(search.length());
								// Selects the completed tail; for "new y" to "New York" that is
								// offsets 5 to 8, so further typing replaces the suggestion.
								text.setSelectionEnd(element.length());
								// Stops at the first match; if no item matches, the editor text
								// stays as typed.
								break;
								}
							}
						}
					});
				}
			}
		}
	}
