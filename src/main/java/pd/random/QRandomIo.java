/*
 * Fetches random integers from a remote HTTP JSON service. getURL picks a dice endpoint for the
 * range 1..6 and a general integer endpoint otherwise. getNewList sends a GET through HttpProxy,
 * reads the JSON reply and returns the values as Strings. main draws 1000 values through next() as
 * a manual check.
 */
package pd.random;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import pd.pfranz.http.HttpProxy;

public class QRandomIo extends Random 
{
  /** Creates a new instance of QRandomIo */
  public QRandomIo ()
  {
    super();
  }

  /**
   * 
   * @param min
   * @param max
   */
  public QRandomIo (int min, int max)
  {
    super(min, max);

  }

  /**
   * 
   * @param count
   * @param min
   * @param max
   */
  public QRandomIo (int count, int min, int max)
  {
    super(count, min, max);

  }

  protected URL getURL (int count, int min, int max)
  throws MalformedURLException
  {
      // Dice requests carry only the count; min and max are implied by the endpoint.
      if (min == 1 && max == 6)
          return new URL ("https://qrandom.io/api/random/dice?n="+count);
      
    return new URL ("https://qrandom.io/api/random/ints?min="+min+"&max="+max+"&n="+count);
  }

  protected Vector getNewList (int count, int min, int max) throws ServerConnectionException {

    Vector result = new Vector();
    try {
      URL url = getURL(count,min,max);

      // The timing covers connecting and opening the response stream, not reading or parsing the
      // JSON.
      long start = System.currentTimeMillis();
      HttpURLConnection con = HttpProxy.proxyHttpConnect(url);
      con.setRequestMethod("GET");
      con.setDoInput(true);
      InputStream istream = con.getInputStream();
      InputStreamReader isr = new InputStreamReader(istream);
      BufferedReader reader = new BufferedReader(isr);
      long end = System.currentTimeMillis();
      JsonReader jreader = Json.createReader(reader);
      System.out.println("QRandom Server load time = "+(end-start));
      
      JsonObject jobj = jreader.readObject();
      // The key must follow the same test as getURL: "dice" for 1..6 and "numbers" otherwise.
      JsonArray elements = jobj.getJsonArray(min == 1 && max == 6?"dice":"numbers");
      
      for (int i = 0; i < elements.size(); i++) {
          // Each value is stored as its decimal String, so 4 becomes "4".
          result.add(""+elements.getInt(i));  
      }

      jreader.close();

    } catch (IOException e) {
        e.printStackTrace();
        throw new ServerConnectionException ("Problem with connection");
    }

    return result;
  }

  public static final void main (String[] args)
  {
    try {
        QRandomIo ran = new QRandomIo ( 1, 6);
        for (int x = 0; x < 1000; x++) {
          System.out.print(" "+ran.next());  
        }
    } catch (ServerConnectionException e)
    {
     System.out.println("Problem with server");
    }
  }
}
