/*
 * Passes the fixed generator name "ranmt" to RngPackRandom, which sends it as the type parameter
 * of the request URL; the constructors mirror RngPackRandom's.
 */
package pd.random;

public class RanMtRandom extends RngPackRandom {

     public RanMtRandom() {
          super( "ranmt");
     }

     /**
      * 
      * @param min
      * @param max
      */
     public RanMtRandom(int min, int max) {
          super( "ranmt", min, max);
     }

     /**
      * 
      * @param count
      * @param min
      * @param max
      */
     public RanMtRandom(int count, int min, int max) {
          super( "ranmt", count, min, max);
     }

     
      
}
