/*
 * Base of the remote random sources. It keeps a cached batch of values, stored as decimal Strings,
 * and next() hands them out one at a time, fetching a new batch of count values in min..max with
 * getNewList when the cache is empty. Subclasses name their service in getURL; the default
 * getNewList sends a GET to that URL through HttpProxy and reads a plain-text body of
 * whitespace-separated integers. The constructors only store the settings and fetch nothing.
 */
package pd.random;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import pd.pfranz.http.HttpProxy;

public abstract class Random
{
  int count;
  int min;
  int max;
  Vector list = new Vector();

  /** A die: values 1..6 in batches of 100. */
  public Random ()
  {
    this(1, 6);
  }

  public Random (int min, int max)
  {
    this(100, min, max);
  }

  public Random (int count, int min, int max)
  {
    this.count = count;
    this.min = min;
    this.max = max;
  }

  /**
   * Returns the next cached value, refilling the cache from the server when it is empty.
   */
  public int next () throws ServerConnectionException
  {
    if (list == null || list.isEmpty()) {
      list = getNewList(count, min, max);
      if (list == null || list.isEmpty())
        throw new ServerConnectionException("No values from server");
    }
    return Integer.parseInt((String)list.remove(0));
  }

  protected abstract URL getURL (int count, int min, int max)
  throws MalformedURLException;

  protected Vector getNewList (int count, int min, int max) throws ServerConnectionException {

    Vector result = new Vector();
    try {
      URL url = getURL(count,min,max);

      HttpURLConnection con = HttpProxy.proxyHttpConnect(url);
      con.setRequestMethod("GET");
      con.setDoInput(true);
      BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
      String line;
      while ((line = reader.readLine()) != null) {
        StringTokenizer st = new StringTokenizer(line);
        while (st.hasMoreTokens()) {
          result.add(""+Integer.parseInt(st.nextToken()));
        }
      }
      reader.close();

    } catch (IOException e) {
        e.printStackTrace();
        throw new ServerConnectionException ("Problem with connection");
    }

    return result;
  }
}
