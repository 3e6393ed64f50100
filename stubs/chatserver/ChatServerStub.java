// Stand-in for the chat server (outside code): a small in-memory HTTP server on loopback, for the run and the tests.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the chat server, which is outside code: a small HTTP server on loopback that keeps
 * its conversations, messages and visitor events in memory. The visitor side is what the app calls
 * (messages and their edits, transcript, files, logs, consent, typing, conversation, events); the
 * operator side (methods here, or POST /operator/...) replies, pushes events, sets a conversation's
 * status, attender and queue, and makes the next message, edit or file fail. Like a chat server, it
 * tells the visitor's event connection (refreshchat) when the operator changes their conversation.
 */
public final class ChatServerStub {
    /** A conversation the server opened for a visitor's first message. */
    public static final class Conversation {
        public final String id, chid, rchatid, visitorId;
        public int status = 2;
        public String attenderName;
        public int queuePosition;
        public long waitingTimerStart;

        Conversation(String id, String chid, String rchatid, String visitorId) {
            this.id = id;
            this.chid = chid;
            this.rchatid = rchatid;
            this.visitorId = visitorId;
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final String tag = UUID.randomUUID().toString().substring(0, 8);
    private int counter;
    private long lastTime;
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    public final List<JsonObject> logs = new ArrayList<>();
    public final List<JsonObject> consents = new ArrayList<>();
    public final List<Boolean> typing = new ArrayList<>();
    private JsonObject nextFailure;
    private CountDownLatch uploadGate;

    public ChatServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The operator side.

    public synchronized JsonObject reply(String conversationId, String content, Double rating, Long serverTime) {
        JsonObject message = message(conversationId, content, null);
        message.addProperty("sender", "operator");
        if (rating != null) message.addProperty("rating", rating);
        if (serverTime != null) message.addProperty("server_time", serverTime);
        refreshChat(conversations.get(conversationId), null);
        return message;
    }

    public synchronized void pushEvent(String visitorId, Map<String, Object> extras) {
        JsonObject event = new JsonObject();
        event.addProperty("id", ++counter);
        event.addProperty("visitor_id", visitorId);
        event.add("extras", gson.toJsonTree(extras));
        events.add(event);
        notifyAll();
    }

    public synchronized void setStatus(String conversationId, int status, String attenderName) {
        Conversation conversation = conversations.get(conversationId);
        conversation.status = status;
        conversation.attenderName = attenderName;
        refreshChat(conversation, null);
    }

    /** Sets the place in the queue and the start of the waiting timer, which starts or ends it (0). */
    public synchronized void setQueue(String conversationId, int position, long waitingTimerStart) {
        Conversation conversation = conversations.get(conversationId);
        conversation.queuePosition = position;
        conversation.waitingTimerStart = waitingTimerStart;
        refreshChat(conversation, waitingTimerStart > 0 ? "StartWaitingTimer" : "EndWaitingTimer");
    }

    private synchronized void refreshChat(Conversation conversation, String flag) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("message", "refreshchat");
        extras.put("chid", conversation.chid);
        extras.put("conversation_id", conversation.id);
        if (flag != null) extras.put(flag, true);
        pushEvent(conversation.visitorId, extras);
    }

    public synchronized void failNextMessage(int code, String text) {
        nextFailure = new JsonObject();
        nextFailure.addProperty("code", code);
        nextFailure.addProperty("message", text);
    }

    /** Uploads wait for release() before the server answers them. */
    public synchronized void holdUploads() {
        uploadGate = new CountDownLatch(1);
    }

    public void releaseUploads() {
        uploadGate.countDown();
    }

    public synchronized Conversation conversationOf(String visitorId) {
        for (Conversation c : conversations.values()) if (c.visitorId.equals(visitorId)) return c;
        return null;
    }

    public synchronized List<JsonObject> messages(String conversationId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : messages) if (m.get("conversation_id").getAsString().equals(conversationId)) result.add(m);
        return result;
    }

    // The visitor side.

    private synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private synchronized JsonObject message(String conversationId, String content, String clientId) {
        JsonObject message = new JsonObject();
        message.addProperty("message_id", "m-" + tag + "-" + (++counter));
        message.addProperty("conversation_id", conversationId);
        message.addProperty("client_message_id", clientId);
        message.addProperty("content", content);
        message.addProperty("server_time", now());
        message.addProperty("deleted", false);
        messages.add(message);
        return message;
    }

    private synchronized JsonObject takeFailure() {
        JsonObject failure = nextFailure;
        nextFailure = null;
        return failure;
    }

    private synchronized JsonObject postMessage(JsonObject body) {
        JsonObject failure = takeFailure();
        if (failure != null) return failure;
        String chid = body.get("chid").getAsString();
        Conversation conversation = null;
        for (Conversation c : conversations.values()) if (c.chid.equals(chid)) conversation = c;
        if (conversation == null) {
            int n = ++counter;
            conversation = new Conversation("conv-" + tag + "-" + n, "chat-" + tag + "-" + n, "r-" + tag + "-" + n,
                    body.get("visitor_id").getAsString());
            conversations.put(conversation.id, conversation);
        }
        JsonObject message = message(conversation.id, body.get("content").getAsString(), body.get("client_message_id").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("chid", conversation.chid);
        reply.addProperty("conversation_id", conversation.id);
        reply.addProperty("rchatid", conversation.rchatid);
        reply.addProperty("status", conversation.status);
        reply.addProperty("message_id", message.get("message_id").getAsString());
        reply.addProperty("server_time", message.get("server_time").getAsLong());
        return reply;
    }

    private synchronized JsonArray eventsSince(String visitorId, long since) throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        JsonArray result = new JsonArray();
        while (true) {
            for (JsonObject e : events) {
                if (e.get("visitor_id").getAsString().equals(visitorId) && e.get("id").getAsLong() > since) result.add(e);
            }
            long left = end - System.currentTimeMillis();
            if (result.size() > 0 || left <= 0) return result;
            wait(left);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            JsonElement body = raw.length > 0 && !path.equals("/files") ? JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)) : null;
            JsonElement answer;
            int code = 200;
            switch (method + " " + path) {
                case "POST /messages":
                    JsonObject reply = postMessage(body.getAsJsonObject());
                    if (reply.has("code")) code = 400;
                    answer = reply;
                    break;
                case "GET /transcript":
                    answer = gson.toJsonTree(messages(query.get("conversation_id")));
                    break;
                case "PUT /messages":
                    answer = takeFailure();
                    if (answer != null) { code = 400; break; }
                    answer = change(query.get("conversation_id"), query.get("message_id"), "content", body.getAsJsonObject().get("content"));
                    if (answer == null) { code = 404; answer = error(404, "No such message"); }
                    break;
                case "DELETE /messages":
                    answer = change(query.get("conversation_id"), query.get("message_id"), "deleted", new JsonPrimitive(true));
                    if (answer == null) { code = 404; answer = error(404, "No such message"); }
                    break;
                case "POST /files":
                    CountDownLatch gate;
                    synchronized (this) { gate = uploadGate; }
                    if (gate != null) gate.await(10, TimeUnit.SECONDS);
                    answer = takeFailure();
                    if (answer != null) { code = 400; break; }
                    JsonObject file = message(query.get("conversation_id"), null, null);
                    file.addProperty("file_name", query.get("name"));
                    file.addProperty("size", raw.length);
                    answer = file;
                    break;
                case "POST /logs":
                    synchronized (this) { logs.add(body.getAsJsonObject()); }
                    answer = new JsonObject();
                    break;
                case "POST /consent":
                    synchronized (this) { consents.add(body.getAsJsonObject()); }
                    answer = new JsonObject();
                    break;
                case "POST /typing":
                    synchronized (this) { typing.add(body.getAsJsonObject().get("typing").getAsBoolean()); }
                    answer = new JsonObject();
                    break;
                case "GET /conversation":
                    answer = conversation(query.get("conversation_id"));
                    if (answer == null) { code = 404; answer = error(404, "No such conversation"); }
                    break;
                case "GET /events":
                    answer = eventsSince(query.get("visitor_id"), Long.parseLong(query.getOrDefault("since", "0")));
                    break;
                case "POST /operator/reply":
                    JsonObject r = body.getAsJsonObject();
                    answer = reply(r.get("conversation_id").getAsString(), r.get("content").getAsString(),
                            r.has("rating") ? r.get("rating").getAsDouble() : null, null);
                    break;
                case "POST /operator/event":
                    JsonObject e = body.getAsJsonObject();
                    @SuppressWarnings("unchecked")
                    Map<String, Object> extras = gson.fromJson(e.get("extras"), Map.class);
                    pushEvent(e.get("visitor_id").getAsString(), extras);
                    answer = new JsonObject();
                    break;
                default:
                    code = 404;
                    answer = error(404, "Unknown call " + method + " " + path);
            }
            send(exchange, code, answer);
        } catch (RuntimeException | InterruptedException e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        }
    }

    private synchronized JsonObject change(String conversationId, String messageId, String key, JsonElement value) {
        for (JsonObject m : messages) {
            if (m.get("message_id").getAsString().equals(messageId) && m.get("conversation_id").getAsString().equals(conversationId)) {
                m.add(key, value);
                return m;
            }
        }
        return null;
    }

    private synchronized JsonObject conversation(String id) {
        Conversation c = conversations.get(id);
        if (c == null) return null;
        JsonObject json = new JsonObject();
        json.addProperty("conversation_id", c.id);
        json.addProperty("status", c.status);
        json.addProperty("attender_name", c.attenderName);
        json.addProperty("queue_position", c.queuePosition);
        json.addProperty("waiting_timer_start", c.waitingTimerStart);
        return json;
    }

    private static JsonObject error(int code, String text) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", text);
        return json;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) result.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone, on the port given, until stopped. */
    public static void main(String[] args) throws IOException {
        ChatServerStub stub = new ChatServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Chat server stand-in at " + stub.url());
    }
}
