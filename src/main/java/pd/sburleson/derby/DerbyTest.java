/*
 * Loads the embedded Derby driver class and prints a message on success; any failure is ignored
 * without output.
 */
package pd.sburleson.derby;

public class DerbyTest {
    String driver = "org.apache.derby.jdbc.EmbeddedDriver";

    public void run() {
        try {
            Class.forName(driver);
            System.out.println("Driver loaded.");
        } catch (Exception e) {
        }

    }

    public static void main(String[] args) {
        DerbyTest dt = new DerbyTest();
        dt.run();
    }
}
