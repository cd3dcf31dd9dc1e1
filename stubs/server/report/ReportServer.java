package report;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the publisher's label and report server, which can't be had: a small JDK-only HTTPS
 * server on 127.0.0.1:443, with the certificate of the keystore named by javax.net.ssl.trustStore
 * (the one the app trusts). /label?biaoqian=B answers set B of the labels file; /?event=E records
 * and prints a report, kept per device (imei, OAID, vapn).
 * Run alone: java -Djavax.net.ssl.trustStore=target/stub.p12 -Djavax.net.ssl.trustStorePassword=stubpass
 * stubs/server/report/ReportServer.java stubs/server/labels.json
 */
public class ReportServer {
    private static final Map<String, Set<String>> events = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(args[0]);
    }

    /**
     * Starts the server; false when one already listens.
     */
    public static synchronized boolean start(final String labelsFile) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return false;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try {
                handle(exchange, labelsFile);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("ReportServer: https://127.0.0.1:443, labels from " + labelsFile);
        return true;
    }

    private static void handle(HttpExchange exchange, String labelsFile) throws Exception {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int status = HttpURLConnection.HTTP_OK;
        String answer;
        if (exchange.getRequestURI().getPath().equals("/label")) {
            // Each set is a flat JSON object under its name in the labels file.
            String all = new String(Files.readAllBytes(Paths.get(labelsFile)), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"" + Pattern.quote(q.getOrDefault("biaoqian", "")) + "\"\\s*:\\s*(\\{[^{}]*\\})").matcher(all);
            answer = m.find() ? m.group(1) : "{}";
        } else {
            String event = q.getOrDefault("event", "");
            boolean first;
            synchronized (events) {
                first = events.computeIfAbsent(q.get("imei") + "|" + q.get("OAID") + "|" + q.get("vapn"), k -> new HashSet<>()).add(event);
            }
            if (event.equals("start")) {
                answer = first ? "1" : "0";
            } else if (event.equals("keyaction")) {
                answer = first ? "1" : "keyaction重复上传";
            } else if (event.equals("mediac")) {
                answer = "1";
            } else {
                status = HttpURLConnection.HTTP_BAD_REQUEST;
                answer = "unknown event";
            }
        }
        System.out.println("ReportServer: " + exchange.getRequestURI() + " -> " + status + " " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
