/*
 * Holds one row of a record definition as two positional Object arrays, one for key columns and
 * one for data columns, and reads or writes them by column name. Record sends each name to its Key
 * first and otherwise to its Data. Both inner classes ask the enclosing record's RecordDefinition
 * for the column's slot, its default value and its tuple encoding. Key and Data each write into
 * their own DatabaseEntry, so storing a record takes both writeIntoEntry calls on the same record
 * before the pair is put. The typed getters cast the stored object, so a value that was set must
 * match the column's declared class.
 */
package pd.berkley;

import com.sleepycat.je.DatabaseEntry;

import java.util.Date;

public class Record {
	RecordDefinition def;
	Key key;
	Data data;
	/**
	 * Creates a new record for the given definition.
	 */
	public static Record createRecord(RecordDefinition definition) {
		return new Record(definition);
	}

	protected Record(RecordDefinition def) {
		this.def = def;
		// Both arrays start filled with the per-type defaults from the definition, so getters work
		// before any value is set.
		key = new Key(def.createKeyColumns());
		data = new Data(def.createDataColumns());
	}

	protected Object getValue(String name) {
		// Key columns are checked first; a name in neither set falls through to Data, which throws
		// IllegalArgumentException.
		if (key.isColumn(name)) {
			return key.getValue(name);
		} else {
			return data.getValue(name);
		}
	}

	protected void setValue(String name, Object value) {
		if (key.isColumn(name)) {
			key.setValue(name, value);
		} else {
			data.setValue(name, value);
		}
	}
	/**
	 * Returns the definition associated to the record.
	 */
	public RecordDefinition getDefinition() { return def; }
	/**
	 * Returns the key object
	 */
	public Key getKey() { return key; }
	/**
	 * Returns the data object.
	 */
	public Data getData() { return data;}
	/**
	 * Returns the record back to default values.
	 *
	 */
	public void reset() { if (key != null) key.reset();  if (data != null) data.reset(); }

	/**
	 * Sets the value from its string form, converted as per the definition.
	 */
	public void setColumn(String name, String value) {
		// convertFromString returns null for an unknown name or for a type without a converter,
		// and that null then makes Data.setValue throw NullPointerException.
		setValue(name, getDefinition().convertFromString(name, value));

	}

	/**
	 * Returns an integer
	 */
	public int getInteger(String name) {
		// The cast fails with ClassCastException when the column holds another type, for instance
		// a Long column read with getInteger.
		return  ((Integer) getValue(name)).intValue();
	}
	/**
	 * Returns a Double
	 */
	public double getDouble(String name) {
		return  ((Double) getValue(name)).doubleValue();
	}
	/**
	 * Returns a long as per definition
	 */
	public long getLong(String name) {
		return	((Long) getValue(name)).longValue();
	}
	/**
	 * Returns a boolean
	 */
	public boolean getBoolean(String name) {
		return ((Boolean) getValue(name)).booleanValue();
	}
	/**
	 * Returns a date
	 */
	public Date getDate(String name) {
		return (Date) getValue(name);
	}
	/**
	 * Returns a string. toString is always called
	 */
	public String getString(String name) {
		// For a Date column this gives Date.toString, not the pattern that setColumn uses to parse
		// dates.
		return getValue(name ).toString();
	}

	/**
	 * Sets an integer
	 */
	public void setValue(String name, int value) {
		setValue(name, new Integer(value));
	}
	/**
	 * Sets a double
	 */
	public void setValue(String name, double value) {
		setValue(name, new Double(value));
	}
	/**
	 * Sets a long
	 */
	public void setValue(String name, long value) {
		setValue(name, new Long(value));
	}
	/**
	 * Sets a boolean
	 */
	public void setValue(String name, boolean value) {
		setValue(name, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Sets a string
	 */
	public void setValue(String name, String value) {
		setValue(name, (Object) value);
	}
	/**
	 * Sets a date
	 */
	public void setValue(String name, Date value) {
		setValue(name, (Object) value);
	}
	/**
	 * Holds the data columns of the record.
	 *
	 */
	public class Data {
		/**
		 * Slots follow the order in which columns of this kind appear in the definition; a null
		 * slot reads as the type default.
		 */
		protected Object[] cols;

		protected Data(Object[] cols) {
			this.cols = cols;
		}
		/**
		 * Returns it back to default values.
		 *
		 */
		public void reset() {
			if (cols == null) {
				return;
			}
			// A fresh default array replaces the old one rather than clearing it, so an array
			// passed earlier to setColumns is not modified.
			cols = getDefinition().createDataColumns();
		}

		/**
		 * Key overrides this with key offsets, which is how the inherited isColumn, getValue and
		 * setValue reach key slots instead of data slots.
		 */
		protected int getColumnNo(String name) {
			return getDefinition().getDataColumnNo(name);
		}
		/**
		 * Sets the columns.
		 */
		protected void setColumns(Object[] cols) {
			this.cols = cols;
		}

		/**
		 * Sets the value in the column
		 */
		public void setValue(String name, Object value) {
			int columnNo = getColumnNo(name);
			if (columnNo < 0) {
				throw new IllegalArgumentException("Column " + name + " is not part of the data");
			}
			if (value == null) {
				throw new NullPointerException("Column " + name + " can not be null");
			}
			cols[columnNo] = value;
		}

		/**
		 * Boolean to tell you if the name exists
		 */
		public boolean isColumn(String name) {
			return (getColumnNo(name) >= 0);
		}

		/**
		 * Get an object. Object should be converted to proper class
		 */
		public Object getValue(String name) {
			int columnNo = getColumnNo(name);
			if (columnNo < 0) {
				throw new IllegalArgumentException("Column " + name + " is not part of the data");
			}
			if (cols[columnNo] == null) {
				// A null slot, for example after reading an entry shorter than the column list,
				// yields the class default, such as 0 for a Long column.
				return getDefinition().getDefaultValue(name);
			} else {
				return cols[columnNo];
			}
		}

		/**
		 * Reads the entry as per the definition.
		 */
		public void readFromEntry(DatabaseEntry entry) {
			// The decoded array replaces cols wholesale; its length is the definition's data
			// column count.
			cols = getDefinition().readData(entry);
		}
		/**
		 * writes the entry as per the definition.
		 */
		public void writeIntoEntry(DatabaseEntry entry) {
			getDefinition().writeData(cols, entry);
		}
	}

	/**
	 * This is purely a key class. It will call getKeyColumnNo and getKey*
	 * @see Data
	 */

	public class Key extends Data {
		/**
		 * Storage and access rules are inherited; only the slot lookup and the entry encoding
		 * switch to the key columns.
		 */
		protected Key(Object[] cols) { super(cols); }
		public void reset() {
			if (cols == null) {
				return;
			}
			cols = getDefinition().createKeyColumns();
		}

		protected int getColumnNo(String name) {
			return getDefinition().getKeyColumnNo(name);
		}
		public void readFromEntry(DatabaseEntry entry) {
			cols = getDefinition().readKey(entry);
		}

		public void writeIntoEntry(DatabaseEntry entry) {
			// Key columns are encoded in definition order, so reading them back needs a definition
			// with the same columns in the same order.
			getDefinition().writeKey(cols, entry);
		}
	}
}
