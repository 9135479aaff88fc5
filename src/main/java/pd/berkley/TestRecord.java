/*
 * Runs a small round trip against Berkeley DB Java Edition. It opens an environment in a fixed
 * directory, builds a four-column definition with two string key columns, opens the database named
 * test and fills a record's key. Only when doUpdate is false does it also fill the data columns,
 * encode key and data into two entries and put them. The database is closed in the finally block
 * before closeEnvironment shuts down the environment.
 */
package pd.berkley;

import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import com.sleepycat.je.Transaction;

import pd.berkley.RecordDefinition.ColumnDefinition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestRecord  {

	 static Transaction myTrans;
	 static Environment myDbEnvironment ;
	 static EnvironmentConfig envConfig;
	 static void initEnvironment(String dir) {
		 try {
			 envConfig = new EnvironmentConfig();
			 envConfig.setAllowCreate(true);
			 myDbEnvironment = new Environment(new File(dir), envConfig);

		 } catch (DatabaseException dbe) {
			 // A failure is only printed, which leaves myDbEnvironment null; openDatabase then
			 // throws NullPointerException, and main catches and prints it.
			 dbe.printStackTrace();
		 }
	 }

	 static Database openDatabase (String name) throws DatabaseException {
			DatabaseConfig dbConfig = new DatabaseConfig();
			// Create the database if it does not already exist.
			dbConfig.setAllowCreate(true);
			return myDbEnvironment.openDatabase(myTrans, name, dbConfig);
	 }

	 static void closeEnvironment(){
		 try {
			 if (myDbEnvironment != null) {
				 // Flushes to disk, then compresses and cleans the log before closing, so the
				 // environment files are left compact.
				 myDbEnvironment.sync();
				 myDbEnvironment.compress();
				 myDbEnvironment.cleanLog();
				 myDbEnvironment.close();
			 }
		 } catch (DatabaseException dbe) {
			 dbe.printStackTrace();
	   }
	 }

	 public static void main(String[] args) {
		 Database db = null;
	 	 initEnvironment("C:/TestRecordDB");
	 	 boolean doUpdate = true;
	 	 List l= new ArrayList();

	 	// race and type form the key, while description and maxspeed are data, which gives the one
	 	// key and one data column that checkDefinition requires.
	 	l.add(new ColumnDefinition("race", String.class, true));
	 	l.add(new ColumnDefinition("type", String.class, true));
	 	l.add(new ColumnDefinition("description", String.class));
	 	l.add(new ColumnDefinition("maxspeed", Long.class));
	 	 RecordDefinition rd = null;
	 	 try {
	 		 rd = new RecordDefinition(l);
	 	 } catch (Throwable t) {
	 		 t.printStackTrace();
	 		return;
	 	 }

	 	Record rec = Record.createRecord(rd);
		DatabaseEntry key = new DatabaseEntry();
		DatabaseEntry data = new DatabaseEntry();
		try {
			db = openDatabase("test");
			if (myTrans != null) myTrans.commit();

			rec.setValue("race", "Federation");
			rec.setValue("type", "CA");
			if (!doUpdate) {

				rec.setValue("description", "Heavy Cruiser");
				// The long overload stores a Long to match the maxspeed column; passing 10 would
				// pick the int overload, store an Integer and make the Long binding's cast fail on
				// write.
				rec.setValue("maxspeed", 10L);
				// Key and data are encoded into separate entries, matching the separate key and
				// data arguments of put.
				rec.getKey().writeIntoEntry(key);
				rec.getData().writeIntoEntry(data);
				db.put(null, key, data);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try { if (db != null) db.close(); } catch (DatabaseException dbe) { dbe.printStackTrace(); }
		}
		closeEnvironment();
    }

}
