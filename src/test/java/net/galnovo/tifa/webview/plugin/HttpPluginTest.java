/*
 * Calls the _TIFAHttp and _TIFAFile JavaScript interfaces the way a page does, against an
 * HttpServer on a free local port. answer records every request by path in received and chooses
 * its reply by path: PNG bytes for /image*, an empty 204 for /gone, a 404 text for /missing, and
 * JSON with a cookie for anything else. Request JSON uses BASE for the server root; request()
 * fills it in, calls the plugin and waits for the single callback script the plugin sends to the
 * page. Tests run in debug mode, and the plugins come from a real page opened through PluginsTest.
 */
package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galnovo.tifa.TIFATestRunner;
import net.galnovo.tifa.TestSupport;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.Md5Utils;
import net.galnovo.tifa.webview.plugin.file.TIFAPluginFile;
import net.galnovo.tifa.webview.plugin.http.TIFAPluginHttp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * _TIFAHttp and _TIFAFile against a server on this machine, called as a page calls them.
 */
@RunWith(TIFATestRunner.class)
public class HttpPluginTest {

    /**
     * Sent as the body of image replies and used as upload content; the tests compare it byte for
     * byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /** What the server received, by path. */
    private final Map<String, Received> received = new ConcurrentHashMap<>();
    private TIFAPluginHttp http;
    private TIFAPluginFile files;

    /**
     * The parts of one request that the assertions inspect. A later request to the same path
     * replaces the earlier entry in received.
     */
    static class Received {
        String method;
        String query;
        String contentType;
        String cookie;
        String appHeader;
        byte[] body;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startDebug();
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The plugins are taken from a page's WebView so they are attached to a live activity.
        TIFAWebViewActivity page = PluginsTest.open("/index.html");
        http = PluginsTest.plugin(page, "_TIFAHttp");
        files = PluginsTest.plugin(page, "_TIFAFile");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Received r = new Received();
        r.method = exchange.getRequestMethod();
        // The raw query is kept encoded, so the assertions see exactly what went over the wire.
        r.query = exchange.getRequestURI().getRawQuery();
        r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        r.cookie = exchange.getRequestHeaders().getFirst("Cookie");
        r.appHeader = exchange.getRequestHeaders().getFirst("X-App");
        // The request body is read in full before any reply is sent.
        r.body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        received.put(path, r);
        byte[] body;
        if (path.startsWith("/image")) {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            body = PNG;
        } else if (path.equals("/gone")) {
            // A length of -1 sends 204 with no response body at all.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        } else if (path.equals("/missing")) {
            body = "no such page".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            return;
        } else {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // This cookie lets the first test check that response cookies are stored.
            exchange.getResponseHeaders().add("Set-Cookie", "token=xyz; Path=/");
            body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String decoded(String encoded) throws Exception {
        // Callback values arrive URL-encoded twice, so a single decode would leave escape
        // sequences in the text.
        return URLDecoder.decode(URLDecoder.decode(encoded, "utf-8"), "utf-8");
    }

    private String request(String json) throws Exception {
        // The plugin returns true when it accepts the JSON. The reply is asynchronous, so
        // awaitScripts waits for it, and exactly one callback script is expected.
        assertTrue(http.request(json.replace("BASE", base)));
        List<String> scripts = TestSupport.awaitScripts();
        assertEquals(1, scripts.size());
        return scripts.get(0);
    }

    @Test
    public void getSendsHeadersCookieAndQueryAndHandsJsonToSuccess() throws Exception {
        // A cookie set before the request has to appear in the request's Cookie header; an empty
        // expiry string is accepted.
        assertTrue(http.setCookie(base, "sid", "abc", ""));
        String script = request("{\"url\": \"BASE/api\", \"type\": \"GET\", \"headers\": {\"X-App\": \"tifa\"},"
                + " \"data\": {\"q\": \"1\"}, \"success\": \"ok\", \"error\": \"fail\"}");

        Received r = received.get("/api");
        assertEquals("GET", r.method);
        assertEquals("q=1", r.query);
        assertEquals("tifa", r.appHeader);
        assertTrue(r.cookie, r.cookie.contains("sid=abc"));
        // A JSON reply reaches the success callback unquoted, followed by the status and a headers
        // object.
        assertTrue(script, script.startsWith("TIFA._callback(\"ok\", {\"ok\":true},200,{"));
        // The Set-Cookie from the reply is kept in the cookie store and read back for a URL under
        // the same path.
        assertEquals("xyz", http.getCookie(base + "/api", "token"));
    }

    @Test
    public void postSendsFormFields() throws Exception {
        request("{\"url\": \"BASE/form\", \"type\": \"POST\", \"data\": {\"name\": \"ann lee\"}, \"success\": \"ok\"}");
        Received r = received.get("/form");
        assertEquals("POST", r.method);
        assertTrue(r.contentType.startsWith("application/x-www-form-urlencoded"));
        // Form encoding turns the space into '+'.
        assertEquals("name=ann+lee", new String(r.body, StandardCharsets.UTF_8));
    }

    @Test
    public void fileFieldsGoAsMultipartOrAsTheWholeBody() throws Exception {
        File upload = temp.newFile("photo.bin");
        Files.write(upload.toPath(), PNG);
        // A data value starting with "@" names a local file to upload, which switches the body to
        // multipart.
        request("{\"url\": \"BASE/upload\", \"type\": \"POST\", \"data\": {\"note\": \"hi\", \"file\": \"@"
                + upload.getPath() + "\"}, \"success\": \"ok\"}");
        Received r = received.get("/upload");
        Matcher boundary = Pattern.compile("multipart/form-data;\\s*boundary=(\\w+)").matcher(r.contentType);
        assertTrue(r.contentType, boundary.find());
        // ISO-8859-1 maps each byte to exactly one char, so the binary body can be searched as
        // text.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        assertTrue(body.startsWith("--" + boundary.group(1)));
        // A form part holds its headers, a blank line, the value and CRLF.
        assertTrue(body.contains("name=\"note\"") && body.contains("\r\n\r\nhi\r\n"));
        assertTrue(body.contains("filename=\"photo.bin\"")
                && body.contains(new String(PNG, StandardCharsets.ISO_8859_1)));

        // With an explicit non-form Content-Type, the file becomes the whole request body with no
        // multipart wrapping.
        request("{\"url\": \"BASE/raw\", \"type\": \"POST\", \"headers\": {\"Content-Type\":"
                + " \"application/octet-stream\"}, \"data\": {\"file\": \"@" + upload.getPath() + "\"}, \"success\": \"ok\"}");
        assertEquals("application/octet-stream", received.get("/raw").contentType);
        assertArrayEquals(PNG, received.get("/raw").body);
    }

    @Test
    public void binaryAnswersComeAsBase64OrAsAFile() throws Exception {
        // stream-base64 returns a data URL built from the reply's Content-Type and MIME-style
        // base64 with a trailing newline.
        String script = request("{\"url\": \"BASE/image64\", \"mimeType\": \"stream-base64\", \"success\": \"ok\"}");
        Matcher value = Pattern.compile("TIFA._callback\\(\"ok\", \"(.*?)\",200,").matcher(script);
        assertTrue(script, value.find());
        assertEquals("data:image/png;base64," + Base64.getMimeEncoder().encodeToString(PNG) + "\n",
                decoded(value.group(1)));

        // stream-file saves the reply and returns its path. The file name is the MD5 hex of the
        // URL plus an extension taken from the image/png type.
        script = request("{\"url\": \"BASE/imagefile\", \"mimeType\": \"stream-file\", \"success\": \"ok\"}");
        value = Pattern.compile("TIFA._callback\\(\"ok\", \"(.*?)\",200,").matcher(script);
        assertTrue(script, value.find());
        File saved = new File(decoded(value.group(1)));
        assertEquals(Md5Utils.md5Hex(base + "/imagefile") + ".png", saved.getName());
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void errorStatusReachesTheErrorCallback() throws Exception {
        String script = request("{\"url\": \"BASE/missing\", \"type\": \"DELETE\", \"success\": \"ok\", \"error\": \"fail\"}");
        // A 404 goes to the error callback with the body as an encoded string, the status and a
        // headers object.
        Matcher value = Pattern.compile("TIFA._callback\\(\"fail\", \"(.*?)\",404,\\{").matcher(script);
        assertTrue(script, value.find());
        assertEquals("no such page", decoded(value.group(1)));
        assertEquals("DELETE", received.get("/missing").method);
        // Text that is not JSON is refused synchronously, so no request is sent and no script
        // follows.
        assertFalse(http.request("not json"));
    }

    @Test
    public void answerWithoutBodyReachesTheSuccessCallback() throws Exception {
        String script = request("{\"url\": \"BASE/gone\", \"type\": \"DELETE\", \"success\": \"ok\", \"error\": \"fail\"}");
        // A reply with no body passes null as the success value.
        assertTrue(script, script.startsWith("TIFA._callback(\"ok\", null,204,{"));
    }

    @Test
    public void cookiesAreSetReadAndRemoved() {
        // Expiry is given as a millisecond timestamp one hour ahead, so the cookie is still live
        // when read.
        http.setCookie(base, "lang", "zh", String.valueOf(System.currentTimeMillis() + 3600000));
        assertEquals("zh", http.getCookie(base, "lang"));
        http.removeCookie(base, "lang");
        String removed = http.getCookie(base, "lang");
        // After removal, either null or an empty string counts as gone.
        assertTrue(removed, removed == null || removed.isEmpty());
    }

    @Test
    public void downloadWritesTheFileAndCallsBackWithItsPath() throws Exception {
        // download calls back with the saved file's path, named the same way as stream-file
        // results.
        files.download(base + "/image.png", "done");
        String script = TestSupport.awaitScripts().get(0);
        String path = script.replaceAll("TIFA._callback\\(\"done\", \"(.*)\"\\)", "$1");
        File saved = new File(path);
        assertEquals(Md5Utils.md5Hex(base + "/image.png") + ".png", saved.getName());
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
        assertTrue(files.exist(path));

        files.download(base + "/missing", "done");
        // A failed download calls back with an empty path instead of an error.
        assertEquals(List.of("TIFA._callback(\"done\", \"\")"), TestSupport.awaitScripts());
    }

    @Test
    public void existAndDeleteStayInsideTheFilesFolder() throws Exception {
        // Writing here needs the workspace files folder to exist already after setup; it is the
        // only place exist and deleteFile accept.
        File inside = new File(TIFA.getTIFAWorkspacePath() + "/files", "note.txt");
        Files.write(inside.toPath(), PNG);
        File outside = temp.newFile("outside.txt");

        assertTrue(files.exist(inside.getPath()));
        assertFalse(files.exist(outside.getPath()));
        // A path that leaves the files folder through .. segments reports false.
        assertFalse(files.exist(inside.getParent() + "/../files/../outside.txt"));
        // Refusing to delete a file outside the folder leaves it in place.
        assertFalse(files.deleteFile(outside.getPath()));
        assertTrue(outside.exists());
        assertTrue(files.deleteFile(inside.getPath()));
        assertFalse(inside.exists());
        assertFalse(files.exist(inside.getPath()));
    }
}
