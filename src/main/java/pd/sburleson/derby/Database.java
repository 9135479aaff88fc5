/*
 * Opens an embedded Derby database over JDBC from a name, an optional directory prefix and an
 * optional create flag, and prints the APP schema's tables with their columns. Every constructor
 * chains back to the no-argument one, so the driver is always loaded first. connect builds the URL
 * from the fields, and dumpDefinition connects on demand before it queries the system catalog.
 */
package pd.sburleson.derby;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Database {

    static final String DRIVER_NAME = "org.apache.derby.jdbc.EmbeddedDriver";
    static final String CONNECTION_PREFIX = "jdbc:derby:";
    static final String CREATE_CLAUSE = "create=true";
    static final String CLAUSE_SEPERATOR = ";";

    /**
     * Lists every table name in the APP schema by joining the table catalog to the schema catalog
     * on schema id.
     */
    protected static final String LISTTABLES_SQL =
            "select tablename from sys.systables t inner join sys.sysschemas s on " +
                    "(t.schemaid = s.schemaid) where s.schemaname='APP'";

    /**
     * Takes one table name as its parameter and returns that table's columns in declared column
     * order.
     */
    protected static final String DESCRIBETABLES_SQL =
            "select columnname, columndatatype, columndefaultid from sys.syscolumns c inner " +
                    "join sys.systables t on (c.referenceid = t.tableid) where " +
                    "t.tablename=? order by c.columnnumber";

    /**
     * name of the database
     */
    private String name = "";
    private String directory = "";
    private boolean createIfMissing = false;

    private Connection connection = null;

    public Connection getConnection() {
        return connection;
    }

    /**
     * Loading the driver class registers it with DriverManager; a failure is only logged, so the
     * error shows up later when connect fails.
     */
    public Database() {
        try {
            Class.forName(DRIVER_NAME);
            System.out.println("Successfully loaded the Derby JDBC driver.");
        } catch (ClassNotFoundException cnfe) {
            System.err.println("Unable to load the driver " + DRIVER_NAME);
            System.err.println(cnfe.getMessage());
            cnfe.printStackTrace(System.err);
        }
    }

    public Database(String name) {
        this();
        this.name = name;
    }

    public Database(String name, boolean createIfMissing) {
        this(name);
        this.createIfMissing = createIfMissing;
    }

    public Database(String name, boolean createIfMissing, String directory) {
        this(name, createIfMissing);
        this.directory = directory;
    }

    /**
     * When a directory was given and createIfMissing is set, an absent directory is made before
     * connecting; connection errors are printed and thrown, and leave the connection field as it
     * was.
     */
    public void connect() throws SQLException {
        if (directory != "") {
            File p = new File(directory);
            if (createIfMissing && !p.exists()) {
                p.mkdir();
            }
        }
        try {
            connection = DriverManager.getConnection(getConnectionString());
            System.out.println("Successful connection.");
        } catch (SQLException sqle) {
            System.err.println("Unable to connect to " + name);
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            throw sqle;
        }
    }

    public void disconnect() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException sqle) {
                sqle.printStackTrace(System.err);
            }
        }
        connection = null;
    }

    public boolean isConnected() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException sqle) {
            return false;
        }
    }

    /**
     * Writes one TABLE line per table, then either a header and one tab-separated name and type
     * line per column, or NO COLUMNS FOUND.
     */
    public void dumpDefinition(PrintWriter pw)
            throws SQLException, IOException {
        if (!isConnected())
            connect();
        PreparedStatement pst = connection.prepareStatement(LISTTABLES_SQL);
        pst.execute();
        ResultSet rs = pst.getResultSet();
        boolean hasNext;
        while (rs.next()) {
            String tn = rs.getString(1);
            pw.println("TABLE\t" + tn);
            PreparedStatement mst = connection.prepareStatement(DESCRIBETABLES_SQL);
            mst.setString(1, tn);

            mst.execute();
            ResultSet rst = mst.getResultSet();
            hasNext = rst.next();
            if (hasNext)
                pw.println("COLUMN NAME\tCOLUMN TYPE");
            else
                pw.println("NO COLUMNS FOUND");
            while (hasNext) {
                pw.println(rst.getString(1) + "\t" + rst.getString(2));
                hasNext = rst.next();
            }
        }
    }

    /**
     * For example, directory "data/", name "db" and createIfMissing give
     * jdbc:derby:data/db;create=true; the directory is joined with no separator, so it needs its
     * own trailing one.
     */
    protected String getConnectionString() {
        String c = CONNECTION_PREFIX + directory + name;
        if (createIfMissing)
            c += CLAUSE_SEPERATOR + CREATE_CLAUSE;
        return c;
    }

}
