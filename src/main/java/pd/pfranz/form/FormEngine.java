/*
 * Loads a comma-delimited form definition into an ordered list of FormLine rows plus a table keyed
 * by each row's reference name, and evaluates row values for a Form at a given turn. readFile
 * reads the file and feeds each line through processLine, which handles backslash continuation,
 * the include and set directives and $name$ substitution before building a FormLine from the type
 * column. Computed rows hold a formula parsed into FormulaPiece objects that calcFormula folds
 * left to right, reading other rows from the Form, optionally one turn back or as a summed range.
 * The row list and the name table are replaced together whenever a read succeeds.
 */
package pd.pfranz.form;

import gub.Util;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import pd.pfranz.util.StringSplitter;
import pd.pfranz.util.ValueUtil;
import pd.sgbeal.file.DelimitedFile;
import pd.sgbeal.util.DelimitedLine;

public class FormEngine
	implements Serializable
{
	static final long serialVersionUID = 1445678L;

	/**
	 * A formula operand starting with this is read from the previous turn: prev_x reads x at turn
	 * - 1.
	 */
	public static final String PREVIOUS_TURN_PREFIX = "prev_";
	/**
	 * Includes a file resolved against the including file's directory, read with local false.
	 */
	public static final String INCLUDE_FILE_DIRECTIVE = "!include_file ";
	/**
	 * Includes a file from a fixed data directory, read with local true; neither include prefix is
	 * a prefix of the other, so the order of the checks does not matter.
	 */
	public static final String INCLUDE_DIRECTIVE = "!include ";
	/**
	 * Defines name=value for later $name$ substitution in the rest of this file and in files it
	 * includes.
	 */
	public static final String SET_DIRECTIVE = "!set ";


	/**
	 * Line prefix handed to DelimitedFile.readFileLinePrefix for every file read, included files
	 * too.
	 */
	String prefix;

	/**
	*	Create an engine from a file using the prefix in this engine.
	*/
	public FormEngine(String prefix, String fileName, String directory, boolean local)
	{
		this.prefix = prefix;
		readFile(fileName, directory, local);
	}

	/**
	*	Reads the specified file into this engine.
	*/
	public void readFile(String fileName, String directory, boolean local)
	{
		Vector newFormLines = null;

		try
		{
			// A fresh empty dictionary and continuation state for each top-level read, so set
			// values and a pending continued line never carry over between reads.
			newFormLines = readFile(new Hashtable(), fileName, directory, local, new ProcessLineState(), 0);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			// On a missing file both collections keep their previous contents.
			return;
		}
		formLines = newFormLines;

		if (formLines != null)
		{
			formLines.trimToSize();
			// Rebuilt from the vector; if two rows share a reference name, the later one wins here
			// while both stay in the vector.
			formLinesHash = new Hashtable();
			for (int i = 0; i < formLines.size(); i++)
			{
				FormLine fl = (FormLine)formLines.elementAt(i);
				formLinesHash.put(fl.getRefName(), fl);
			}
		}
		else
			formLinesHash = null;
	}

	/**
	*	Reads the specified file into a vector of form lines, numbered from firstLine on.
	*/
	protected Vector readFile(Hashtable dict, String fileName, String directory, boolean local, ProcessLineState state, int firstLine)
		throws FileNotFoundException
	{
		DelimitedFile formFile = new DelimitedFile(Util.getFullPath(directory, fileName, local), ",", false, local);
		formFile.readFileLinePrefix(prefix);

		List lines = formFile.getLines();
		Vector engineLines = new Vector();


		Hashtable dictionary;
		// Cloned so set lines in this file do not leak back to an including file, while the
		// includer's settings are still visible here.
		if (dict != null)
			dictionary = (Hashtable)dict.clone();
		else
			dictionary = new Hashtable();

		for (int i = 0; i < lines.size(); i++)
		{
			// firstLine plus the current output size becomes the next row's line number, so an
			// included file goes on from the including file's rows; the first part of a continued
			// line returns null and adds nothing.
			Vector el = processLine(dictionary, (DelimitedLine)lines.get(i), firstLine + engineLines.size(), directory, local, state);
			if (el != null)
				for (int j = 0; j < el.size(); j++)
				{
					engineLines.addElement(el.elementAt(j));
				}
		}
		return engineLines;
	}


	/**
	 * Turns one source line into zero or more FormLines: null for the first part of a continued
	 * line, an empty vector for directives, several rows for substituted or included text,
	 * otherwise at most one row built from the fields refName, name, type and default value.
	 */
	protected Vector processLine(Hashtable dictionary, DelimitedLine line, int index, String directory, boolean local, ProcessLineState state)
	{
		String refName = null;
		String name = null;
		String defValue = null;
		String type = "";
		Vector formula = null;
		Vector defaultValues = new Vector();

		if ((line == null) && (state.contiuingLine == null) )
			return defaultValues;

		if ( line == null)
			return defaultValues;

		String preParsedLine = line.getPreParsedLine();
		if ( preParsedLine != null)
		{
			// a trailing backslash continues the line on the next one
			if (preParsedLine.endsWith("\\"))
			{
				// Example: a line "X,\" followed by "Y" leaves "X," plus a newline here, which is
				// prepended to "Y" once a line without a trailing backslash arrives.
				if (state.contiuingLine != null)
					state.contiuingLine += preParsedLine.substring(0, preParsedLine.length() - 1) + "\n";
				else
					state.contiuingLine = preParsedLine.substring(0, preParsedLine.length() - 1)  + "\n";
				return null;
			}
			else
			{
				if (state.contiuingLine != null)
				{
					preParsedLine = state.contiuingLine + preParsedLine;
					state.contiuingLine = null;
				}
			}

			if (preParsedLine.startsWith(INCLUDE_FILE_DIRECTIVE) || preParsedLine.startsWith(INCLUDE_DIRECTIVE))
			{
				String m_directory;
				String m_fileName;
				if (preParsedLine.startsWith(INCLUDE_FILE_DIRECTIVE))
				{
					m_directory = directory;
					m_fileName = preParsedLine.substring(INCLUDE_FILE_DIRECTIVE.length()).trim();
				}
				else
				{
					m_directory = "data/sfbol";
					m_fileName = preParsedLine.substring(INCLUDE_DIRECTIVE.length()).trim();
				}

				Vector includedLines = null;
				try
				{
					// A new continuation state so an unfinished continuation ends with the
					// included file; a missing include is logged and contributes no rows.
					includedLines = readFile(dictionary, m_fileName, m_directory, preParsedLine.startsWith(INCLUDE_DIRECTIVE), new ProcessLineState(), index);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}

				if (includedLines != null)
					for (int j = 0; j < includedLines.size(); j++)
					{
						defaultValues.addElement(includedLines.elementAt(j));
					}
				return defaultValues;
			}
			else if (preParsedLine.startsWith(SET_DIRECTIVE))
			{
				String dictionaryLine = preParsedLine.substring(SET_DIRECTIVE.length()).trim();
				int equalsAt = dictionaryLine.indexOf("=");
				// A line without '=' or with '=' first defines nothing. Example: "!set n=5" maps n
				// to 5, and a later $n$ becomes 5.
				if (equalsAt > 0)
				{
					dictionary.put(dictionaryLine.substring(0, equalsAt), dictionaryLine.substring(equalsAt + 1));
				}
				return defaultValues;
			}
			else if (preParsedLine.indexOf("$") >= 0 || preParsedLine.indexOf("\n") >= 0)
			{
				// After substitution the text may hold several newline-separated lines from a
				// continuation or a multi-line value; each is re-parsed as its own comma-delimited
				// line with a shared fresh state, and index advances by the rows each yields so
				// line numbers stay consecutive. Joined text without a $ takes the same path.
				String preParsedNewLine = performSubstitution(dictionary, preParsedLine);
				Vector preParsedLines = StringSplitter.splitString(preParsedNewLine, "\n");
				ProcessLineState eachLineState;
				if (preParsedLines != null)
				{
					eachLineState = new ProcessLineState();
					for (int j = 0; j < preParsedLines.size(); j++)
					{
						Vector el = processLine(dictionary, new DelimitedLine((String)preParsedLines.elementAt(j), ","), index, directory, local, eachLineState);
						if (el != null)
						{
							for (int k = 0; k < el.size(); k++)
							{
								defaultValues.addElement(el.elementAt(k));
							}
							index += el.size();
						}
					}
				}
				return defaultValues;
			}
		}

		FormLine currentLine = null;

		// Fields past the fifth are ignored, and the fifth is read but not used.
		for (int field = 0; field < line.size(); field++)
		{
			switch(field)
			{
			case 0:
				refName = line.getElementAt(field);
				break;
			case 1:
				name = line.getElementAt(field);
				break;
			case 2:
				type = line.getElementAt(field);
				break;
			case 3:
				defValue = line.getElementAt(field);
				break;
			case 4:
				break;
			default:
				// ignore all other fields in the line
			}

		}

		// The first letter of the type picks the kind: E plain entry, M editable during a turn, L
		// editable until entered, C computed from the formula in the default column, R read-only
		// default value; any other letter, or no type field, yields no row.
		if (type.startsWith("E"))
			currentLine = new FormLine(index, refName, name);

		else if (type.startsWith("M"))
			currentLine = new FormLine(index, refName, name, true);

		else if (type.startsWith("L"))
			currentLine = new FormLine(index, refName, name, true, true);

		else if (type.startsWith("C"))
			currentLine = new FormLine(index, refName, name, defValue);

		else if (type.startsWith("R"))
			currentLine = new FormLine(index, refName, name, defValue, true);

		// Markers after the first character: '-' inverts colors, '=' centers, '+' puts text on the
		// opposite side, with '=' winning over '+'. Example: "C-=" is a computed, inverted,
		// centered row.
		if (currentLine != null && type.indexOf("-") > 0)
			currentLine.setInverse(true);

		if (currentLine != null)
		{
			if (type.indexOf("=") > 0)
				currentLine.setAlignment(FormulaViewAlignment.CENTER);
			else if (type.indexOf("+") > 0)
				currentLine.setAlignment(FormulaViewAlignment.OPPOSITE);
		}

		if (currentLine != null)
			defaultValues.addElement(currentLine);
		return defaultValues;
	}

	/**
	*	Replaces every $name$ with its dictionary value until no more replacements are made.
	*	Unknown names are dropped.
	*/
	protected String performSubstitution(Hashtable dictionary, String line)
	{
		// Each pass copies text outside $ pairs and replaces known names; the loop repeats while a
		// pass replaced something, so values that contain $name$ are expanded too. Example: with
		// a=x$b$ and b=y, "1$a$2" becomes "1x$b$2", then "1xy2", and a third pass finds nothing.
		boolean found = true;
		String preParsedNewLine = line;
		while (found)
		{
			found = false;
			int markerStart = -1;
			StringBuffer newPP = new StringBuffer(preParsedNewLine);
			StringBuffer finalPP = new StringBuffer();
			char buff[] = new char[newPP.length()];
			newPP.getChars(0, newPP.length(), buff, 0);

			for (int k = 0; k < newPP.length(); k++)
			{
				if (newPP.charAt(k) == '$')
				{
					if (markerStart >= 0)
					{
						String fieldName = new String(buff, markerStart + 1, k - (markerStart + 1));
						if (dictionary.containsKey(fieldName))
						{
							found = true;
							finalPP.append((String)dictionary.get(fieldName));
						}
						markerStart = -1;
					}
					else
					{
						// Characters are copied only while no marker is open, so text after an
						// unmatched final '$' is dropped.
						markerStart = k;
					}
				}
				else if (markerStart < 0)
					finalPP.append(newPP.charAt(k));
			}

			preParsedNewLine = finalPP.toString();
		}
		return preParsedNewLine;
	}

	public String getValue(String refName, Form form, int turn)
	{
		// Unknown names give null rather than an exception.
		if (!formLinesHash.containsKey(refName))
			return null;
		return ((FormLine)formLinesHash.get(refName)).getValue(this, form, turn);
	}


	public String getValue(int index, Form form, int turn)
	{
		return getFormLine(index).getValue(this, form, turn);
	}

	public int getNumberLines()
	{
		return formLines.size();
	}

	public FormLine getFormLine(int index)
	{
		return (FormLine)formLines.elementAt(index);
	}

	public FormLine getFormLine(String refName)
	{
		if (!formLinesHash.containsKey(refName))
			return null;
		return (FormLine)formLinesHash.get(refName);
	}


	private Hashtable formLinesHash = new Hashtable();
	private Vector formLines = new Vector();



	/**
	 * Carries a partly read continued line between processLine calls for one file.
	 */
	class ProcessLineState
	{
		String contiuingLine;
	}


	/**
	*	Provides formula recognized operands for using when evaluating a formula.
	*/
	public interface FormulaOperands
	{
		/**
		 * END marks the last piece of a formula, which has no following operator.
		 */
		static final int END = 0;
		static final int PLUS = 1;
		static final int MINUS = 2;
		static final int MULTIPLY = 3;
		static final int DIVIDE = 4;
	};

	/**
	*	 Provides formula recognized alignments for using when displaying a value.
	*/
	public interface FormulaViewAlignment
	{
		/**
		 * SAME is the alignment of rows with no alignment marker.
		 */
		static final int CENTER = 0;
		static final int SAME = 1;
		static final int OPPOSITE = -1;
	};


	/**
	 * One row of the form: its reference name, display name, kind flags, display options and, for
	 * computed rows, the parsed formula.
	 */
	public class FormLine
		implements Serializable
	{
		static final long serialVersionUID = 722998L;

		public FormLine(int lineNo, String refName, String name)
		{
			modifiableDuringTurn = false;
			computed = false;
			this.refName = refName;
			this.name = name;
			this.lineNo = lineNo;
		}

		public FormLine(int lineNo, String refName, String name, String defaultFormula)
		{
			this(lineNo, refName, name);
			computed = true;
			formula = processFormula(defaultFormula);
			modifiableDuringTurn = false;
		}

		public FormLine(int lineNo, String refName, String name, String defaultValue, boolean readOnly)
		{
			this(lineNo, refName, name);
			computed = false;
			this.defaultValue = defaultValue;
			// Read-only rows are never editable during a turn.
			modifiableDuringTurn = !readOnly;
			this.readOnly = readOnly;
		}

		public FormLine(int lineNo, String refName, String name, boolean modifiableDuringTurn)
		{
			this(lineNo, refName, name);
			this.modifiableDuringTurn = modifiableDuringTurn;
		}

		public FormLine(int lineNo, String refName, String name, boolean modifiableDuringTurn, boolean lockIfEnterred)
		{
			this(lineNo, refName, name, modifiableDuringTurn);
			this.lockIfEnterred = lockIfEnterred;
		}

		public boolean isComputed()
		{
			return computed;
		}

		public boolean isReadOnly()
		{
			return readOnly;
		}

		public boolean isInverse()
		{
			return inverse;
		}

		public void setInverse(boolean inverse)
		{
			this.inverse = inverse;
		}

		public boolean isCentered()
		{
			return alignment == FormulaViewAlignment.CENTER;
		}

		public boolean isOpposite()
		{
			return alignment == FormulaViewAlignment.OPPOSITE;
		}

		public void setAlignment(int alignment)
		{
			this.alignment = alignment;
		}

		/**
		 * Rows built with lockIfEnterred stay editable during a turn only until the form holds a
		 * non-empty saved value for them.
		 */
		public boolean isModifiableDuringTurn(Form inForm)
		{
			if (!modifiableDuringTurn)
				return false;

			if (lockIfEnterred && inForm.getDuringTurn())
			{
				String value = inForm.getSavedValue(refName);
				if ( (value != null) && (value.length() != 0) )
					return false;
				return true;
			}
			return modifiableDuringTurn;
		}

		public boolean isLockedIfEnterred()
		{
			return lockIfEnterred;
		}

		public String getRefName()
		{
			return refName;
		}

		public String getName()
		{
			return name;
		}

		public String getDefaultValue()
		{
			return defaultValue;
		}

		public Vector getFormula()
		{
			return formula;
		}

		public int getLineNo()
		{
			return lineNo;
		}

		/**
		 * Read-only rows return the default, plain rows the stored value for that turn and
		 * computed rows the formula result; any exception yields null.
		 */
		public String getValue(FormEngine engine, Form form, int turn)
		{
			try
			{
				if (readOnly)
					return defaultValue;
				if (!computed)
					return form.getStoredValue(refName, turn);
				return calcFormula(engine, form, turn);
			}
			catch (Throwable t)
			{
				return null;
			}
		}

		/**
		 * Evaluates strictly left to right with no precedence; each piece stores the operator that
		 * follows it, applied when the next value arrives. Example: a+b*c with 1, 2 and 3 gives 1,
		 * then 3, then 9, returned as "9.0".
		 */
		protected String calcFormula(FormEngine engine, Form form, int turn)
		{
			double result = 0;
			int operand = -1;
			for (int j = 0; j < formula.size(); j++)
			{
				FormLine.FormulaPiece f = (FormLine.FormulaPiece)formula.elementAt(j);
				double v = f.getValue(engine, form, turn);
				if (operand == FormulaOperands.PLUS)
					result += v;
				else if (operand == FormulaOperands.MINUS)
					result -= v;
				else if (operand == FormulaOperands.MULTIPLY)
					result *= v;
				else if (operand == FormulaOperands.DIVIDE)
					result /= v;
				else if (operand == -1)
					result = v;
				operand = f.getOperand();
			}
			return "" + result;
		}

		/**
		 * Pairs each value token with the operator after it; a second operator before the next
		 * value replaces the first, and the final value gets END. Example: "a+b" gives (a, PLUS),
		 * (b, END).
		 */
		private Vector processFormula(String def)
		{
			StringSplitter st = new StringSplitter(def, "+-*/", true);
			String cv = null;
			int operand = FormulaOperands.END;
			Vector f = new Vector();

			while (st.hasMoreTokens())
			{
				String tok = st.nextToken();
				if (tok.equals("+"))
					operand = FormulaOperands.PLUS;
				else if (tok.equals("-"))
					operand = FormulaOperands.MINUS;
				else if (tok.equals("*"))
					operand = FormulaOperands.MULTIPLY;
				else if (tok.equals("/"))
					operand = FormulaOperands.DIVIDE;
				else
					cv = tok;

				if ( (cv != null) && (operand != FormulaOperands.END) )
				{
					f.addElement(createFormulaPiece(cv, operand));
					cv = null;
					operand = FormulaOperands.END;
				}
			}

			if (cv != null)
				f.addElement(createFormulaPiece(cv, operand));

			return f;
		}

		/**
		 * Any token starting with sum( becomes a range sum; since the tokenizer splits on + - * /,
		 * a range name cannot contain them.
		 */
		private FormulaPiece createFormulaPiece(String in, int operand)
		{
			if (in.startsWith("sum("))
				return new SumFormulaPiece(in, operand);
			return new FormulaPiece(in, operand);
		}

		public class FormulaPiece
			implements FormulaOperands, Serializable
		{
			static final long serialVersionUID = 6346914L;

			public FormulaPiece(String refName, int operand)
			{
				this.refName = refName;
				this.operand = operand;
			}

			public String getRefName()
			{
				if (refName == null)
					return null;

				if (refName.startsWith(PREVIOUS_TURN_PREFIX))
				{
					return refName.substring(PREVIOUS_TURN_PREFIX.length());
				}
				return refName;
			}

			public int getOperand()
			{
				return operand;
			}

			/**
			 * Returns -1 for prev_ names so the lookup reads the previous turn.
			 */
			public int getTurnOffset()
			{
				if (refName == null)
					return 0;

				if (refName.indexOf(PREVIOUS_TURN_PREFIX) == 0)
				{
					return -1;
				}
				return 0;
			}

			public double getValue(FormEngine engine, Form form, int turn)
			{
				// Numeric literals are used as they are; other tokens are read from the form at
				// the turn shifted by the offset.
				if (ValueUtil.isDouble(getRefName()))
					return ValueUtil.getDoubleValue(getRefName());
				return ValueUtil.getDoubleValue(form.getValue(getRefName(), turn + getTurnOffset()));
			}

			protected String refName;
			protected int operand;
		}

		public class SumFormulaPiece
			extends FormulaPiece
		{
			static final long serialVersionUID = 702690L;

			public SumFormulaPiece(String refName, int operand)
			{
				super(refName, operand);
				processRefName();
			}

			/**
			 * Splitting sum(a:b) on '(', ':' and ')' leaves the start and end names as the second
			 * and third tokens; with fewer tokens both stay null and the sum is 0.
			 */
			protected void processRefName()
			{
				Vector tokens = StringSplitter.splitString(refName, "(:)");
				if ( (tokens == null) || (tokens.size() < 3))
					return;
				startRefName = (String)tokens.elementAt(1);
				endRefName = (String)tokens.elementAt(2);
			}

			/**
			 * Names resolve through the enclosing engine's table, not the engine argument, and the
			 * sum covers every row index from the start row's line number to the end row's
			 * inclusive. The token always starts with sum(, so the turn offset is 0.
			 */
			public double getValue(FormEngine engine, Form form, int turn)
			{
				double retValue = 0;
				if ( (startRefName == null) || (endRefName == null))
					return 0;
				FormLine startFormLine = getFormLine(startRefName);
				FormLine endFormLine = getFormLine(endRefName);
				if ( (startFormLine == null) || (endFormLine == null))
					return 0;
				for (int i = startFormLine.getLineNo(); i <= endFormLine.getLineNo(); i++)
					retValue += ValueUtil.getDoubleValue(form.getValue(i, turn + getTurnOffset()));
				return retValue;
			}

			String startRefName;
			String endRefName;
		}

		private String refName;
		private String name;
		private String defaultValue;
		private boolean modifiableDuringTurn;
		private boolean computed;
		private boolean readOnly;
		private boolean lockIfEnterred;
		private Vector formula;
		private int lineNo;
		private int alignment = FormulaViewAlignment.SAME;
		private boolean inverse;
	}
}
