package com.valvavia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's cloud API server (which cannot be had here): a small HTTP server on
 * loopback answering at the paths of the app's Retrofit interfaces (model/net/api) with the reply
 * envelope {"code","message","data"}. It keeps its accounts, verification codes and tokens in
 * memory. Codes: 200 ok, 1 unknown account, 3 wrong password, 4 e-mail already registered,
 * 5 wrong verification code, 401 missing or expired token. While a profile holds no step length
 * (stepSize absent or 0), the account reports one made from the height: 0.415 × height, in cm.
 */
public class CloudServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /** Accounts by e-mail or by third-party id. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private int nextUserId = 1000;

    /** An account: its login, and its profile as the app last sent it. */
    public static class Account {
        public final int userId;
        public String email;
        public String password;
        public boolean emailVerified;
        public final JsonObject profile = new JsonObject();

        Account(int userId) {
            this.userId = userId;
        }
    }

    /** A reply: the envelope's code, message and data (left out when null). */
    public static class Reply {
        final int code;
        final String message;
        final Object data;

        public Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** Answers a request: its query parameters, its JSON body (or multipart fields) and the signed-in caller. */
    public interface Route {
        Reply handle(Map<String, String> query, JsonObject body, Account caller);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needsToken = new HashMap<>();

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("login/email", false, (q, b, c) -> signIn(b.get("email").getAsString(), b.get("password").getAsString()));
        route("login/wechat", false, (q, b, c) -> thirdParty("wx:" + b.get("wxOpenid").getAsString()));
        route("login/facebook", false, (q, b, c) -> thirdParty("fb:" + b.get("facebookId").getAsString()));
        route("login/sendCode", false, (q, b, c) -> issueCode(q.get("account"), false));
        route("login/sendEmailVerifyCode", false, (q, b, c) -> issueCode(q.get("email"), true));
        route("login/register", false, (q, b, c) -> register(b));
        route("login/bindEmail", true, (q, b, c) -> bindEmail(b, c));
        route("user/verifyEmail", false, (q, b, c) -> verifyEmail(b));
        route("user/setUserInfo", true, (q, b, c) -> {
            b.entrySet().forEach(e -> c.profile.add(e.getKey(), e.getValue()));
            return ok(null);
        });
        server.createContext("/service/", this::serve);
        server.start();
        MineRoutes.install(this);
        WeatherRoutes.install(this);
        DeviceRoutes.install(this);
        HomeRoutes.install(this);
        FirmwareRoutes.install(this);
    }

    /** Starts a server on a free loopback port. */
    public static CloudServer start() {
        try {
            return new CloudServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL for the app's SERVER_URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The verification code last issued for an e-mail, as the mail would bring it. */
    public synchronized String codeFor(String email) {
        return codes.get(email);
    }

    public synchronized Account account(String email) {
        return accounts.get(email);
    }

    /** The account with this user id, or null. */
    synchronized Account accountById(int userId) {
        for (Account account : accounts.values()) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** Removes an account: signing in then finds no such account. */
    synchronized void remove(Account account) {
        accounts.values().removeIf(a -> a == account);
    }

    /** Every token issued so far stops working, as when sessions time out. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** Answers requests to path (below /service/); with token, only those of a signed-in caller. */
    public void route(String path, boolean token, Route route) {
        routes.put("/service/" + path, route);
        needsToken.put("/service/" + path, token);
    }

    public static Reply ok(Object data) {
        return new Reply(200, "success", data);
    }

    public static Reply error(int code, String message) {
        return new Reply(code, message, null);
    }

    private Reply signIn(String email, String password) {
        Account account = accounts.get(email);
        if (account == null) {
            return error(1, "account does not exist");
        }
        if (!account.password.equals(password)) {
            return error(3, "wrong password");
        }
        return ok(user(account, newToken(account)));
    }

    private Reply thirdParty(String key) {
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account(nextUserId++);
            accounts.put(key, account);
        }
        return ok(user(account, newToken(account)));
    }

    private Reply issueCode(String email, boolean forRegister) {
        if (email == null || email.isEmpty()) {
            return error(7, "no e-mail");
        }
        if (!forRegister && !accounts.containsKey(email)) {
            return error(1, "account does not exist");
        }
        codes.put(email, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private Reply register(JsonObject body) {
        String email = body.get("email").getAsString();
        if (accounts.containsKey(email)) {
            return error(4, "e-mail already registered");
        }
        if (!body.get("verifyCode").getAsString().equals(codes.get(email))) {
            return error(5, "wrong verification code");
        }
        Account account = new Account(nextUserId++);
        account.email = email;
        account.password = body.get("password").getAsString();
        account.profile.add("countryCode", body.get("countryCode"));
        accounts.put(email, account);
        return ok(user(account, null));
    }

    private Reply bindEmail(JsonObject body, Account caller) {
        String email = body.get("email").getAsString();
        if (accounts.containsKey(email)) {
            return error(4, "e-mail already registered");
        }
        if (!body.get("verifyCode").getAsString().equals(codes.get(email))) {
            return error(5, "wrong verification code");
        }
        codes.remove(email);
        caller.email = email;
        caller.password = body.get("password").getAsString();
        caller.emailVerified = true;
        accounts.put(email, caller);
        return ok(user(caller, null));
    }

    private Reply verifyEmail(JsonObject body) {
        String email = body.get("email").getAsString();
        Account account = accounts.get(email);
        if (account == null) {
            return error(1, "account does not exist");
        }
        if (!body.get("verifyCode").getAsString().equals(codes.get(email))) {
            return error(5, "wrong verification code");
        }
        codes.remove(email);
        account.emailVerified = true;
        return ok(null);
    }

    String newToken(Account account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account);
        return token;
    }

    /** The account as the app's UserBean reads it. */
    public JsonObject user(Account account, String token) {
        JsonObject user = account.profile.deepCopy();
        user.addProperty("userId", String.valueOf(account.userId));
        user.addProperty("email", account.email);
        user.addProperty("emailVerified", account.emailVerified);
        user.addProperty("token", token);
        if (account.profile.has("height") && (!user.has("stepSize") || user.get("stepSize").getAsInt() == 0)) {
            user.addProperty("stepSize", account.profile.get("height").getAsInt() * 415 / 1000);
        }
        if (account.profile.has("name")) {
            user.add("userName", account.profile.get("name"));
            user.add("gender", account.profile.get("sex"));
        }
        return user;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String text = new String(bytes, StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        // Multipart bodies (uploads) are parsed by MineRoutes; the caller's token is passed as "token".
        query.put("token", exchange.getRequestHeaders().getFirst("token"));
        JsonElement body = contentType != null && contentType.startsWith("multipart/") ? MineRoutes.multipart(contentType, bytes)
                : text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        Reply reply;
        int status = 200;
        synchronized (this) {
            Route route = routes.get(path);
            Account caller = tokens.get(exchange.getRequestHeaders().getFirst("token"));
            if (route == null) {
                status = 404;
                reply = error(404, "not found");
            } else if (needsToken.get(path) && caller == null) {
                reply = error(401, "token expired");
            } else {
                reply = route.handle(query, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), caller);
            }
        }
        // A reply whose data is bytes (an uploaded file) is sent as they are.
        byte[] out = reply.data instanceof byte[] ? (byte[]) reply.data : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", reply.data instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
