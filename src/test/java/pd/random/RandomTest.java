/*
 * Tests the remote random-number sources against a local HttpServer imitating each service: a dice
 * API answering JSON, a JSON-RPC endpoint, and a servlet answering whitespace-separated numbers.
 * Each test subclasses a source so its getURL points at the local server, draws values, and checks
 * the logged requests for how many fetches were made and what was sent. The log is cleared before
 * each test. Failed or empty fetches must raise ServerConnectionException.
 */
package pd.random;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class RandomTest {

    static HttpServer server;
    /**
     * Written by the server's handler threads under its own lock and read by the test thread.
     */
    static List<String> requests = new ArrayList<String>();

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; local() reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = null;
            int status = 200;
            if (path.equals("/api/random/dice")) {
                body = "{\"dice\":[1,6,3]}";
            } else if (path.equals("/json-rpc/4/invoke")) {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream req = new ByteArrayOutputStream();
                // The JSON-RPC body is read fully and stripped of whitespace, so tests can match
                // fragments regardless of formatting.
                for (int b; (b = in.read()) >= 0; ) req.write(b);
                path += " " + req.toString("UTF-8").replaceAll("\\s", "");
                body = "{\"jsonrpc\":\"2.0\",\"result\":{\"random\":{\"data\":[2,5,4]}},\"id\":42}";
            } else if (path.equals("/DieRollerServlet")) {
                // type=empty in the query gives an empty body for the empty-fetch case; otherwise
                // three numbers over two lines.
                body = ex.getRequestURI().getQuery().contains("type=empty") ? "" : "10 12\n11\n";
            } else {
                body = "missing";
                status = 404;
            }
            synchronized (requests) {
                requests.add(ex.getRequestMethod() + " " + path + " " + ex.getRequestURI().getQuery());
            }
            byte[] bytes = body.getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of
            // unknown length.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void clear() {
        requests.clear();
    }

    /** The project's URL with its host moved to the test server. */
    static URL local(URL url) throws MalformedURLException {
        // Keeps only the path and query of the given URL, through getFile, and replaces scheme,
        // host and port.
        return new URL("http", "127.0.0.1", server.getAddress().getPort(), url.getFile());
    }

    /**
     * Checks seven draws against the inclusive range; with batches of three, seven draws alone
     * need three fetches (3 + 3 + 1).
     */
    static void drawSeven(Random ran, int min, int max) throws ServerConnectionException {
        for (int i = 0; i < 7; i++) {
            int v = ran.next();
            assertTrue(v >= min && v <= max, "value " + v);
        }
    }

    @Test
    void qRandomIoRefillsDiceBatches() throws Exception {
        QRandomIo ran = new QRandomIo(3, 1, 6) {
            protected URL getURL(int count, int min, int max) throws MalformedURLException {
                return local(super.getURL(count, min, max));
            }
        };
        // Values come back in the order the server sent them, 1 then 6.
        assertEquals(1, ran.next());
        assertEquals(6, ran.next());
        drawSeven(ran, 1, 6);
        // Nine draws at three per batch make exactly three requests.
        assertEquals(3, requests.size());
        // The batch size goes out as n=3; min and max are not in the query.
        assertEquals("GET /api/random/dice n=3", requests.get(0));
    }

    @Test
    void randomOrgPostsGenerateIntegers() throws Exception {
        RandomOrg ran = new RandomOrg(3, 2, 5) {
            protected URL getURL(int count, int min, int max) throws MalformedURLException {
                return local(super.getURL(count, min, max));
            }
        };
        drawSeven(ran, 2, 5);
        assertEquals(3, requests.size());
        String req = requests.get(0);
        assertTrue(req.startsWith("POST /json-rpc/4/invoke "), req);
        // The body is a generateIntegers call with n, min and max in that order.
        assertTrue(req.contains("\"method\":\"generateIntegers\"") && req.contains("\"n\":3,\"min\":2,\"max\":5"), req);
    }

    @Test
    void rngPackReadsPlainTextBatches() throws Exception {
        RanluxRandom ran = new RanluxRandom(3, 10, 12) {
            protected URL getURL(int count, int min, int max) throws MalformedURLException {
                return local(super.getURL(count, min, max));
            }
        };
        // The servlet's "10 12\n11\n" yields 10 then 12, so numbers are split on spaces and
        // newlines alike.
        assertEquals(10, ran.next());
        assertEquals(12, ran.next());
        drawSeven(ran, 10, 12);
        assertEquals(3, requests.size());
        assertEquals("GET /DieRollerServlet type=ranlux&num=3&min=10&max=12", requests.get(0));
    }

    @Test
    void failedOrEmptyFetchThrowsServerConnectionException() {
        Random missing = new QRandomIo() {
            protected URL getURL(int count, int min, int max) throws MalformedURLException {
                return local(new URL("http://x/no/such/service"));
            }
        };
        assertThrows(ServerConnectionException.class, missing::next);
        Random plain = new RngPackRandom("ranecu") {
            protected URL getURL(int count, int min, int max) throws MalformedURLException {
                return local(new URL("http://x/no/such/servlet"));
            }
        };
        assertThrows(ServerConnectionException.class, plain::next);
        // The generator name goes into the type parameter, and "empty" makes the fake servlet
        // answer with no body.
        Random empty = new RngPackRandom("empty") {
            protected URL getURL(int count, int min, int max) throws MalformedURLException {
                return local(super.getURL(count, min, max));
            }
        };
        assertThrows(ServerConnectionException.class, empty::next);
    }

    @Test
    void poolKeepsAndReplacesPerUser() {
        RandomConnectionPool pool = new RandomConnectionPool();
        Random a = new RanMtRandom(), b = new RanmarRandom();
        pool.setRandom(1, a);
        pool.setRandom(2, b);
        assertSame(a, pool.getRandom(1));
        assertNull(pool.getRandom(3));
        // Setting an id again replaces its source.
        pool.setRandom(1, b);
        assertSame(b, pool.getRandom(1));
    }
}
