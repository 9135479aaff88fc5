/*
 * Table model over a Form: column 0 holds row names and each further column one turn, shifted by
 * the form's turn offset. Only the current turn's column is editable, subject to read-only and
 * during-turn rules; edits go to the form and then refresh the computed rows. Turn and mode
 * changes fire a structure change so the table rebuilds its columns.
 */
package pd.pfranz.form;

import javax.swing.table.AbstractTableModel;

public class FormTableModel
	extends AbstractTableModel
{
	/**
	*	Default constructor.
	*/
	public FormTableModel()
	{
		System.out.println("Default Constructor called");
	}

	/**
	*	Create a form table model using the specified prefix, file name, directory and local flag
	*/
	public FormTableModel(String prefix, String fileName, String directory, boolean local)
	{
		form = new Form(prefix, fileName, directory, local);
	}


	public FormTableModel(Form form)
	{
		this.form = form;
	}

	public Form getForm()
	{
		return form;
	}

	public void setForm(Form newForm)
	{
		form = newForm;
		fireTableStructureChanged();
	}

	public void toggleDuringTurn()
	{
		setDuringTurn(!getDuringTurn());
	}

	public void setDuringTurn(boolean inDuringTurn)
	{
		boolean old = getDuringTurn();
		form.setDuringTurn(inDuringTurn);
		if (old != inDuringTurn)
			fireTableStructureChanged();
	}

	public boolean getDuringTurn()
	{
		return form.getDuringTurn();
	}

	public void startTurn()
	{
		form.startTurn();
		fireTableStructureChanged();
	}

	// The name of the columns
	public String getColumnName(int column)
	{
		if (column == 0)
			return "Name";

		// Header numbers run one above the turn passed to getValue: with offset 0, column 1 reads
		// "Turn #1" and shows turn 0.
		return "Turn #" + (column + form.getTurnOffset());
	}

	//The number of columns in the model.
	public int getColumnCount()
	{
		if (form == null)
			return 0;
		return form.getNumberOfTurns() + 1;
	}


	//The number of rows in the model.
	public int getRowCount()
	{
		if (form == null)
			return 0;
		return form.getNumberOfLines();
	}


	//The value for the cell at columnIndex and rowIndex.
	public Object getValueAt(int row, int col)
	{
		if (col == 0)
			return form.getLine(row).getName();
		return form.getValue(row, form.getTurnOffset() + col - 1);
	}

	//Returns true if the cell at rowIndex and columnIndex
	//is editable.
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (columnIndex == 0)
			return false;

		// Only column getTurnIndex() + 1, the form's current turn, can be edited.
		if (form.getTurnIndex() != columnIndex - 1)
			return false;

		if (form.getLine(rowIndex).isReadOnly())
			return false;

		if (getDuringTurn() && !form.isModifiableDuringTurn(rowIndex))
			return false;

		return true;
	}

	public void reCalculate()
	{
		for (int i = 0; i < form.getNumberOfLines(); i++)
			if (form.getLine(i).isComputed())
				fireTableCellUpdated(i, form.getNumberOfTurns()); //updates the last turn column
	}
	//The display text for value can change if value changes so fire an event.
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		if (columnIndex == 0)
			return;

		if (form.getLine(rowIndex).isComputed())
			return;

		// No column is passed, so which turn receives the value is decided by Form.setValue.
		form.setValue(rowIndex, (String)value);
		reCalculate();
	}

	private Form form;
}
