/*
 * Stand-in for the app's two HTTPS servers, https://clinic-api.example/app/... and
 * https://app-host.example/ktg_ima_app/..., for the tests and the start under Robolectric.
 * start() points the JVM's https.proxyHost and https.proxyPort at a proxy that answers CONNECT, ends TLS with the
 * certificate in stubs/stub.p12 (made with keytool for both host names) and hands the plain HTTP on to the server;
 * the JVM's HTTPS connections trust that certificate alone, so the app's URLs stay as written.
 * Each answer is computed from stubs/data.json, which start() reads anew (updates stay in memory);
 * each image path that the data names is answered with stubs/placeholder.png.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
    private static final String[] ROOTS = {"/app/", "/ktg_ima_app/"};
    private static HttpServer server;
    private static ServerSocket proxy;
    private static SSLContext tls;
    public static JSONObject data;

    public static synchronized void start() throws IOException, JSONException, GeneralSecurityException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/stub.p12")) {
                keys.load(in, "stubpass".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "stubpass".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            proxy = new ServerSocket(0, 50, server.getAddress().getAddress());
            daemon(StubServer::accept);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    private static void accept() {
        while (true) {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                for (int last = 0, c = 0; last != 0x0d0a0d0a && c != -1; last = last << 8 | c) {
                    c = in.read();
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket secured = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                secured.setUseClientMode(false);
                Socket backend = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
                daemon(() -> pump(secured, backend));
                daemon(() -> pump(backend, secured));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void pump(Socket from, Socket to) {
        try (Socket out = to) {
            from.getInputStream().transferTo(out.getOutputStream());
        } catch (IOException e) {
            // the other side closed the connection
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json";
        try {
            for (String root : ROOTS) {
                if (!path.startsWith(root)) {
                    continue;
                }
                String file = path.substring(root.length());
                if (file.startsWith("phpservices/")) {
                    JSONObject request = exchange.getRequestMethod().equals("POST")
                            ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                            : query(exchange.getRequestURI().getRawQuery());
                    body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
                } else if (doctor("doc_image", file) != null) {
                    body = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
                    type = "image/png";
                }
            }
        } catch (JSONException e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static JSONObject query(String query) throws JSONException {
        JSONObject request = new JSONObject();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            request.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return request;
    }

    private static synchronized JSONObject answer(JSONObject request) throws JSONException {
        JSONArray specialists = data.getJSONArray("specialists");
        JSONObject doctor = doctor("id", request.optString("id"));
        switch (request.optString("action")) {
            case "get_specialist":
                return new JSONObject().put("message", "success").put("data", specialists);
            case "get_doctors": {
                JSONArray out = new JSONArray();
                for (int i = 0; i < specialists.length(); i++) {
                    JSONObject specialist = specialists.getJSONObject(i);
                    JSONArray docs = doctorsOf(specialist.getString("id"));
                    out.put(new JSONObject().put("specialist", specialist.getString("specialist"))
                            .put("doc_row", String.valueOf(docs.length())).put("doc", docs));
                }
                return out.length() == 0 ? status("0", "No doctors found") : status("1", null).put("data", out);
            }
            case "get_spec_doctors": {
                String id = request.optString("specilist_id");
                JSONArray docs = doctorsOf(id);
                if (docs.length() == 0) {
                    return status(0, "No doctors in this specialty");
                }
                for (int i = 0; i < docs.length(); i++) {
                    docs.getJSONObject(i).put("doc_row", String.valueOf(docs.length()));
                }
                return status(1, null).put("specialist", specialistName(id)).put("data", docs);
            }
            case "login": {
                JSONObject user = doctor("username", request.optString("username"));
                if (user == null || !user.getString("password").equals(request.optString("password"))) {
                    return status(0, "Invalid user name or password");
                }
                return status(1, "Signed in").put("id", user.getString("id"));
            }
            case "get_doctor_profile": {
                if (doctor == null) {
                    return status(0, "No such doctor");
                }
                JSONObject profile = status(1, null).put("doc_spec", specialistName(doctor.getString("spec_id")));
                for (Iterator<String> keys = doctor.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.startsWith("doc_")) {
                        profile.put(key, doctor.getString(key));
                    }
                }
                return profile;
            }
            case "update_doctor_profile": {
                if (doctor == null) {
                    return status(0, "No such doctor");
                }
                for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (doctor.has(key) && key.startsWith("doc_") && !key.equals("doc_image")) {
                        doctor.put(key, request.getString(key));
                    }
                }
                return status(1, "Profile updated");
            }
            default:
                return status(0, "Unknown action");
        }
    }

    private static JSONObject status(Object status, String message) throws JSONException {
        return new JSONObject().put("status", status).putOpt("message", message);
    }

    private static JSONObject doctor(String key, String value) throws JSONException {
        JSONArray doctors = data.getJSONArray("doctors");
        for (int i = 0; i < doctors.length(); i++) {
            if (doctors.getJSONObject(i).getString(key).equals(value)) {
                return doctors.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray doctorsOf(String specialistId) throws JSONException {
        JSONArray doctors = data.getJSONArray("doctors");
        JSONArray out = new JSONArray();
        for (int i = 0; i < doctors.length(); i++) {
            JSONObject doctor = doctors.getJSONObject(i);
            if (doctor.getString("spec_id").equals(specialistId)) {
                out.put(new JSONObject().put("id", doctor.getString("id")).put("doctor_name", doctor.getString("doc_name"))
                        .put("image", doctor.getString("doc_image")).put("tnmc_reg_no", doctor.getString("doc_tnmc"))
                        .put("mobile_no", doctor.getString("doc_mblno")).put("dob", doctor.getString("doc_dob"))
                        .put("blood_group", doctor.getString("doc_bg")));
            }
        }
        return out;
    }

    private static String specialistName(String id) throws JSONException {
        JSONArray specialists = data.getJSONArray("specialists");
        for (int i = 0; i < specialists.length(); i++) {
            if (specialists.getJSONObject(i).getString("id").equals(id)) {
                return specialists.getJSONObject(i).getString("specialist");
            }
        }
        return "null";
    }
}
