/*
 * Passes the fixed generator name "ranecu" to RngPackRandom, which sends it as the type parameter
 * of the request URL; the constructors mirror RngPackRandom's.
 */
package pd.random;

public class RanecuRandom extends RngPackRandom {

     public RanecuRandom() {
          super( "ranecu");
     }

     /**
      * 
      * @param min
      * @param max
      */
     public RanecuRandom(int min, int max) {
          super( "ranecu", min, max);
     }

     /**
      * 
      * @param count
      * @param min
      * @param max
      */
     public RanecuRandom(int count, int min, int max) {
          super( "ranecu", count, min, max);
     }

     
      
}
