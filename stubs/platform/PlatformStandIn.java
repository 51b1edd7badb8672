// Stand-in for the publisher platform server: answers on 127.0.0.1 for the hosts the code names
// (api./web.publisher.example, login.example, oauth2.googleapis.com), keeping accounts, orders and the game config in memory.
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformStandIn {
    private static final List<String> HOSTS = Arrays.asList(
            "api.publisher.example", "web.publisher.example", "login.example", "oauth2.googleapis.com");
    private static final String API = "api.publisher.example";
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OMQ0AAAgDsClBMH75cUE4mlRAM12vREhISEhISEhISEhISEhISEhISEhISEhISEjozgIz7YXTF3BkbAAAAABJRU5ErkJggg==");
    private static boolean factorySet;
    private static PlatformStandIn instance;

    /** Product id → price in platform coins, read by order.json; tests may read or add entries. */
    public final Map<String, String> prices = new ConcurrentHashMap<>();
    public final int port;
    private final HttpServer server;
    private JSONObject config;
    private String updateLink;
    private String noticeMessage;
    private final Map<String, String> brokenPages = new HashMap<>();   // path → next plain answer
    private int lastAccountId;
    private int lastTranId;
    private final Map<String, JSONObject> accounts = new HashMap<>();   // "kind:key" → user_info
    private final Map<String, JSONObject> tokens = new HashMap<>();     // access token → user_info
    private final Map<String, String> googleTokens = new HashMap<>();   // issued access token → auth code
    private final Map<String, JSONObject> orders = new HashMap<>();     // tran_id → order
    private final List<String[]> recorded = new ArrayList<>();          // {path, JSON}

    /** Starts the stand-in once per JVM class loader and returns the running instance. */
    public static synchronized PlatformStandIn start() {
        if (instance == null) {
            try {
                instance = new PlatformStandIn();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (!factorySet) {
                factorySet = true;
                // This factory takes over every https URL in the JVM, not only the listed hosts,
                // and the JDK accepts such a factory only once per JVM.
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Handler() : null);
            }
        }
        return instance;
    }

    private PlatformStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        reset();
    }

    /** Sends https URLs of the platform's hosts to this server; any other https host fails. */
    private static class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (!HOSTS.contains(u.getHost())) throw new IOException("no network here: " + u.getHost());
            String query = u.getQuery() == null || u.getQuery().isEmpty() ? "" : "?" + u.getQuery();
            return new URL("http", "127.0.0.1", instance.port, "/" + u.getHost() + u.getPath() + query).openConnection();
        }
    }

    /** The game config answered by getGame.json; changes apply to the next answers. */
    public synchronized JSONObject config() {
        return config;
    }

    /** From now on getInfoAuthen answers carry an update offer with this link (null: none). */
    public synchronized void offerUpdate(String link) {
        updateLink = link;
    }

    /** The next getInfoAuthen answer is a notice with this message, once. */
    public synchronized void offerNotice(String message) {
        noticeMessage = message;
    }

    /** The next answer at this path (no host) is this plain page with status 200, not Base64 JSON. */
    public synchronized void breakNextAnswer(String path, String page) {
        brokenPages.put(path, page);
    }

    /** Plays the web login page's part: the access token it would hand over for this user name. */
    public synchronized String webLogin(String userName) {
        return login("web", userName, "0", userName);
    }

    /** What the app sent to a path (no host), in order: the decoded param / signed_request, or the form fields. */
    public synchronized List<JSONObject> requests(String path) {
        List<JSONObject> list = new ArrayList<>();
        for (String[] r : recorded) {
            if (r[0].equals(path)) {
                try {
                    list.add(new JSONObject(r[1]));
                } catch (JSONException ignored) {
                }
            }
        }
        return list;
    }

    /** Forgets accounts, tokens, orders, recordings and the update offer; restores the default config and prices. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        googleTokens.clear();
        orders.clear();
        recorded.clear();
        updateLink = null;
        noticeMessage = null;
        brokenPages.clear();
        prices.clear();
        prices.put("com.sollemex.g28.pack1", "20000");
        prices.put("com.sollemex.g28.pack2", "50000");
        try {
            config = new JSONObject()
                    .put("dashboard", new JSONObject().put("show", "1")
                            .put("icon", "https://" + API + "/static/icon.png")
                            .put("link", "https://web.publisher.example/dashboard"))
                    .put("warning_age", new JSONObject().put("is_show", "1")
                            .put("icon", "https://" + API + "/static/age.png"))
                    .put("is_sm", "0")
                    .put("is_show_info", "0")
                    .put("link_sdk", "v2")
                    .put("fbpage_id", "100200300")
                    .put("group_fb_id", "400500600");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getPath();
        int slash = full.indexOf('/', 1);
        String host = slash < 0 ? full.substring(1) : full.substring(1, slash);
        String path = slash < 0 ? "/" : full.substring(slash);
        Map<String, String> form = parseForm(ex.getRequestBody());
        JSONObject in = form.containsKey("param") ? decode(form.get("param"))
                : form.containsKey("signed_request") ? decode(form.get("signed_request")) : new JSONObject(form);
        recorded.add(new String[]{path, in.toString()});
        String broken = brokenPages.remove(path);
        try {
            if (broken != null) {
                send(ex, 200, "text/html", bytes(broken));
            } else if (host.equals(API) && path.startsWith("/static/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", PNG);
            } else if (host.equals("oauth2.googleapis.com") && path.equals("/token")) {
                String code = in.optString("code");
                // Google's token endpoint also checks the client credentials and the code itself,
                // and it returns fields such as expires_in and token_type. Here, any non-empty
                // code sent with grant_type authorization_code gets back only an access_token.
                if (in.optString("grant_type").equals("authorization_code") && !code.isEmpty()) {
                    String token = newToken();
                    googleTokens.put(token, code);
                    send(ex, 200, "application/json", bytes(new JSONObject().put("access_token", token).toString()));
                } else {
                    // For a wrong grant type, Google answers unsupported_grant_type. Here, every
                    // rejected request gets invalid_grant.
                    send(ex, 400, "application/json", bytes("{\"error\":\"invalid_grant\"}"));
                }
            } else if (host.equals("login.example") && path.equals("/api/GET/auth/loginbig4")) {
                String big4 = in.optString("big4_token");
                answer(ex, big4.isEmpty() ? fail("error", "Missing big4 token")
                        : new JSONObject().put("status", "success").put("data",
                                new JSONObject().put("access_token", login("big4", big4, "0", null))));
            } else if (host.equals(API)) {
                JSONObject out = api(path, in);
                if (out == null) send(ex, 404, "text/plain", bytes("not found"));
                else answer(ex, out);
            } else {
                send(ex, 404, "text/plain", bytes("not found"));
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    private JSONObject api(String path, JSONObject in) throws JSONException {
        JSONObject user = tokens.get(in.optString("access_token"));
        switch (path) {
            case "/Oauthv2/getGame.json":
                return config;
            case "/Oauthv2/getInfoAuthen.json":
                if (noticeMessage != null) {
                    JSONObject notice = fail("notice", noticeMessage);
                    noticeMessage = null;
                    return notice;
                }
                if (user == null) return fail("1", "Session expired, please log in again");
                JSONObject out = new JSONObject().put("status", "0").put("user_info", user);
                if (updateLink != null) {
                    out.put("update", new JSONObject().put("status", "1").put("force", "0").put("link", updateLink));
                }
                return out;
            case "/api/userv2/play_now.json":
                return tokenAnswer("guest", in.optString("sign"), "1");
            case "/api/userv2/loginFb.json":
                return tokenAnswer("fb", in.optString("fb_token"), "0");
            case "/api/userv2/loginGoogle.json":
                String code = googleTokens.get(in.optString("google_token"));
                return tokenAnswer("google", code == null ? "" : code, "0");
            case "/paymentv2/order.json":
                String product = in.optString("product_id");
                if (user == null) return fail("1", "Session expired, please log in again");
                if (!prices.containsKey(product)) return fail("1", "Unknown product");
                String tranId = "TR" + (++lastTranId + 100000);
                JSONObject data = new JSONObject().put("tran_id", tranId).put("product_id", product)
                        .put("plf_coin", prices.get(product));
                orders.put(tranId, new JSONObject(data.toString()).put("verified", false));
                return new JSONObject().put("status", "0").put("data", data);
            case "/api/Paymentv2/googleVerify.json":
                JSONObject order = orders.get(in.optString("payload"));
                JSONObject purchase;
                try {
                    purchase = new JSONObject(in.optString("purchase_data"));
                } catch (JSONException e) {
                    purchase = new JSONObject();
                }
                if (order == null || order.getBoolean("verified")
                        || !purchase.optString("productId").equals(order.getString("product_id"))) {
                    return fail("1", "Purchase not verified");
                }
                order.put("verified", true);
                return new JSONObject().put("status", "0").put("tran_id", order.getString("tran_id"))
                        .put("plf_coin", order.getString("plf_coin"));
            case "/Oauthv2/getCharacter.json":
            case "/oauthv2/getTutorial.json":
            case "/api/Oauthv2/tracking_install.json":
            case "/api/Oauthv2/registerDeviceNotify.json":
            case "/api/userv2/logout.json":
                return new JSONObject().put("status", "0").put("message", "ok");
            default:
                return null;
        }
    }

    private JSONObject tokenAnswer(String kind, String key, String playNow) throws JSONException {
        if (key.isEmpty()) return fail("1", "Login failed").put("error_code", "1");
        return new JSONObject().put("status", "0").put("error_code", "0").put("message", "ok")
                .put("data", new JSONObject().put("token", login(kind, key, playNow, null)));
    }

    /** The account for kind:key (created on first use, named kind_id unless a name is given) gets a new access token. */
    private String login(String kind, String key, String playNow, String userName) {
        JSONObject user = accounts.get(kind + ":" + key);
        if (user == null) {
            String id = String.valueOf(++lastAccountId);
            String name = userName != null ? userName : kind + "_" + id;
            try {
                user = new JSONObject().put("account_id", id).put("user_name", name)
                        .put("email", name + "@mail.example").put("full_name", "Player " + id)
                        .put("role", "1").put("is_play_now", playNow);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            accounts.put(kind + ":" + key, user);
        }
        String token = newToken();
        tokens.put(token, user);
        return token;
    }

    private static JSONObject fail(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject decode(String base64) {
        try {
            return new JSONObject(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            return new JSONObject();
        }
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(bytes(json.toString())));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
