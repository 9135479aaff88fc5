/*
 * Runs HttpSession, HttpPost and HttpProxy against a local HttpServer and hand-made proxy sockets.
 * The server records the Cookie header, Authorization header and body of each request, and answers
 * with a secure id cookie, a counting n cookie and the body ok. The proxy tests read the request
 * lines sent to a one-shot ServerSocket. Proxy settings live in system properties and static
 * state, so each proxy test resets them in finally.
 */
package pd.pfranz.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import pd.pfranz.util.StreamUtil;

class HttpTest {

    HttpServer server;
    /**
     * Each entry is a String[] of Cookie header, Authorization header and body, in arrival order.
     */
    List requests = new ArrayList();
    String base;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port. The real port is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = StreamUtil.grabBytes(ex.getRequestBody());
            requests.add(new String[] { ex.getRequestHeaders().getFirst("Cookie"),
                    ex.getRequestHeaders().getFirst("Authorization"), body == null ? "" : new String(body, "ISO-8859-1") });
            ex.getResponseHeaders().add("Set-Cookie", "id=abc; path=/; secure");
            // n counts the requests so far, so each response sets a new value.
            ex.getResponseHeaders().add("Set-Cookie", "n=" + requests.size());
            // The length 2 matches the two bytes of ok written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void sessionSendsCookiesBack() throws Exception {
        HttpSession hs = new HttpSession();
        hs.get(base + "one", false).close();
        hs.get(base + "two", false).close();
        // localhost names the same server under another host name.
        hs.get(base.replace("127.0.0.1", "localhost") + "three", false).close();
        // The first request has no cookies yet.
        assertNull(((String[]) requests.get(0))[0]);
        // the secure cookie stays off plain http, and no cookie goes to another host
        assertEquals("n=1", ((String[]) requests.get(1))[0]);
        assertNull(((String[]) requests.get(2))[0]);
        // The third response still updated the session's cookies, even though it went to another
        // host name.
        assertEquals("3", hs.getCookie("n").getValue());
        assertTrue(hs.getCookie("id").isSecure());
        assertEquals("/", hs.getCookie("id").getPath());
    }

    @Test
    void multipartPostWithBasicAuth(@TempDir File dir) throws Exception {
        File f = new File(dir, "f.txt");
        Files.write(f.toPath(), "file data".getBytes());
        HttpPost post = new HttpPost(base);
        post.setUser("user");
        post.setPassword("pw");
        // The string given to init arrives at the server as the Cookie header.
        post.init("c=1");
        post.sendField("name", "value");
        post.sendFile("upload", f.getPath());
        post.end();
        BufferedReader in = new BufferedReader(new InputStreamReader(post.readResponse()));
        assertEquals("ok", in.readLine());
        String[] req = (String[]) requests.get(0);
        assertEquals("c=1", req[0]);
        // The Basic credentials built from the user and password set above.
        assertEquals("Basic dXNlcjpwdw==", req[1]);
        // The multipart boundary the test expects HttpPost to use.
        String b = "-----------------------------7cf28a38630";
        // Each part is a boundary line, its headers, a blank line, its content and CRLF. The file
        // part names the path exactly as given and is typed as octet-stream, and the closing
        // boundary ends with --.
        assertEquals(b + "\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nvalue\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + f.getPath()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\nfile data\r\n" + b + "--\r\n", req[2]);
    }

    @Test
    void setProxyRoutesTunnelThroughProxy() throws Exception {
        // Backlog 1 on loopback is enough for the single tunnel connection.
        ServerSocket proxy = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        List lines = new ArrayList();
        Thread t = new Thread(() -> {
            try (Socket s = proxy.accept()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Header lines are read until the blank line that ends the CONNECT request.
                for (String l; (l = r.readLine()) != null && l.length() > 0;)
                    lines.add(l);
                OutputStream out = s.getOutputStream();
                // The word tunnel after the blank line stands for data coming through the
                // established tunnel.
                out.write("HTTP/1.0 200 Connection established\r\n\r\ntunnel".getBytes());
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();
        // These properties supply the proxy credentials sent in Proxy-Authorization.
        System.setProperty("http.proxyUser", "u");
        System.setProperty("http.proxyPassword", "p");
        try {
            // setProxy changes the process-wide proxy settings that the static proxyConnect then
            // uses.
            new HttpPost(base).setProxy("127.0.0.1", "" + proxy.getLocalPort());
            // target.invalid is never looked up by the test, since only the proxy is contacted.
            Socket sock = HttpProxy.proxyConnect("target.invalid", 80);
            InputStream in = sock.getInputStream();
            // Bytes after the 200 response header reach the caller through the returned socket.
            assertEquals("tunnel", new String(StreamUtil.grabBytes(in)));
            sock.close();
            // Joining the proxy thread makes its lines visible before they are checked.
            t.join();
            assertEquals("CONNECT target.invalid:80 HTTP/1.0", lines.get(0));
            assertEquals("Proxy-Authorization: Basic dTpw", lines.get(1));
        } finally {
            // The process-wide proxy settings are undone so later tests connect directly.
            new HttpPost(base).useProxy(false);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            System.clearProperty("http.proxyUser");
            System.clearProperty("http.proxyPassword");
            proxy.close();
        }
    }

    /** Serves one connection: records the request lines and answers with status. */
    Thread proxyOnce(ServerSocket proxy, String status, List lines) {
        Thread t = new Thread(() -> {
            try (Socket s = proxy.accept()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
                for (String l; (l = r.readLine()) != null && l.length() > 0;)
                    lines.add(l);
                s.getOutputStream().write(("HTTP/1.0 " + status + "\r\n\r\n").getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();
        return t;
    }

    @Test
    void refusedTunnelThrows() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread t = proxyOnce(proxy, "400 Bad Request", new ArrayList());
            // A non-200 answer to CONNECT must throw instead of returning a socket.
            assertThrows(IOException.class, () -> new HttpProxy("127.0.0.1", proxy.getLocalPort(), null, null).connect("target.invalid", 80));
            t.join();
        }
    }

    @Test
    void setProxyCarriesHttpsPosts() throws Exception {
        ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // If the client never connects, accept fails after 5 seconds instead of hanging the test.
        proxy.setSoTimeout(5000);
        List lines = new ArrayList();
        HttpPost post = new HttpPost("https://target.invalid/");
        try {
            post.setProxy("127.0.0.1", "" + proxy.getLocalPort());
            Thread t = proxyOnce(proxy, "403 Forbidden", lines);
            // The proxy's 403 must surface from init as an IOException.
            assertThrows(IOException.class, () -> post.init(null));
            t.join();
            // An https URL without a port tunnels to 443, and this path sends HTTP/1.1.
            assertEquals("CONNECT target.invalid:443 HTTP/1.1", lines.get(0));
        } finally {
            post.useProxy(false);
            for (String p : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" })
                System.clearProperty(p);
            proxy.close();
        }
    }
}
