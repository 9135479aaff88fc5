/*
 * Checks whether a table exists in a Derby database and shuts the Derby engine down, through
 * instance methods or through static wrappers that forward to one shared instance. setConnection
 * and setInstance both replace that shared instance, so the one-argument static check uses
 * whichever connection was installed last.
 */
package pd.sburleson.derby;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Utility functions for working with Derby databases.
 */
public class Util {

    /**
     * Compares the name exactly with the catalog entry, and Derby stores unquoted identifiers in
     * upper case, so such tables must be looked up in upper case.
     */
    protected static final String CHKEXISTS_SQL =
            "SELECT TABLEID FROM SYS.SYSTABLES WHERE TABLENAME = ?";

    /**
     * Naming no database in the URL shuts down the whole Derby engine rather than a single
     * database.
     */
    protected static final String SHUTDOWN_STRING = "jdbc:derby:;shutdown=true";

    /**
     * Shared instance behind the static methods; it starts with no connection, so the one-argument
     * static check needs setConnection first.
     */
    private static Util instance = new Util();

    public static void setInstance(Util ui) {
        instance = ui;
    }

    private Connection connection = null;

    public Util() {
    }

    /**
     * Creates a utility class with a connection to an existing Derby database.
     *
     * @param connection - Connection to a Derby database
     */
    public Util(Connection connection) {
        this.connection = connection;
    }

    /**
     * Default "utility" instance where you call utility methods using the once-and-done method.
     *
     * @param connection - Connection to a Derby database
     */
    public static void setConnection(Connection connection) {
        instance = new Util(connection);
    }

    /**
     * Does the class's connection's database contain the specified table?
     * The class's connection field must be set before calling this method.
     *
     * @param tableName name of a table to check for existence within the database
     * @return True if the table exists, false if the table does not
     */
    public boolean _doesTableExist(String tableName) {
        // Delegates to the two-argument form; with a null connection field the call there fails,
        // is caught and yields false.
        return _doesTableExist(tableName, connection);
    }

    /**
     * Does the connection's database contain the specified table?
     *
     * @param tableName  name of a table to check for existence within the database
     * @param connection a connection to a database
     * @return True if the table exists, false if the table does not
     */
    public boolean _doesTableExist(String tableName, Connection connection) {
        // Any failure, including a null or closed connection, is logged and reported as false, so
        // false does not tell a missing table apart from an error.
        try {
            PreparedStatement ps = connection.prepareStatement(CHKEXISTS_SQL);
            ps.setString(1, tableName);

            return ps.executeQuery().next();  // table exists when a row is returned
        } catch (Throwable t) {
            System.err.println("A JDBC/Derby exception occurred trying to verify table " +
                    tableName + ".");
            System.err.println(t.toString());
            t.printStackTrace(System.err);
            return false;
        }
    }

    /**
     * Does a proper database shutdown.  Note that a SQLException will be thrown
     * after Derby finishes shutting down.  This is NORMAL.
     * <p>
     * Shutting down Derby may result in some delay until Derby finishes its shutdown process.
     * However, shutting down Derby makes sure that committed changes are written to disk.
     *
     * @throws SQLException will always be thrown after Derby finishes shutting down
     */
    protected void _shutdownDerby() throws SQLException {
        // The returned connection is never used; Derby signals a completed shutdown by throwing,
        // and that exception reaches the caller.
        DriverManager.getConnection(SHUTDOWN_STRING);
    }

    /**
     * Does the class's connection's database contain the specified table?
     * The class's connection field must be set before calling this method.
     *
     * @param tableName name of a table to check for existence within the database
     * @return True if the table exists, false if the table does not
     */
    public static boolean doesTableExist(String tableName) {
        return instance._doesTableExist(tableName);
    }

    /**
     * Does the connection's database contain the specified table?
     *
     * @param tableName  name of a table to check for existence within the database
     * @param connection a connection to a database
     * @return True if the table exists, false if the table does not
     */
    public static boolean doesTableExist(String tableName, Connection connection) {
        // Only the shared instance's logic is used; the given connection replaces the stored one
        // for this call.
        return instance._doesTableExist(tableName, connection);
    }

    /**
     * Does a proper database shutdown.  Note that a SQLException will be thrown
     * after Derby finishes shutting down.  This is NORMAL.
     * <p>
     * Shutting down Derby may result in some delay until Derby finishes its shutdown process.
     * However, shutting down Derby makes sure that committed changes are written to disk.
     *
     * @throws SQLException will always be thrown after Derby finishes shutting down
     */
    public static void shutdownDerby() throws SQLException {
        // Forwards to the shared instance, so a subclass installed with setInstance can change how
        // shutdown is done.
        instance._shutdownDerby();
    }

}
