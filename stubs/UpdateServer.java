/*
 * Stand-in for the resource update service, which can't be had here. It signs resource bundles
 * with the demo RSA-1024 key in stubs/demo_key.pem and serves the update check and the download
 * that TIFA's ResourceManager asks for.
 *
 *   java stubs/UpdateServer.java sign DIR VERSION         writes DIR/manifest and DIR/sign
 *   java stubs/UpdateServer.java serve PORT DIR VERSION   serves DIR, signed at VERSION, as the update
 *
 * GET <path>/check?appKey=..&h5Version=N answers whether VERSION is newer than N, with a fresh
 * request code; GET <path>/download?key=K sends the zipped bundle when K, encrypted with the app
 * key, holds a request code this server issued, and 403 otherwise.
 */
package net.galnovo.tifa.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

public class UpdateServer {

    static final File KEY_FILE = new File("stubs/demo_key.pem");
    static final Set<String> UNSIGNED = Set.of("TIFA.conf", "TIFA.style", "manifest", "sign");

    public static void main(String[] args) throws Exception {
        if (args.length == 3 && args[0].equals("sign")) {
            Map<String, byte[]> signed = sign(new File(args[1]), Long.parseLong(args[2]));
            Files.write(new File(args[1], "manifest").toPath(), signed.get("manifest"));
            Files.write(new File(args[1], "sign").toPath(), signed.get("sign"));
        } else if (args.length == 4 && args[0].equals("serve")) {
            HttpServer server = start(Integer.parseInt(args[1]), new File(args[2]), Long.parseLong(args[3]));
            System.out.println("UpdateServer serving " + args[2] + " at version " + args[3] + " on port "
                    + server.getAddress().getPort());
        } else {
            System.err.println("usage: sign DIR VERSION | serve PORT DIR VERSION");
            System.exit(2);
        }
    }

    static RSAPrivateCrtKey privateKey() throws Exception {
        String pem = new String(Files.readAllBytes(KEY_FILE.toPath()), StandardCharsets.US_ASCII);
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body));
        return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(spec);
    }

    /** The app key: the modulus in hex. */
    public static String appKey() throws Exception {
        return hex(privateKey().getModulus().toByteArray());
    }

    /**
     * Every file of the bundle with a fresh manifest and sign for VERSION, by path relative to DIR.
     */
    public static Map<String, byte[]> sign(File dir, long version) throws Exception {
        Map<String, byte[]> files = new TreeMap<>();
        collect(dir, "", files);
        files.keySet().removeIf(path -> path.equals("manifest") || path.equals("sign"));
        StringBuilder signs = new StringBuilder();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (!UNSIGNED.contains(file.getKey())) {
                String md5 = hex(MessageDigest.getInstance("MD5").digest(file.getValue()));
                signs.append(signs.length() == 0 ? "" : ", ").append(quote(file.getKey())).append(": ")
                        .append(quote(md5.substring(md5.length() - 8)));
            }
        }
        String manifest = "{\"version\": " + version + ", \"appKey\": " + quote(appKey())
                + ", \"files\": {" + signs + "}}\n";
        byte[] manifestBytes = manifest.getBytes(StandardCharsets.UTF_8);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey());
        signature.update(manifestBytes);
        files.put("manifest", manifestBytes);
        files.put("sign", hex(signature.sign()).getBytes(StandardCharsets.US_ASCII));
        return files;
    }

    private static void collect(File dir, String prefix, Map<String, byte[]> files) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            throw new IOException("no folder " + dir);
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, prefix + child.getName() + "/", files);
            } else {
                files.put(prefix + child.getName(), Files.readAllBytes(child.toPath()));
            }
        }
    }

    static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Serves DIR, signed and zipped at VERSION, on PORT of 127.0.0.1 (0 picks a free port). */
    public static HttpServer start(int port, File dir, long version) throws Exception {
        byte[] bundle = zip(sign(dir, version));
        RSAPrivateCrtKey key = privateKey();
        Set<String> issued = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                Map<String, String> query = query(exchange);
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith("/check")) {
                    long current = Long.parseLong(query.getOrDefault("h5Version", "0"));
                    String requestCode = UUID.randomUUID().toString().replace("-", "");
                    issued.add(requestCode);
                    String answer = "{\"data\": {\"updated\": " + (version > current) + ", \"sourceVersion\": "
                            + current + ", \"targetVersion\": " + version + ", \"pkgSize\": " + bundle.length
                            + ", \"requestCode\": " + quote(requestCode) + "}}";
                    send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/download") && issued.remove(requestCode(key, query.get("key")))) {
                    send(exchange, 200, bundle);
                } else {
                    send(exchange, 403, "forbidden".getBytes(StandardCharsets.US_ASCII));
                }
            } catch (Exception e) {
                send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    /** The request code sealed in K, or "" when K does not decrypt. */
    private static String requestCode(RSAPrivateCrtKey key, String sealed) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String text = new String(cipher.doFinal(unhex(sealed)), StandardCharsets.UTF_8);
            Matcher matcher = Pattern.compile("\"requestCode\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
            return matcher.find() ? matcher.group(1) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
