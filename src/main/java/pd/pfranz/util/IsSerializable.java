/*
 * Loads each class named on the command line and reports it as a UI component, as serializable, or
 * as not serializable. The check walks the superclass chain, comparing each class's directly
 * declared interfaces with java.io.Serializable by identity. It stops early on finding that
 * interface or on reaching a superclass in a java.awt or javax.swing package.
 */
package pd.pfranz.util;

/**
 * Reports for each class name given on the command line whether it is
 * serializable or a UI component.
 */
public class IsSerializable {

    public static void main(String[] args) {
        try {
            Class serializable = Class.forName("java.io.Serializable");
            for (int i = 0; i < args.length; i++) {
                try {
                    Class arg = Class.forName(args[i]);
                    boolean isSerializable = false;
                    boolean isUI = false;
                    // The loop ends at Object, at a null superclass, or once Serializable has been
                    // found; the named class's own package is not tested, only those of its
                    // superclasses.
                    while (arg != null && arg != Object.class && !isSerializable) {
                        Class[] interfaces = arg.getInterfaces();
                        for (int j = 0; j < interfaces.length; j++) {
                            if (interfaces[j] == serializable) {
                                isSerializable = true;
                                break;
                            }
                        }
                        arg = arg.getSuperclass();

                        if (arg == null)
                            break;
                        if (arg.getPackage().getName().startsWith("java.awt") || arg.getPackage().getName().startsWith("javax.swing")) {
                            isUI = true;
                            break;
                        }
                    }

                    // UI takes precedence in the report, even when Serializable was found on an
                    // earlier class in the chain.
                    if (isUI) {
                        System.out.println(args[i] + " is UI Component");
                    }
                    else if (isSerializable) {
                        System.out.println(args[i] + " is serializable");
                    }
                    else {
                        System.out.println(args[i] + " is not serializable");
                    }
                }
                catch (Throwable e) {
                    // A failure for one name, such as an unknown class, is printed and the
                    // remaining names are still checked.
                    e.printStackTrace();
                }
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
