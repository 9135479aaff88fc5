/*
 * Passes the fixed generator name "ranmar" to RngPackRandom, which sends it as the type parameter
 * of the request URL; the constructors mirror RngPackRandom's.
 */
package pd.random;

public class RanmarRandom extends RngPackRandom {

     public RanmarRandom() {
          super("ranmar");
     }

     /**
      * 
      * @param min
      * @param max
      */
     public RanmarRandom(int min, int max) {
          super("ranmar", min, max);
     }

     /**
      * 
      * @param count
      * @param min
      * @param max
      */
     public RanmarRandom(int count, int min, int max) {
          super("ranmar", count, min, max);
     }

     
      
}
