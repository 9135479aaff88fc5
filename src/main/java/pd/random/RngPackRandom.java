/*
 * Draws values from a remote die-roller servlet, putting the generator name given by each subclass
 * into the type query parameter next to num, min and max. Only getURL is supplied here; fetching
 * and parsing come from Random.
 */
package pd.random;

import java.net.MalformedURLException;
import java.net.URL;

public class RngPackRandom extends Random {
     
     /**
      * Set by every constructor and read on each getURL call.
      */
     String randomGenerator;

     public RngPackRandom(String randGen) {
          randomGenerator = randGen;
     }

     public RngPackRandom(String randGen, int min, int max)
     {
          super( min, max);
          randomGenerator = randGen;
     }

     public RngPackRandom(String randGen, int count, int min, int max) {
          super( count, min, max);
          randomGenerator = randGen;
     }

     protected URL getURL(int count, int min, int max) throws MalformedURLException {
          return new URL( "https://dieroller.example/DieRollerServlet?type=" + randomGenerator + "&num="
               + count + "&min=" + min + "&max=" + max);

     }

     

     
      
}
