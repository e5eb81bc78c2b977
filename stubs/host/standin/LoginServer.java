package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's login server, which can't be had here: a small HTTP server on
 * 127.0.0.1 with the accounts of login-accounts.json. POST /login {"email","pass"} answers
 * {"name"}, empty when no account matches; POST /fgp {"email"} gives a known email a new password,
 * logged as the mail it would send, and answers {"message"} saying whether the email was known.
 */
public class LoginServer {

    private final Gson mGson = new Gson();
    private final JsonArray mAccounts;
    private final List<String> mMails = new ArrayList<>();
    private HttpServer mServer;

    public LoginServer() {
        mAccounts = mGson.fromJson(new InputStreamReader(
                LoginServer.class.getResourceAsStream("/login-accounts.json"), StandardCharsets.UTF_8), JsonArray.class);
    }

    /**
     * Starts on a free port and returns the base URL to point the app at.
     */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = read(exchange);
                JsonObject account = find(request.get("email").getAsString());
                boolean match = account != null && account.get("password").getAsString().equals(request.get("pass").getAsString());
                JsonObject response = new JsonObject();
                response.addProperty("name", match ? account.get("name").getAsString() : "");
                write(exchange, response);
            }
        });
        mServer.createContext("/fgp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String email = read(exchange).get("email").getAsString();
                JsonObject account = find(email);
                JsonObject response = new JsonObject();
                if (account == null) {
                    response.addProperty("message", "No account has the email " + email);
                } else {
                    String password = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
                    account.addProperty("password", password);
                    String mail = "To: " + email + "\nYour new password is " + password;
                    synchronized (mMails) {
                        mMails.add(mail);
                    }
                    System.out.println("[login server] mail sent\n" + mail);
                    response.addProperty("message", "A new password has been sent to " + email);
                }
                write(exchange, response);
            }
        });
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The mails sent so far, oldest first.
     */
    public List<String> getMails() {
        synchronized (mMails) {
            return new ArrayList<>(mMails);
        }
    }

    private JsonObject find(String email) {
        for (JsonElement element : mAccounts) {
            if (element.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject read(HttpExchange exchange) {
        return mGson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private void write(HttpExchange exchange, JsonObject response) throws IOException {
        byte[] body = mGson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
