/*
 * Stand-in for the servers the app talks to (the video site's API, passport, image and video CDN,
 * live, messages; the app's own donation / update / QR relay server; the speech, music and novel
 * sites). One HTTPS server on 127.0.0.1:443 and one HTTP server on 127.0.0.1:80 answer every host
 * name of stubs/hosts and hand each request to Site by its Host header. The TLS certificate is made
 * with the JDK's keytool at first start (target/stubs/stub.p12) and trusted by this JVM.
 * Run alone: java -cp <test class path> stubs.StubServer  (then curl --resolve ...:443:127.0.0.1 -k).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
    static final char[] PASS = "changeit".toCharArray();
    static HttpsServer https;
    static HttpServer http;
    public static Site site;

    /** Starts both servers once per JVM and makes this JVM trust the certificate. */
    public static synchronized Site start() throws Exception {
        if (site != null) return site;
        KeyStore ks = keyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

        site = new Site(Paths.get("stubs", "data"));
        HttpHandler handler = new HttpHandler() {
            @Override public void handle(HttpExchange ex) {
                site.dispatch(ex);
            }
        };
        InetAddress local = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(local, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http = HttpServer.create(new InetSocketAddress(local, 80), 64);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return site;
    }

    /** The stand-in's key pair, made by keytool for every name of stubs/hosts. */
    static KeyStore keyStore() throws Exception {
        File store = new File("target/stubs/stub.p12");
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String name : hostNames()) san.append(",dns:").append(name);
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub", "-ext", san.toString(),
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS))
                    .inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASS);
        }
        return ks;
    }

    static List<String> hostNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs", "hosts"))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+");
            for (int i = 1; i < parts.length; i++) names.add(parts[i]);
        }
        return names;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers on 127.0.0.1:443 (TLS) and :80; Ctrl-C stops");
        Thread.currentThread().join();
    }
}
