/*
 * Passes the fixed generator name "ranlux" to RngPackRandom, which sends it as the type parameter
 * of the request URL; the constructors mirror RngPackRandom's.
 */
package pd.random;

public class RanluxRandom extends RngPackRandom {

     public RanluxRandom() {
          super( "ranlux");
     }

     /**
      * 
      * @param min
      * @param max
      */
     public RanluxRandom(int min, int max) {
          super("ranlux", min, max);

     }

     /**
      * 
      * @param count
      * @param min
      * @param max
      */
     public RanluxRandom(int count, int min, int max) {
          super("ranlux", count, min, max);

     }

     /**
      * Prints 1000 draws from 1..6. The catch is required because next() can
      * throw ServerConnectionException, and it reports a failed fetch.
      */
     public static final void main(String[] args) {
          try
          {
               RanluxRandom ran = new RanluxRandom( 1, 6);
               for (int x = 0; x < 1000; x++)
               {
                    System.out.print( " " + ran.next());
               }
          }
          catch (ServerConnectionException e)
          {
               System.out.println( "Problem with server");
          }
     }
}
