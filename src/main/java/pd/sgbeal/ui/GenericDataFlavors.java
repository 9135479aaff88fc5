/*
 * Holds one shared DataFlavor for JComponent, built once when the class loads by looking up the
 * class name with Class.forName.
 */
package pd.sgbeal.ui;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;

/**
 * A class to hold common DataFlavors, specifically DataFlavors which
 * don't tend to have a DataFlavor available with the JVM
 */
public class GenericDataFlavors implements Serializable {

	static final long serialVersionUID = -395323008204051094L;
	public static final DataFlavor jComponentFlavor
		  = createFlavor("javax.swing.JComponent", "Generic JComponent");

	private static DataFlavor createFlavor(String className, String description) {
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
			System.err.println(e);
			clazz = null;
		}
		return new DataFlavor(clazz, description);
	}

}
