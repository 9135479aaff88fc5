/*
 * Copies rows between CSV data and a Berkeley DB JE database, using a RecordDefinition to build a
 * Record whose key and data parts are serialized into database entries. The two load methods read
 * CSV text from a file or a string and fill the record column by column for each row. Columns
 * whose header starts with "@" take the contents of a named file. Each row is then put into the
 * database. The extract method walks the database with a cursor and prints a header line plus one
 * line per record. Every call opens its own Environment and Database and closes both in finally
 * blocks, syncing the environment before closing it.
 */
package pd.berkley;

import com.sleepycat.je.Cursor;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import com.sleepycat.je.LockMode;
import com.sleepycat.je.OperationStatus;
import com.sleepycat.je.Transaction;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import pd.pfranz.util.ReaderUtil;
import pd.pfranz.util.StringSplitter;
import pd.sgbeal.file.DelimitedFile;

public class CSVUtil {
    /**
     * Everything here is static, so no instances are made.
     */
    private CSVUtil() {

    }

    /**
     * Parses the args in one of two formats
     * <p/>
     * 1) -load [csv]
     * 2) -extract [out csv]
     * -env [home]
     * -table [name]
     * -recdef [definition]
     * -basedir [base dir for columns marked as files]
     * -trans [true to run transactional]
     * -date_format [date format used when extracting]
     *
     * @param args see above
     */
    public static void main(String[] args) {
        HashMap params = processArgs(args);

        // Any failure is only printed; when "load" and "extract" are both given, load runs, and
        // when neither is given nothing happens.
        try {
            if (params.containsKey("load")) {
                loadFromCSV((String) params.get("env"), (String) params.get("table"),
                        (String) params.get("recdef"), (String) params.get("load")
                        , "true".equals(params.get("trans")), (String) params.get("basedir"));
            } else if (params.containsKey("extract")) {
                extractIntoCSV((String) params.get("env"), (String) params.get("table"),
                        (String) params.get("recdef"), (String) params.get("extract"),
                        "true".equals(params.get("trans")), (String) params.get("date_format"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Each "-name" token takes the next token as its value, e.g. ["-load","a.csv","-trans","true"]
     * gives {load=a.csv, trans=true}. The next token is consumed even if it starts with "-", a
     * final flag with no value is dropped, and a repeated key keeps its last value.
     */
    protected static HashMap processArgs(String[] args) {
        HashMap map = new HashMap();

        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-")) {
                String key = args[i].substring(1);
                if (i + 1 < args.length) {
                    map.put(key, args[++i]);
                }
            }
        }

        return map;
    }

    /**
     * Given:
     * envHome - the Berkley DB environment directory
     * tableName - the name of the table to write the contents to
     * recordDefPath - if null, then it is assumed to be [envHome]/[tableName].col_def
     * csvPath - the location of a CSV file containing the contents to load into the database
     * active - specifies if the database should operation in transactional mode
     * baseDirectory - the directory to alter for columns marked as containing just a filename. It will assume
     * that this file's contents is actually the data.
     *
     * @param envHome
     * @param tableName
     * @param recordDefPath
     * @param csvPath
     * @param active
     * @param baseDirectory
     * @throws BadRecordDefinitionException if there is a problem with the record definition
     * @throws DatabaseException
     * @throws IOException
     */
    public static void loadFromCSV(String envHome, String tableName, String recordDefPath, String csvPath, boolean active,
                                   String baseDirectory) throws BadRecordDefinitionException, IOException, DatabaseException {
        // For envHome "/db" and tableName "people" the definition path becomes
        // "/db/people.col_def".
        if (recordDefPath == null)
            recordDefPath = envHome + "/" + tableName + ".col_def";

        RecordDefinition recordDef = new RecordDefinition(recordDefPath);

        // tx stays null, so each open and put runs without an explicit transaction, which JE
        // auto-commits when the environment is transactional.
        Transaction tx = null;
        Environment env = null;

        EnvironmentConfig envConfig = new EnvironmentConfig();
        // AllowCreate lets a new environment and database be created instead of failing when none
        // exist yet.
        envConfig.setAllowCreate(true);
        envConfig.setTransactional(active);

        // The environment is opened before the try, so a failure in RecordDefinition or here
        // leaves nothing for the finally block to close.
        env = new Environment(new File(envHome), envConfig);
        Database db = null;
        try {
            DatabaseConfig dbConfig = new DatabaseConfig();

            dbConfig.setAllowCreate(true);
            dbConfig.setTransactional(active);

            db = env.openDatabase(tx, tableName, dbConfig);

            DelimitedFile file = new DelimitedFile(csvPath, ",", true, false);
            file.readFile();

            // One Record serves every row; reset is called before each row is filled.
            Record record = Record.createRecord(recordDef);
            for (int i = 0; i < file.getRowCount(); i++) {
                DatabaseEntry key = new DatabaseEntry();
                DatabaseEntry data = new DatabaseEntry();

                record.reset();

                for (int j = 0; j < file.getColumnCount(); j++) {
                    // Header names from the file decide which record column each CSV value goes
                    // to.
                    String col = file.getColumnName(j);
                    String value = (String) file.getValueAt(i, j);

                    // A header such as "@body" with value "a.txt" and baseDirectory "/data" stores
                    // the contents of "/data/a.txt" in column "body".
                    if (col.startsWith("@")) {
                        String liveValue = null;
                        col = col.substring(1);
                        String fileName = baseDirectory == null ? value : baseDirectory + "/" + value;

                        try {
                            // A read error or a path outside baseDirectory stores an empty string
                            // and prints a message, and the load carries on with the next column.
                            if (baseDirectory != null && !isInsideDirectory(baseDirectory, fileName))
                                throw new IOException("File is outside " + baseDirectory);
                            liveValue = readFile(fileName);
                        } catch (IOException e) {
                            liveValue = "";
                            System.err.println("Unable to read file " + fileName + " Error " + e);
                        }
                        record.setColumn(col, liveValue);
                    } else {
                        record.setColumn(col, value);
                    }
                }

                record.getKey().writeIntoEntry(key);
                record.getData().writeIntoEntry(data);

                // Without duplicates configured, a later row with the same key replaces the
                // earlier record.
                db.put(tx, key, data);
            }
        } finally {
            // The database is closed before the environment, and each close has its own try, so a
            // failing database close still lets the environment be synced and closed.
            try {
                if (db != null)
                    db.close();
            } catch (DatabaseException e) {
                e.printStackTrace();
            }

            try {
                if (env != null) {
                    // sync flushes written data to disk before the environment is closed.
                    env.sync();
                    env.close();
                }
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Given:
     * envHome - the Berkley DB environment directory
     * tableName - the name of the table to write the contents to
     * recordDefPath - if null, then it is assumed to be [envHome]/[tableName].col_def
     * csvString - the contents of a csv file in string format
     * active - specifies if the database should operation in transactional mode
     * baseDirectory - the directory to alter for columns marked as containing just a filename. It will assume
     * that this file's contents is actually the data.
     *
     * @param envHome
     * @param tableName
     * @param recordDefPath
     * @param csvString
     * @param active
     * @param baseDirectory
     * @throws BadRecordDefinitionException if there is a problem with the record definition
     * @throws DatabaseException
     * @throws IOException
     */
    public static void loadFromCSVString(String envHome, String tableName, String recordDefPath, String csvString, boolean active,
                                         String baseDirectory) throws BadRecordDefinitionException, IOException, DatabaseException {
        // Same flow as loadFromCSV, except the CSV comes as one string whose first line is the
        // header.
        if (recordDefPath == null)
            recordDefPath = envHome + "/" + tableName + ".col_def";

        RecordDefinition recordDef = new RecordDefinition(recordDefPath);

        Transaction tx = null;
        Environment env = null;

        EnvironmentConfig envConfig = new EnvironmentConfig();
        envConfig.setAllowCreate(true);
        envConfig.setTransactional(active);

        env = new Environment(new File(envHome), envConfig);
        Database db = null;
        try {
            DatabaseConfig dbConfig = new DatabaseConfig();

            dbConfig.setAllowCreate(true);
            dbConfig.setTransactional(active);

            db = env.openDatabase(tx, tableName, dbConfig);

            // The string is split with "\r\n"; index 0 is taken as the header and rows start at
            // index 1.
            Vector lines = StringSplitter.splitString(csvString, "\r\n");
            if (lines != null)
                System.out.println("Number Of Lines = " + lines.size());
            
            if (lines != null && lines.size() > 0){
                Vector headers = StringSplitter.processCSVLine((String) lines.get(0));

                if (headers != null)
                    System.out.println("Number Of Columns = " + headers.size());

                Record record = Record.createRecord(recordDef);
                for (int i = 1; i < lines.size(); i++) {

                    // With no usable header the loop stops at the first row, so nothing is stored.
                    if (headers == null || headers.size() == 0) {
                        break;
                    }

                    Vector data = StringSplitter.processCSVLine((String) lines.get(i));
                    
                    // An empty line, such as the one between "\r" and "\n" of a CRLF line end or
                    // after a final newline, is skipped without a put.
                    if (data != null && data.size() > 0) {
                        DatabaseEntry key = new DatabaseEntry();
                        DatabaseEntry dataEntry = new DatabaseEntry();

                        record.reset();

                        for (int j = 0; j < headers.size(); j++) {
                            // A short row leaves its trailing columns unset, and values beyond the
                            // header count are ignored.
                            if (data.size() > j) {
                                String col = (String) headers.get(j);
                                String value = (String) data.get(j);

                                // File-backed "@" columns follow the same rules as in loadFromCSV,
                                // with an empty string stored when the file cannot be read or lies
                                // outside baseDirectory.
                                if (col.startsWith("@")) {
                                    String liveValue = null;
                                    col = col.substring(1);
                                    String fileName = baseDirectory == null ? value : baseDirectory + "/" + value;

                                    try {
                                        if (baseDirectory != null && !isInsideDirectory(baseDirectory, fileName))
                                            throw new IOException("File is outside " + baseDirectory);
                                        liveValue = readFile(fileName);
                                    } catch (IOException e) {
                                        liveValue = "";
                                        System.err.println("Unable to read file " + fileName + " Error " + e);
                                    }
                                    record.setColumn(col, liveValue);
                                } else {
                                        record.setColumn(col, value);
                                }

                            }
                        }
                                        
                        record.getKey().writeIntoEntry(key);
                        record.getData().writeIntoEntry(dataEntry);

                        // As in loadFromCSV, a repeated key replaces the earlier record.
                        db.put(tx, key, dataEntry);
                    }
                }
            }
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (DatabaseException e) {
                e.printStackTrace();
            }

            try {
                if (env != null) {
                    env.sync();
                    env.close();
                }
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by every extractIntoCSV call that passes no dateFormat; SimpleDateFormat holds
     * mutable state, so such calls must not run at the same time.
     */
    static SimpleDateFormat defaultDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Given:
     * envHome - the Berkley DB environment directory
     * tableName - the name of the table to read the contents from
     * recordDefPath - if null, then it is assumed to be [envHome]/[tableName].col_def
     * csvPath - the location of a CSV file to write the database contents to
     * active - specifies if the database should operation in transactional mode
     * dateFormat - The format to display dates in.  If unspecified, the default 'yyyy-MM-dd HH:mm:ss' will be used.
     *
     * @param envHome
     * @param tableName
     * @param recordDefPath
     * @param csvPath
     * @param active
     * @param dateFormat
     * @throws BadRecordDefinitionException
     * @throws IOException
     * @throws DatabaseException
     */
    public static void extractIntoCSV(String envHome, String tableName, String recordDefPath, String csvPath, boolean active, String dateFormat)
            throws BadRecordDefinitionException, IOException, DatabaseException {
        // An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
        // before any database is opened.
        SimpleDateFormat dateFormatter = defaultDateFormatter;
        if (dateFormat != null)
            dateFormatter = new SimpleDateFormat(dateFormat);

        if (recordDefPath == null)
            recordDefPath = envHome + "/" + tableName + ".col_def";

        RecordDefinition recordDef = new RecordDefinition(recordDefPath);

        Transaction tx = null;
        Environment env = null;

        EnvironmentConfig envConfig = new EnvironmentConfig();
        envConfig.setAllowCreate(true);
        envConfig.setTransactional(active);

        env = new Environment(new File(envHome), envConfig);
        Database db = null;
        Cursor cursor = null;
        try {
            DatabaseConfig dbConfig = new DatabaseConfig();

            dbConfig.setAllowCreate(true);
            dbConfig.setTransactional(active);

            db = env.openDatabase(tx, tableName, dbConfig);

            // FileOutputStream creates or truncates the output file.
            PrintStream out = new PrintStream(new FileOutputStream(csvPath));
            try {

                Record record = Record.createRecord(recordDef);

                DatabaseEntry key = new DatabaseEntry();
                DatabaseEntry data = new DatabaseEntry();

                // The definition's column order fixes both the header and each value line, e.g.
                // columns id,name give the header "id,name".
                RecordDefinition.ColumnDefinition[] columnDefs = record.getDefinition().getColumnDefinitions();

                // write the header
                for (int i = 0; i < columnDefs.length; i++) {
                    if (i > 0)
                        out.print(",");
                    out.print(columnDefs[i].getName());
                }
                out.println();

                // A JE cursor returns records in key byte order; getNext on a fresh cursor starts
                // at the first record and stops with NOTFOUND after the last.
                cursor = db.openCursor(tx, null);

                while (cursor.getNext(key, data, LockMode.DEFAULT) == OperationStatus.SUCCESS) {
                    // Each entry pair is decoded into the same Record, and values are then looked
                    // up by column name.
                    record.getKey().readFromEntry(key);
                    record.getData().readFromEntry(data);

                    // write the values
                    for (int i = 0; i < columnDefs.length; i++) {
                        if (i > 0)
                            out.print(",");

                        Object value = record.getValue(columnDefs[i].getName());
                        // Dates use the chosen formatter; any other value goes through
                        // print(Object), so null prints as "null". Values are not quoted, so
                        // embedded commas are written as they are.
                        if (value instanceof Date) {
                            out.print(dateFormatter.format((Date) value, new StringBuffer(), new FieldPosition(0)));
                        } else
                            out.print(value);
                    }
                    out.println();
                }

            } finally {
                // This inner finally runs before the outer one, so the cursor is closed before its
                // database. Errors here are swallowed.
                try {
                    if (out != null)
                        out.close();

                    if (cursor != null)
                        cursor.close();
                } catch (Throwable t) {
                }
            }
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (DatabaseException e) {
                e.printStackTrace();
            }

            try {
                if (env != null) {
                    env.sync();
                    env.close();
                }
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read the contents of a file located at 'path' into a String
     *
     * @param path The path of the file to read.
     * @return The contents of the file.
     * @throws IOException if there is a problem reading the file
     */
    public static String readFile(String path) throws IOException {
        // Reads the whole file as text through ReaderUtil; any IOException reaches the caller.
        return ReaderUtil.readFileIntoBuffer(path).toString();
    }

    /**
     * Canonical paths resolve ".." and links. For example, base "/data" with file "/data/../etc/x"
     * resolves to "/etc/x", which does not start with "/data/", so the result is false.
     */
    private static boolean isInsideDirectory(String baseDirectory, String fileName) throws IOException {
        String base = new File(baseDirectory + "/").getCanonicalPath();
        String target = new File(fileName).getCanonicalPath();
        // Canonicalization drops the trailing "/" added above, so the separator is put back;
        // without it, "/data2/x" would wrongly match base "/data".
        if (!base.endsWith(File.separator))
            base += File.separator;
        return target.startsWith(base);
    }

    /**
     * Write a string into a file at url
     *
     * @param url     - the path of the file to write
     * @param content - its contents
     * @throws IOException - if there is a problem writing the file
     */
    public static void writeFile(String url, String content) throws IOException {
        // FileOutputStream replaces any existing file. The text is written in the platform's
        // default encoding, with no byte-order mark.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(url));
        try {
            out.write(content.getBytes());
        } finally {
            out.close();
        }
    }



}
