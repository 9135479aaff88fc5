/*
 * Rotates numbered log files by renaming each one a step up a chain and deleting the file that
 * would fall off the end. rotateLogs always shifts name, name.1 up to name.(cnt-1). pushRotateLogs
 * also feeds extra files into the head of the chain, and it shifts only the unbroken run of
 * existing files that starts at the head.
 */
package pd.pfranz.util;

import java.io.File;

public class RotateUtil
{
    public static void rotateLogs(String name, int cnt)
    {
        File f = null;

        // Removing name.cnt first frees the last slot, so name.(cnt-1) can be renamed onto it.
        if (new File(name + "." + cnt).exists()) {
            try {
                new File(name + "." + cnt).delete();
            } catch (Throwable e) { e.printStackTrace(); }
        }
        int a = cnt - 1;
        // Works from the highest number down, so every target has already been moved away. With
        // cnt 3, log.2 becomes log.3, then log.1 becomes log.2.
        while (a > 0) {
            File source = new File(name + "." + a);
            if (source.exists()) {
                source.renameTo(new File(name + "." + (a + 1)));
            }
            a--;
            source = null;
        }

        f = new File(name);
        if (f.exists()) {
            f.renameTo(new File(name + ".1"));
        }
        f = null;
    }
    
    final static String[] empty = new String[0];
    
    public static void pushRotateLogs(String name, int cnt, String[] extra)
    {
        if (extra == null) extra = empty;
        // The chain order is the extra files, then name, then name.1 to name.cnt; each entry is
        // renamed onto the next one.
        boolean[] exists = new boolean[cnt+1+extra.length];
        File[] f = new File[cnt+1+extra.length];
        
        for (int a = 0; a < extra.length; a++) {
            f[a] = new File(extra[a]);
            exists[a]= f[a].exists();
        }
        for (int a = 0; a < cnt+1; a++) {
            if (a==0) f[a+extra.length] = new File(name);
            else f[a+extra.length] = new File(name+"."+a);
            exists[a+extra.length] = f[a+extra.length].exists();
        }

        // a file is only shifted if every file before it in the chain exists
        for (int a = 1; a < exists.length; a++) {
            exists[a] &= exists[a-1];
        }
        
        // The last file is deleted only when the whole chain exists; otherwise the first missing
        // file is the free slot that takes the shift.
        if (exists[exists.length-1]) {
            try {
                f[f.length-1].delete();
            } catch (Throwable e) { e.printStackTrace(); }
        }
        for (int a = exists.length-2; a >= 0; a--) {
            if (exists[a]) f[a].renameTo(f[a+1]);
        }
    }
}
