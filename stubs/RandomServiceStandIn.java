/*
 * Stand-in for the three remote random-number services that pd.random calls, which cannot be
 * reached here: qrandom.io (QRandomIo), api.random.org (RandomOrg) and dieroller.example
 * (RngPackRandom and its subclasses). One HTTPS server answers all three names with real random
 * integers and logs every batch it hands out. Started by stubs/random-services.sh, which makes the
 * certificate and the hosts file that point the names at this machine:
 *   java stubs/RandomServiceStandIn.java KEYSTORE PASSWORD [PORT]
 * GET  /api/random/dice?n=N                 -> {"dice":[...]}
 * GET  /api/random/ints?min=&max=&n=        -> {"numbers":[...]}
 * POST /json-rpc/4/invoke (generateIntegers) -> {"jsonrpc":"2.0","result":{"random":{"data":[...]}},"id":ID}
 * GET  /DieRollerServlet?type=&num=&min=&max= -> the numbers as plain text, separated by spaces
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RandomServiceStandIn implements HttpHandler
{
  static SecureRandom random = new SecureRandom();

  public static void main (String[] args) throws Exception
  {
    if (args.length < 2) {
      System.out.println("usage: java RandomServiceStandIn.java KEYSTORE PASSWORD [PORT]");
      return;
    }
    char[] password = args[1].toCharArray();
    int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;

    KeyStore ks = KeyStore.getInstance("PKCS12");
    FileInputStream in = new FileInputStream(args[0]);
    ks.load(in, password);
    in.close();
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);

    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", new RandomServiceStandIn());
    server.start();
    System.out.println("Random service stand-in listening on https://127.0.0.1:" + port);
  }

  public void handle (HttpExchange ex) throws IOException
  {
    String path = ex.getRequestURI().getPath();
    HashMap<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
    String type = "application/json";
    String body;
    int n;
    try {
      if (path.equals("/api/random/dice")) {
        n = intParam(query, "n", 1);
        body = "{\"dice\":[" + draw(n, 1, 6, ",") + "]}";
      } else if (path.equals("/api/random/ints")) {
        n = intParam(query, "n", 1);
        body = "{\"numbers\":[" + draw(n, intParam(query, "min", 0), intParam(query, "max", 100), ",") + "]}";
      } else if (path.equals("/json-rpc/4/invoke") && ex.getRequestMethod().equals("POST")) {
        String req = readAll(ex.getRequestBody());
        n = jsonInt(req, "n", 1);
        String id = jsonValue(req, "id", "null");
        // Only n, min, max and id are read here. The method name, an API key and a replacement
        // setting are all ignored, whereas the real service rejects a request without a valid key
        // and gives no repeats when replacement is false. The result also holds only the data
        // array, without the usage fields such as bitsUsed and requestsLeft that the real service
        // adds.
        body = "{\"jsonrpc\":\"2.0\",\"result\":{\"random\":{\"data\":["
          + draw(n, jsonInt(req, "min", 0), jsonInt(req, "max", 100), ",") + "]}},\"id\":" + id + "}";
      } else if (path.equals("/DieRollerServlet")) {
        n = intParam(query, "num", 1);
        body = draw(n, intParam(query, "min", 1), intParam(query, "max", 6), " ") + "\n";
        type = "text/plain";
      } else {
        send(ex, 404, "text/plain", "not found\n");
        log(ex, "404");
        return;
      }
    } catch (IllegalArgumentException e) {
      send(ex, 400, "text/plain", e.getMessage() + "\n");
      log(ex, "400 " + e.getMessage());
      return;
    }
    send(ex, 200, type, body);
    log(ex, "batch of " + n);
  }

  static String draw (int n, int min, int max, String sep)
  {
    if (n < 0 || n > 10000 || max < min)
      throw new IllegalArgumentException("bad n, min or max");
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < n; i++) {
      if (i > 0)
        sb.append(sep);
      sb.append(min + random.nextInt(max - min + 1));
    }
    return sb.toString();
  }

  static void send (HttpExchange ex, int status, String type, String body) throws IOException
  {
    byte[] bytes = body.getBytes("UTF-8");
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, bytes.length);
    OutputStream out = ex.getResponseBody();
    out.write(bytes);
    out.close();
  }

  static void log (HttpExchange ex, String what)
  {
    System.out.println(ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestMethod() + " "
      + ex.getRequestURI() + " -> " + what);
  }

  static HashMap<String, String> parseQuery (String q)
  {
    HashMap<String, String> map = new HashMap<String, String>();
    if (q == null)
      return map;
    String[] pairs = q.split("&");
    for (int i = 0; i < pairs.length; i++) {
      int eq = pairs[i].indexOf('=');
      if (eq > 0)
        map.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
    }
    return map;
  }

  static int intParam (HashMap<String, String> query, String name, int def)
  {
    String v = query.get(name);
    return v == null ? def : Integer.parseInt(v);
  }

  static String jsonValue (String json, String name, String def)
  {
    Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?\\d+|\"[^\"]*\")").matcher(json);
    return m.find() ? m.group(1) : def;
  }

  static int jsonInt (String json, String name, int def)
  {
    return Integer.parseInt(jsonValue(json, name, "" + def));
  }

  static String readAll (InputStream in) throws IOException
  {
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int len;
    while ((len = in.read(buf)) > 0)
      bout.write(buf, 0, len);
    return bout.toString("UTF-8");
  }
}
