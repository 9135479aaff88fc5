/*
 * Builds a form inside a Swing component from a delimited text file. The file is read with ';'
 * lines treated as comments. The component then gets a FormLayout, and each row is dispatched on
 * its first field, matched without case: LABEL, TEXT, NEWLINE or NOTHING. Each handler receives
 * the target component and the whole row, so further fields act as that command's arguments.
 */
package pd.sburleson.ui;

import java.io.FileNotFoundException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import pd.jqualls.swing.FormLayout;
import pd.jqualls.swing.NewLineComponent;
import pd.sgbeal.file.DelimitedFile;
import pd.sgbeal.util.DelimitedLine;

public class JQuallsFormLayoutLoader
	{
	////
	//// Reads the layout file and adds the described components; lines starting with ';' are comments
	////
	public void addFile(JComponent screenComponent,String fileName)
		{
		DelimitedFile file = new DelimitedFile(fileName);
		
		// Rows starting with ';' are treated as comments by DelimitedFile, so layout files can be
		// annotated.
		file.setCommentPrefix(";");
		
		try
			{
			// A missing file prints a message and returns before the layout is touched, leaving
			// the component as it was.
			file.readFile();
			}
		catch (FileNotFoundException e1)
			{
			System.err.println("The file " + fileName + " could not be found.");
			return;
			}

		// The layout is replaced only after a successful read, and components are added in row
		// order.
		screenComponent.setLayout(new FormLayout());
		
		for(int x = 0;x < file.getRowCount();x++)
			{
			DelimitedLine line = file.getRow(x);
			
			// Blank rows have no command field and produce nothing.
			if(line.size() == 0)
				{
				continue;
				}
			
			// Commands are compared ignoring case, so "label" and "LABEL" are the same;
			// unrecognised commands fall through all tests and are skipped.
			String command = line.elementAt(0);

			if(command.equalsIgnoreCase("LABEL"))
				{
				this.processLabel(screenComponent,line);
				continue;
				}
			
			if(command.equalsIgnoreCase("TEXT"))
				{
				this.processText(screenComponent,line);
				continue;
				}

			if(command.equalsIgnoreCase("NEWLINE"))
				{
				this.processNewLine(screenComponent,line);
				continue;
				}

			if(command.equalsIgnoreCase("NOTHING"))
				{
				this.processNothing(screenComponent,line);
				continue;
				}
			}
		}
		
	protected void processLabel(JComponent component,DelimitedLine line)
		{
		String labelText = "";
		
		// The second field is the label text; a LABEL row without one still adds an empty JLabel,
		// which takes up a place in the layout.
		if(line.size() > 1)
			{
			labelText = line.elementAt(1);
			}
			
		component.add(new JLabel(labelText));
		}

	protected void processText(JComponent component,DelimitedLine line)
		{
		///
		// Number of columns
		///
		int columns = 10;
		
		try
			{
			// The second field is the column count; text that is not a number falls back to 10.
			columns = Integer.parseInt(line.elementAt(1));
			}
		catch(NumberFormatException e)
			{
			//
			// Leave it to the default.
			//
			}
			
		JTextField field = new JTextField(columns);

		///
		// Next goes what it is tied to.
		///
		
		///
		// Not used now.
		///
		int ordinal = 1; 
		
		boolean expand = true;
		
		if((line.size() > 2) && (line.elementAt(2).equalsIgnoreCase("FALSE")))
			{
			expand = false;
			}
		
		// An expanding field takes the spare width of its row.
		if(expand)
			{
			component.add("HORIZONTAL",field);
			}
		else
			{
			component.add(field);
			}
		}

	protected void processNewLine(JComponent component,DelimitedLine line)
		{
		component.add(new NewLineComponent());
		}

	protected void processNothing(JComponent component,DelimitedLine line)
		{
		// An empty label fills one cell without showing anything.
		component.add(new JLabel());
		}
	}
