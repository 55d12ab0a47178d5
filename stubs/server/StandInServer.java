// A stand-in for the app's server, for running and testing the app on this machine. It answers
// the calls of config.AppConstants from the accounts in accounts.json (read from the class path),
// keeping sessions and balances in memory for the length of one run.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import config.AppConstants;

public class StandInServer {

    /** One call: its params and the account of its session (null for calls without one). */
    private interface Route {
        JSONObject answer(Map<String, String> params, JSONObject account) throws Exception;
    }

    private final HttpServer http;
    private final JSONObject dashboard;
    private final JSONArray accounts;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, Route> sessionRoutes = new HashMap<>();

    private StandInServer(URI base, JSONObject data) throws Exception {
        dashboard = data.getJSONObject("dashboard");
        accounts = data.getJSONArray("accounts");
        openRoutes.put(path(AppConstants.LOGIN_URL), (p, a) -> login(p));
        openRoutes.put(path(AppConstants.DASHBOARD_URL), (p, a) -> dashboard());
        openRoutes.put(path(AppConstants.URL_PAYMENT_REQUEST_LIST), (p, a) -> paymentRequests(p));
        sessionRoutes.put(path(AppConstants.STATUS_URL),
                (p, a) -> loginReply(a, p.get(AppConstants.KEY_SESSION_ID), "Welcome back"));
        sessionRoutes.put(path(AppConstants.USER_DETAILS_URL), (p, a) -> userDetails(a));
        sessionRoutes.put(path(AppConstants.NOTIFICATIONS_URL),
                (p, a) -> reply("SUCCESS", "Notifications").put("notices", a.getJSONArray("notices")));
        sessionRoutes.put(path(AppConstants.LOGOUT_URL), (p, a) -> logout(p, a, false));
        sessionRoutes.put(path(AppConstants.LOGOUT_ALL_URL), (p, a) -> logout(p, a, true));
        sessionRoutes.put(path(AppConstants.ORDER_URL), (p, a) -> reply("SUCCESS", "Your order has been received"));
        int port = base.getPort() == -1 ? 80 : base.getPort();
        http = HttpServer.create(new InetSocketAddress(base.getHost(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on the host and port of AppConstants.BASE_URL, with fresh state. */
    public static StandInServer start() {
        try (InputStream in = StandInServer.class.getResourceAsStream("accounts.json")) {
            if (in == null) {
                throw new IllegalStateException("accounts.json is not on the class path");
            }
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StandInServer server = new StandInServer(URI.create(AppConstants.BASE_URL), data);
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("Could not start the stand-in server", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in server listening on " + AppConstants.BASE_URL);
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = formParams(exchange);
            String token = params.get(AppConstants.KEY_SESSION_ID);
            JSONObject account = token == null ? null : sessions.get(token);
            Route route = sessionRoutes.containsKey(path) ? sessionRoutes.get(path) : openRoutes.get(path);
            if (route == null) {
                send(exchange, 404, reply("FAILED", "Not found: " + path));
            } else if (account == null && (token != null || sessionRoutes.containsKey(path))) {
                send(exchange, 200, reply("LOGOUT", "Session expired, please login again"));
            } else {
                send(exchange, 200, route.answer(params, account));
            }
        } catch (Exception e) {
            send(exchange, 500, "{\"statuscode\":\"ERROR\",\"status\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    /** The form params of the body; empty pairs (Volley ends the body with '&') are skipped. */
    private static Map<String, String> formParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject reply(String statuscode, String status) throws Exception {
        return new JSONObject().put("statuscode", statuscode).put("status", status);
    }

    private JSONObject findAccount(String mobile) throws Exception {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("mobile").equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject login(Map<String, String> params) throws Exception {
        JSONObject account = findAccount(params.get("mobile"));
        if (account == null || !account.getString("password").equals(params.get("password"))) {
            return reply("FAILED", "Invalid mobile number or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return loginReply(account, token, "Welcome");
    }

    /** The reply of login and status: every key of the account's login data, the token, the notices. */
    private JSONObject loginReply(JSONObject account, String token, String greeting) throws Exception {
        JSONObject data = account.getJSONObject("login");
        JSONObject reply = reply("SUCCESS", greeting + ", " + data.getString("firstname") + "!");
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            reply.put(key, data.get(key));
        }
        return reply.put("apiToken", token).put("notices", account.getJSONArray("notices"));
    }

    private JSONObject userDetails(JSONObject account) throws Exception {
        JSONObject data = account.getJSONObject("login");
        return reply("SUCCESS", "Balance updated")
                .put("balance", data.getString("balance"))
                .put("dmrbalance", data.getString("dmrbalance"));
    }

    private JSONObject dashboard() throws Exception {
        JSONObject reply = reply("SUCCESS", "Dashboard");
        for (String key : new String[] {"news", "marquee", "offertitle", "offercontent", "showoffer"}) {
            reply.put(key, dashboard.getString(key));
        }
        return reply;
    }

    private JSONObject logout(Map<String, String> params, JSONObject account, boolean everywhere) throws Exception {
        if (!everywhere) {
            sessions.remove(params.get(AppConstants.KEY_SESSION_ID));
            return reply("SUCCESS", "Logged out successfully");
        }
        sessions.values().removeIf(a -> a == account);
        return reply("SUCCESS", "Logged out from all devices");
    }

    private JSONObject paymentRequests(Map<String, String> params) throws Exception {
        JSONObject account = findAccount(params.get(AppConstants.PARAM_USER_ID));
        if (account == null) {
            return reply("FAILED", "Unknown user");
        }
        JSONArray requests = account.getJSONArray("requests");
        return reply("SUCCESS", requests.length() + " payment requests").put("requests", requests);
    }
}
