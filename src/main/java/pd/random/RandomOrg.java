/*
 * Gets random integers from a JSON-RPC 2.0 service over POST. getNewList sends a generateIntegers
 * request carrying count, min and max, and writes it fully before reading the reply. It then
 * collects the result.random.data array as Strings. Connection failures surface as
 * ServerConnectionException, and main draws 1000 dice values through next().
 */
package pd.random;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

public class RandomOrg extends Random {

     /**
      * Creates a new instance of RandomOrg
      */
     public RandomOrg() {
          super();
     }

     public RandomOrg(int min, int max) {
          super( min, max);

     }

     public RandomOrg(int count, int min, int max) {
          super( count, min, max);

     }

     /**
      * The endpoint is fixed; count, min and max travel in the request body that getNewList
      * builds.
      */
     protected URL getURL(int count, int min, int max) throws MalformedURLException {
          return new URL( "https://api.random.org/json-rpc/4/invoke");

     }

     protected Vector getNewList(int count, int min, int max) throws ServerConnectionException {

          Vector result = new Vector();
          try {
               URL url = getURL( count, min, max);

               URLConnection con = url.openConnection();
               con.setDoInput( true);
               // Output must be enabled before getOutputStream so that the request body can be
               // sent.
               con.setDoOutput( true);
               con.setUseCaches( false);
      
               // The cast holds for an HTTP URL; if setting POST fails, the error is printed and
               // the request still goes ahead.
               try { ((HttpURLConnection)con).setRequestMethod("POST"); } catch (Exception ex) { ex.printStackTrace(); }
               con.setRequestProperty( "Content-Type", "application/json");
               
               // n, min and max are inserted as plain decimal ints, so the body stays valid JSON
               // for any values.
               String request =
                    "{\n"
                    + "    \"jsonrpc\": \"2.0\",\n"
                    + "    \"method\": \"generateIntegers\",\n"
                    + "    \"params\": {\n"
                    + "       \"apiKey\": \"YOUR_RANDOM_ORG_API_KEY\",\n"
                    + "       \"n\": "+count+",\n"
                    + "       \"min\": "+min+",\n"
                    + "       \"max\": "+max+"\n"
                    + "    },\n"
                    + "    \"id\": 42\n"
                    + "}";

               long start = System.currentTimeMillis();            
               // The body is written and closed before getInputStream, which sends the request and
               // then reads the reply. writeBytes keeps only the low byte of each char, which
               // suits this ASCII body.
               DataOutputStream wr = new DataOutputStream( con.getOutputStream());
               wr.writeBytes(request);
               wr.flush();
               wr.close();
               
               InputStream istream = con.getInputStream();
               InputStreamReader isr = new InputStreamReader( istream);
               BufferedReader reader = new BufferedReader( isr);
               long end = System.currentTimeMillis();
               JsonReader jreader = Json.createReader( reader);
               System.out.println( "Random Server load time = " + (end - start));

               JsonObject jobj = jreader.readObject();
               // The values sit under result, then random, then data. A reply lacking result, such
               // as a JSON-RPC error object, ends in a runtime exception here rather than in
               // ServerConnectionException.
               JsonArray elements = jobj.getJsonObject( "result").getJsonObject( "random").getJsonArray( "data");

               for (int i = 0; i < elements.size(); i++)
               {
                 result.add(""+elements.getInt( i));
               }

               jreader.close();

          }
          catch (IOException e)
          {
               // Both a failed connection and a MalformedURLException end here, mapped to one
               // ServerConnectionException with a fixed message.
               e.printStackTrace();
               throw new ServerConnectionException( "Problem with connection");
          }

          return result;
     }

     public static final void main(String[] args) {
          try
          {
               RandomOrg ran = new RandomOrg( 1, 6);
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
