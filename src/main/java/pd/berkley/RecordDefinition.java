/*
 * Describes a record's columns as an ordered list of name, class and key flag, and maps those
 * columns to storage. The list can come from name=class lines in a file or stream, or from a List.
 * Static tables keyed by class hold a default value, a tuple binding and a string converter for
 * each type, and every definition shares them. Column positions are counted separately among key
 * columns and among data columns. Two DataTupleBinding instances serialize each subset, in
 * definition order, into a DatabaseEntry. Record relies on these lookups for its slots, defaults,
 * string parsing, reading and writing.
 */
package pd.berkley;

import com.sleepycat.bind.tuple.TupleBinding;
import com.sleepycat.bind.tuple.TupleInput;
import com.sleepycat.bind.tuple.TupleOutput;
import com.sleepycat.je.DatabaseEntry;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecordDefinition {
	/**
	 * Maps a column class to its ConvertFromString; a class missing here makes convertFromString
	 * return null.
	 */
	public final static HashMap stringConvertMap = new HashMap();
	/**
	 * Public and static, so a binding registered here applies to every definition; Byte,
	 * Character, Float and Short have defaults but no binding until registerCustomTuple adds one.
	 */
	public final static HashMap tupleMap = new HashMap();
	public final static HashMap defaultMap = new HashMap();
	static SimpleDateFormat dateFormat;
	ColumnDefinition[] colDefs;

	static {
		// The Date default below is one instance created when the class loads, and it is handed to
		// every record that takes the default.
		defaultMap.put(Long.class, new Long(0L));
		defaultMap.put(Integer.class, new Integer(0));
		defaultMap.put(Double.class, new Double(0F));
		defaultMap.put(Byte.class, new Byte((byte) 0));
		defaultMap.put(Character.class, new Character((char) 32));
		defaultMap.put(Float.class, new Float(0F));
		defaultMap.put(String.class, new String());
		defaultMap.put(Short.class, new Short((short) 0));
		defaultMap.put(Boolean.class, Boolean.FALSE);
		defaultMap.put(Date.class, new Date());
		tupleMap.put(String.class, new StringTupleBinding());
		tupleMap.put(Long.class, new LongTupleBinding());
		tupleMap.put(Double.class, new DoubleTupleBinding());
		tupleMap.put(Integer.class, new IntegerTupleBinding());
		tupleMap.put(Date.class, new DateTupleBinding());
		tupleMap.put(Boolean.class, new BooleanTupleBinding());
		stringConvertMap.put(String.class, new StringConvert());
		stringConvertMap.put(Long.class, new LongConvert());
		stringConvertMap.put(Double.class, new DoubleConvert());
		stringConvertMap.put(Integer.class, new IntegerConvert());
		stringConvertMap.put(Date.class, new DateConvert());
		stringConvertMap.put(Boolean.class, new BooleanConvert());
		// Uses SimpleDateFormat's default pattern and locale; this one instance is shared by all
		// DateConvert calls.
		dateFormat = new SimpleDateFormat();
	}

	/**
	 * This is a central method for converting strings fields in a computer readable format
	 * Example would be putting a string such as 5.00 and converting it to a double in the map.
	 * Use that object from the map.
	 *
	 * @param name must match the definition
	 * @param s value as string
	 * @return computer readable object
	 */
	public Object convertFromString(String name, String s) {
		// The first column with a matching name wins and the key flag plays no part, so key and
		// data columns are both found.
		for (int i = 0; i < colDefs.length; i++) {
			if (colDefs[i].getName().equals(name)) {
				ConvertFromString c = (ConvertFromString) stringConvertMap.get(colDefs[i].getClassType());
				if (c != null) {
					return c.convert(s);
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Place to register custom map types.
	 */
	public static void registerCustomTuple(Class c, TupleBinding tb) {
		// Replaces any existing binding for the class, including the built-in ones.
		tupleMap.put(c, tb);
	}
	/**
	 * Place to unregister custom map types.
	 */
	public static void unregisterCustomTuple(Class c) {tupleMap.remove(c); }
	/**
	 * gets the tuple as per the class type
	 */
	public static TupleBinding getTupleBinding(Class c)	{ return (TupleBinding) tupleMap.get(c); }



	static class StringConvert implements ConvertFromString {public Object convert(String s) {return s;} }
	static class DateConvert implements ConvertFromString {
		public Object convert(String s) {
			try {
				// Text that the shared format cannot parse becomes the current time instead of
				// raising an error.
				return dateFormat.parse(s);
			} catch (Throwable t) {
				return new Date();
			}
		}
	}

	static class BooleanConvert implements ConvertFromString {
		public Object convert(String s) {
			try {
				// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
				// become false without an exception.
				return Boolean.valueOf(s);
			} catch (Throwable t) {
				return Boolean.FALSE;
			}
		}
	}
	static class LongConvert  implements ConvertFromString {
		public Object convert(String s) {
			try {
				// Non-numeric text, such as "5.00" for a Long column, falls back to 0 here; the
				// integer converter below behaves the same way.
				return Long.valueOf(s);
			} catch (Throwable t) {
				return new Long(0);
			}
		}
	}
	static class IntegerConvert implements ConvertFromString {
		public Object convert(String s) {
			try {
				return Integer.valueOf(s);
			} catch (Throwable t) {
				return new Integer(0);
			}
		}
	}
	static class DoubleConvert implements ConvertFromString {
		public Object convert(String s) {
			try {
				return Double.valueOf(s);
			} catch (Throwable t) {
				return new Double(0);
			}
		}
	}
	static class StringTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) { return tupleInput.readString(); }
		public void objectToEntry(Object obj, TupleOutput tupleOutput)  { tupleOutput.writeString((String)obj); }
	}
	static class LongTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) { return new Long(tupleInput.readLong()); }
		public void objectToEntry(Object obj, TupleOutput tupleOutput) { tupleOutput.writeLong (((Long)obj).longValue()); }
	}
	static class IntegerTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) { return new Integer(tupleInput.readInt()); }
		public void objectToEntry(Object obj, TupleOutput tupleOutput) { tupleOutput.writeInt (((Integer)obj).intValue());}
	}
	static class BooleanTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) { return tupleInput.readBoolean(); }
		public void objectToEntry(Object obj, TupleOutput tupleOutput) { tupleOutput.writeBoolean (((Boolean)obj).booleanValue());}
	}
	static class DateTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) { return new Date(tupleInput.readLong()); }
		public void objectToEntry(Object obj, TupleOutput tupleOutput) { tupleOutput.writeLong (((Date)obj).getTime());}
	}
	static class DoubleTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) { return new Double(tupleInput.readDouble()); }
		public void objectToEntry(Object obj, TupleOutput tupleOutput) { tupleOutput.writeDouble (((Double)obj).doubleValue());}
	}
	/**
	 * Encodes or decodes only the columns whose key flag equals the field key, packed in
	 * definition order into one tuple.
	 */
	class DataTupleBinding extends TupleBinding {
		boolean key;

		public DataTupleBinding(boolean key) { this.key = key; }
		public Object entryToObject(TupleInput tupleInput) {
			// Sized to the count of matching columns, so k indexes the same slots that getColumnNo
			// numbers for that kind.
			Object[] cols = new Object[getNumOfColumns(key)];
			int k = 0;
			for (int i = 0; i < colDefs.length; i++) {
				// When the tuple runs out early, the remaining slots stay null, and Data.getValue
				// later reports their defaults.
				if (tupleInput.available() <= 0) {
					break;
				}
				if (colDefs[i].isKey() == key) {
					try {
						// A class without a binding gets null here; the resulting exception is
						// printed, the slot stays null, and k still advances so later columns keep
						// their positions.
						cols[k] = getTupleBinding(colDefs[i].getClassType()).entryToObject(tupleInput);
					} catch (Throwable t) {
						System.err.println("classType = " + colDefs[i].getClassType().getName());
						System.err.println("colNo = " + k + " i = " + i);
						t.printStackTrace();
					}
					k++;
				}
			}
			return cols;
		}

		public void objectToEntry(Object obj, TupleOutput tupleOutput) {
			Object[] cols = (Object[])obj;

			int k = 0;
			for (int i = 0; i < colDefs.length; i++) {
				if (colDefs[i].isKey() == key) {
					try {
						// cols[k] must match the column class, such as a Long for a Long column,
						// or the cast inside the binding fails. Nothing would be written for that
						// column and later columns would shift, so the write fails instead.
						getTupleBinding(colDefs[i].getClassType()).objectToEntry(cols[k], tupleOutput);
					} catch (Throwable t) {
						System.out.println("classType = " + colDefs[i].getClassType().getName());
						System.err.println("colNo = " + k + " i = " + i);
						t.printStackTrace();
						throw new IllegalArgumentException("Column " + colDefs[i].getName() + " can not be written", t);
					}
					k++;
				}
			}
		}
	}
	/**
	 * One binding per subset, created per definition because both read this instance's colDefs.
	 */
	TupleBinding keyTuple = new DataTupleBinding(true);
	TupleBinding dataTuple = new DataTupleBinding(false);

	interface ConvertFromString {
		public Object convert(String s);
	}

	public RecordDefinition(InputStream is) throws BadRecordDefinitionException {
		readDefinition(is);
		checkDefinition();
	}

	public RecordDefinition(String file) throws BadRecordDefinitionException {
		readDefinition(file);
		checkDefinition();
	}

	public RecordDefinition(List definition) throws BadRecordDefinitionException	{
		colDefs = (ColumnDefinition[]) definition.toArray(new ColumnDefinition[0]);
		checkDefinition();
	}

	/**
	 * A definition needs at least one key column and at least one data column.
	 */
	protected void checkDefinition() throws BadRecordDefinitionException {
		if (colDefs == null) throw new BadRecordDefinitionException("No Columns Defined");
		if (getNumOfKeyColumns() == 0) throw new BadRecordDefinitionException("No Key Columns Defined");
		if (getNumOfDataColumns() == 0) throw new BadRecordDefinitionException("No Data Columns Defined");
	}

	protected void readDefinition(String file) {
		try {
		readDefinition(new BufferedInputStream(new FileInputStream(file)));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	protected void readDefinition(InputStream is) {
		try {
		DataInputStream in = new DataInputStream(is);
		ArrayList colD = new ArrayList();
		String temp = null;
		while ((temp = in.readLine()) != null) {
			// Lines without "=" or starting with it are skipped, such as blank lines.
			if (temp.indexOf("=") > 0) {
				ColumnDefinition col = new ColumnDefinition();
				// processLine throws for an unknown class name; the catch below prints the error,
				// reading stops there and no columns are kept.
				col.processLine(temp);
				colD.add(col);
			}
		colDefs = (ColumnDefinition[]) colD.toArray(new ColumnDefinition[0]);
		}
		} catch (Throwable t) { t.printStackTrace(); colDefs = null; }
	}

	public void writeDefinition(String file) throws IOException {
		BufferedWriter outstream = new BufferedWriter(new FileWriter(file));
		try {
			for (int i = 0; i < colDefs.length; i++) {
				// Writes the same name=class form that processLine reads, with a trailing "*" for
				// key columns, so a written file loads back into the same columns.
				outstream.write(colDefs[i].createLine());
				outstream.newLine();
			}
		} catch (IOException e) {
			//Allow error to flow
			throw e;
		} finally {
			outstream.close();
		}
	}

	public ColumnDefinition[] getColumnDefinitions() {return colDefs; }

	/**
	 * Offsets count only earlier columns of the requested kind. With race*, type*, description and
	 * maxspeed, getColumnNo("maxspeed", false) passes two key columns and one data column and
	 * returns 1. Asking for race as a data column returns -1, because the name matched a key
	 * column.
	 */
	protected final int getColumnNo(String name, boolean key) {
		int koffset = 0, doffset = 0;
		for (int i = 0; i < colDefs.length; i++) {
			if (name.equals(colDefs[i].getName())) {
				if (colDefs[i].isKey() == key) {
					return key ? koffset : doffset;
				} else {
					return -1;
				}
			}
			if (colDefs[i].isKey()) {
				koffset++;
			} else {
				doffset++;
			}
		}
		return -1;
	}

	protected final Object getDefaultValue(String name) {
		for (int i = 0; i < colDefs.length; i++) {
			if (name.equals(colDefs[i].getName())) {
				// Classes absent from defaultMap give null here, which Data.getValue then returns
				// as is.
				return defaultMap.get(colDefs[i].getClassType())	;
			}
		}
		return null;
	}

	public int getKeyColumnNo(String name) { return getColumnNo(name, true); }
	public int getDataColumnNo(String name) { return getColumnNo(name, false); }
	protected final int getNumOfColumns(boolean key) {
		if (colDefs == null) {
			return 0;
		}
		int rez = 0;
		for (int i = 0; i < colDefs.length; i++) {
			if (colDefs[i].isKey() == key) {
				rez++;
			}
		}
		return rez;
	}

	public int getNumOfKeyColumns() { return getNumOfColumns(true); }
	public int getNumOfDataColumns() { return getNumOfColumns(false); }
	public int getNumOfColumns() {
		return colDefs == null ? 0 : colDefs.length;
	}
	protected final Object[] createColumns(boolean key) {
		Object[] colData = new Object[getNumOfColumns(key)];
		int k = 0;
		for (int i = 0; i < colDefs.length; i++) {
			if (colDefs[i].isKey() == key) {
				try {
					// Types without a default are built with their public no-argument constructor;
					// when that fails the slot stays null and k still moves on, so later columns
					// keep their positions.
					Object o = defaultMap.get(colDefs[i].getClassType());
					if (o == null) {
						o = (colDefs[i].getClassType()).newInstance();
					}
					colData[k] = o;
				} catch (Throwable t) {
					t.printStackTrace();
				}
				k++;
			}
		}
		return colData;
	}

	public Object[] createKeyColumns() {return createColumns(true); }
	public Object[] createDataColumns() {return createColumns(false); }
	protected final Object[] read(DatabaseEntry dbe, boolean key) {
		Object[] dbData = new Object[getNumOfColumns(key)];
		int k = 0;
		for (int i = 0; i < colDefs.length; i++) {
			if (colDefs[i].isKey() == key) {
				try {
					dbData[k] = getTupleBinding(colDefs[i].getClassType()).entryToObject(dbe);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				k++;
			}
		}
		return dbData;
	}

	/**
	 * The returned array has the key column count as its length and follows the order that
	 * getKeyColumnNo numbers.
	 */
	public Object[] readKey(DatabaseEntry dbe)  { return (Object[])keyTuple.entryToObject(dbe); }

	public Object[] readData(DatabaseEntry dbe) { return (Object[])dataTuple.entryToObject(dbe); }

	protected final void write(Object[] cols, DatabaseEntry dbe, boolean key) {
		int k = 0;
		for (int i = 0; i < colDefs.length; i++) {
			if (colDefs[i].isKey() == key) {
				try {
					getTupleBinding(colDefs[i].getClassType()).objectToEntry(cols[k],dbe);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				k++;
			}
		}
	}

	public void writeKey(Object[] cols, DatabaseEntry dbe) { keyTuple.objectToEntry(cols, dbe); }

	public void writeData(Object[] cols, DatabaseEntry dbe) { dataTuple.objectToEntry(cols, dbe); }

	public static class ColumnDefinition {

		private String name;
		private Class classType;
		private boolean isKey;

		public ColumnDefinition() {}
		public ColumnDefinition(String name, Class classType) {
			this(name, classType, false);
		}

		public ColumnDefinition(String name, Class classType, boolean key)	{
			this.name = name;
			this.classType= classType;
			isKey = key;
		}

		public String getName() { return name; }
		public Class getClassType() { return classType; }
		public boolean isKey() { return isKey; }
		public void processLine(String line)	 {
				// Splits at the first "=", so "race=java.lang.String*" gives the name race, the
				// class String and the key flag from the trailing asterisk.
				int pos = line.indexOf("=");
				if (pos < 0) {
					throw new IllegalArgumentException("The line needs an equals");
				}
				name = line.substring(0,pos);
				String clazz = line.substring(pos + 1);
				if (clazz.endsWith("*")) {
					isKey = true;
					clazz = clazz.substring(0, clazz.length() - 1);
				}
				try {
					// Needs a fully qualified name; a bare "String" fails and is reported as an
					// invalid class.
					classType = Class.forName( clazz);
				} catch (Throwable t) {
					throw new IllegalArgumentException("Invalid Class " + clazz);
				}
		}
		public String createLine() {
			StringBuffer sb = new StringBuffer();
			sb.append(name);
			sb.append("=");
			sb.append(classType.getName());
			if (isKey) {
				sb.append("*");
			}
			return sb.toString();
		}
	}
}
