/*
 * Builds two jars at test time and checks that JarClassLoader follows the Class-Path in a jar's
 * manifest. The classes are compiled with the system Java compiler. Main goes into a.jar and its
 * superclass Base into b.jar, so Main loads only if b.jar is found through a.jar's manifest.
 */
package pd.pfranz.classloader;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarClassLoaderTest {

    /**
     * Writes a jar holding the single class file named by entry, copied from classes. The
     * Class-Path attribute is set only when classPath is not null.
     */
    static void jar(File jar, File classes, String entry, String classPath) throws Exception {
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (classPath != null)
            m.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), m)) {
            out.putNextEntry(new JarEntry(entry));
            out.write(Files.readAllBytes(new File(classes, entry).toPath()));
        }
    }

    @Test
    void loadsClassThroughManifestClassPath(@TempDir File dir) throws Exception {
        File src = new File(dir, "src");
        new File(src, "jt").mkdirs();
        Files.write(new File(src, "jt/Base.java").toPath(), "package jt; public class Base {}".getBytes());
        Files.write(new File(src, "jt/Main.java").toPath(), "package jt; public class Main extends Base {}".getBytes());
        File classes = new File(dir, "classes");
        // The compiler returns 0 on success. It needs a JDK rather than a bare runtime.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
                new File(src, "jt/Base.java").getPath(), new File(src, "jt/Main.java").getPath()));
        jar(new File(dir, "b.jar"), classes, "jt/Base.class", null);
        // The manifest lists b.jar, which exists, and missing.jar, which does not.
        jar(new File(dir, "a.jar"), classes, "jt/Main.class", "b.jar missing.jar");

        JarClassLoader jcl = new JarClassLoader(new File(dir, "a.jar").getPath());
        // The loader counts a.jar and b.jar only, so the missing jar is skipped.
        assertEquals(2, jcl.getJarFileCount());
        // b.jar is resolved against the directory of a.jar, not the working directory.
        assertEquals(new File(dir, "b.jar").getPath(), jcl.getJarFile(1));
        assertEquals("b.jar missing.jar", jcl.getManifest(0).getMainAttributes().getValue("Class-Path"));
        // Linking Main needs Base, which only b.jar holds.
        Class c = Class.forName("jt.Main", true, jcl.getLoader());
        assertEquals("jt.Base", c.getSuperclass().getName());
    }
}
