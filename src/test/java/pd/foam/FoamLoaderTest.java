/*
 * Serializes a Swing panel to XML with XMLEncoder and loads it back through FoamLoader. The file
 * is found by resource name through a class loader placed in the system properties.
 */
package pd.foam;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FoamLoaderTest {

    @Test
    void loadsPanelFromResource(@TempDir File dir) throws Exception {
        JPanel panel = new JPanel();
        panel.add(new JLabel("Name"));
        // The file lands in the temporary directory, which the class loader below uses as its
        // root.
        XMLEncoder enc = new XMLEncoder(new FileOutputStream(new File(dir, "dlg.xml")));
        enc.writeObject(panel);
        enc.close();
        // FoamLoader finds dlg.xml only through this CustomClassLoader entry, since the directory
        // is not on the class path.
        System.getProperties().put("CustomClassLoader", new URLClassLoader(new URL[] { dir.toURI().toURL() }));
        try {
            JPanel loaded = FoamLoader.loadResource("dlg.xml");
            assertEquals("Name", ((JLabel) loaded.getComponent(0)).getText());
        } finally {
            // The entry is removed so it does not leak into other tests that share the system
            // properties.
            System.getProperties().remove("CustomClassLoader");
        }
    }
}
