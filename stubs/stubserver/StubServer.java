/*
 * Stand-in for the app's servers (the backend with sign-in, laws, purchases, notes, debates, judgements
 * and search, and the news site), which cannot be reached here. It listens on 127.0.0.1 and answers the
 * calls the app makes once ApiClient and RestClient send everything to it (system property coi.server,
 * e.g. -Dcoi.server=http://127.0.0.1:8080/). Host names are ignored: only path and query count.
 *
 * Nothing is canned: every answer is computed from the request, from the data file (stubs/stubserver/
 * data.json relative to the working directory, or the file named by -Dstubserver.data) and from what
 * earlier requests left in memory (users, access tokens, notes).
 *
 * Start it alone (see README.md): mvn compile exec:java -Dexec.mainClass=stubserver.StubServer  (port 8080)
 * (the port is the first argument, 8080 if none; 0 takes a free port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final int NEWS_PAGE_SIZE = 20;
    private static final int SEARCH_SIZE = 20;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern COI = Pattern.compile("/coi/(\\w+)/(?:(\\d+)/?)?");
    private static final Pattern NEWS_PAGE = Pattern.compile("/get_posts/topic/(\\d{1,6})/page/(-?\\d{1,6})/?");
    private static final Pattern NEWS_POST = Pattern.compile("/get_post/(\\d+)/?");

    /**
     * Paid subscriptions, as "userId:lawId". This is the record the payment side would fill. Nothing in
     * this server adds to it, so every purchase and download is answered as unpaid (402) until something
     * outside the server adds the key.
     */
    public final Set<String> paidSubscriptions = ConcurrentHashMap.newKeySet();

    private final HttpServer server;

    // Data from the file. Parts, chapters and sections are kept flat in the page form
    // {id, law, part, chapter, title, description, section, content}; preambles and schedules likewise.
    private final List<JsonObject> lawHeads = new ArrayList<>();
    private final List<JsonObject> parts = new ArrayList<>();
    private final List<JsonObject> chapters = new ArrayList<>();
    private final List<JsonObject> sections = new ArrayList<>();
    private final List<JsonObject> schedules = new ArrayList<>();
    private final List<JsonObject> preambles = new ArrayList<>();
    private final List<JsonObject> debates = new ArrayList<>();
    private final List<JsonObject> judgements = new ArrayList<>();
    private final List<JsonObject> news = new ArrayList<>();

    // State made by requests.
    private final Map<String, Integer> usersByEmail = new ConcurrentHashMap<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> notes = new ConcurrentHashMap<>();     // id -> {id, item, content}
    private final Map<Integer, Integer> noteOwners = new ConcurrentHashMap<>();   // id -> user id
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final AtomicInteger nextNoteId = new AtomicInteger(1);

    /** A request the server cannot take: answered with 400 and the message. */
    private static class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    /** port 0 takes a free port. */
    public StubServer(int port) throws IOException {
        loadData(System.getProperty("stubserver.data", "stubs/stubserver/data.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            try {
                dispatch(exchange);
            } catch (BadRequest e) {
                send(exchange, 400, detail(e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, detail(String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = new StubServer(port);
        stub.start();
        System.out.println("Stub server listening on http://127.0.0.1:" + stub.getPort() + "/");
    }

    // ---------------------------------------------------------------- data

    @SuppressWarnings("deprecation")
    private void loadData(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(text).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("laws")) {
            JsonObject law = e.getAsJsonObject();
            JsonElement lawId = law.get("id");
            JsonObject head = new JsonObject();
            for (String key : new String[]{"id", "title", "has_preamble", "has_schedule", "has_chapter", "has_part"}) {
                head.add(key, law.get(key));
            }
            lawHeads.add(head);
            for (JsonElement p : array(law, "preamble")) {
                preambles.add(record(p.getAsJsonObject(), lawId, null, null, null));
            }
            for (JsonElement s : array(law, "schedule")) {
                schedules.add(record(s.getAsJsonObject(), lawId, null, null, null));
            }
            for (JsonElement p : array(law, "parts")) {
                JsonObject part = p.getAsJsonObject();
                parts.add(record(part, lawId, null, null, null));
                addChapters(array(part, "chapters"), lawId, part.get("id"));
            }
            addChapters(array(law, "chapters"), lawId, null);
        }
        addAll(debates, data.getAsJsonArray("debates"));
        addAll(judgements, data.getAsJsonArray("judgements"));
        addAll(news, data.getAsJsonArray("news"));
    }

    private void addChapters(JsonArray list, JsonElement law, JsonElement part) {
        for (JsonElement c : list) {
            JsonObject chapter = c.getAsJsonObject();
            chapters.add(record(chapter, law, part, null, null));
            // A section's description is the heading of its chapter, e.g. "Chapter II - Power of Courts".
            String heading = chapter.get("title").getAsString() + " - " + chapter.get("description").getAsString();
            for (JsonElement s : array(chapter, "sections")) {
                sections.add(record(s.getAsJsonObject(), law, part, chapter.get("id"), heading));
            }
        }
    }

    private static JsonObject record(JsonObject src, JsonElement law, JsonElement part, JsonElement chapter, String description) {
        JsonObject r = new JsonObject();
        r.add("id", src.get("id"));
        r.add("law", law);
        r.add("part", part);
        r.add("chapter", chapter);
        r.add("title", src.get("title"));
        r.add("description", description != null ? new JsonPrimitive(description) : src.get("description"));
        r.add("section", src.get("section"));
        r.add("content", src.get("content"));
        return r;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        for (JsonElement e : from) {
            to.add(e.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Matcher m;
        if ((m = NEWS_PAGE.matcher(path)).matches()) {
            if (requireGet(ex)) newsPage(ex, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            return;
        }
        if ((m = NEWS_POST.matcher(path)).matches()) {
            if (requireGet(ex)) newsPost(ex, m.group(1));
            return;
        }
        if (!(m = COI.matcher(path)).matches()) {
            send(ex, 404, detail("Not found."));
            return;
        }
        String endpoint = m.group(1);
        String id = m.group(2);
        if (endpoint.equals("google_login") && id == null) {
            if (method.equals("POST")) signIn(ex);
            else send(ex, 405, detail("Method not allowed."));
            return;
        }
        if (endpoint.equals("stream") && id == null) {
            if (requireGet(ex)) stream(ex, q);
            return;
        }
        Integer user = userOfToken(ex);
        if (user == null) {
            send(ex, 401, detail("Invalid token."));
            return;
        }
        if (endpoint.equals("user_subscription") && id == null) {
            if (method.equals("POST")) subscribe(ex, user);
            else send(ex, 405, detail("Method not allowed."));
        } else if (endpoint.equals("note") && id == null && method.equals("POST")) {
            addNote(ex, user);
        } else if (!requireGet(ex)) {
            return;
        } else if (endpoint.equals("note")) {
            if (id == null) notesOfItem(ex, q, user);
            else oneNote(ex, id, user);
        } else if (id == null && endpoint.equals("part")) {
            sendPage(ex, q, filter(parts, q, "law"));
        } else if (id == null && endpoint.equals("chapter")) {
            sendPage(ex, q, filter(chapters, q, "law", "part"));
        } else if (id == null && endpoint.equals("section")) {
            sendPage(ex, q, filter(sections, q, "law", "part", "chapter"));
        } else if (endpoint.equals("debate")) {
            if (id == null) sendPage(ex, q, debatesOfYear(q.get("year__name__icontains")));
            else sendItem(ex, find(debates, id));
        } else if (endpoint.equals("judgement")) {
            if (id == null) sendPage(ex, q, judgements);
            else sendItem(ex, find(judgements, id));
        } else if (endpoint.equals("search") && id == null) {
            search(ex, q);
        } else {
            send(ex, 404, detail("Not found."));
        }
    }

    private static boolean requireGet(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("GET")) return true;
        send(ex, 405, detail("Method not allowed."));
        return false;
    }

    // ---------------------------------------------------------------- sign-in and tokens

    /** POST {"id_token", "email", "name"} -> {"token", "user_id"}: one user id per email, a new token each time. */
    private void signIn(HttpExchange ex) throws IOException {
        JsonObject body = readBody(ex);
        String idToken = string(body, "id_token");
        String email = string(body, "email");
        if (idToken == null || idToken.isEmpty() || email == null || email.isEmpty()) {
            send(ex, 400, detail("id_token and email are required."));
            return;
        }
        int userId = usersByEmail.computeIfAbsent(email.trim().toLowerCase(Locale.ROOT), k -> nextUserId.getAndIncrement());
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("user_id", userId);
        send(ex, 200, answer);
    }

    /** The user of "Authorization: token <access token>", or null. */
    private Integer userOfToken(HttpExchange ex) {
        String value = tokenOf(ex);
        return value == null ? null : tokens.get(value);
    }

    private static String tokenOf(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("token ")) return null;
        return header.substring("token ".length()).trim();
    }

    // ---------------------------------------------------------------- purchase and download

    /** POST {"law", "user"}: the law if the user's subscription to it is paid, else 402 with no body. */
    private void subscribe(HttpExchange ex, int user) throws IOException {
        JsonObject body = readBody(ex);
        String lawId = string(body, "law");
        String claimed = string(body, "user");
        if (claimed != null && !claimed.equals(String.valueOf(user))) {
            send(ex, 403, detail("The user does not match the token."));
            return;
        }
        JsonObject law = lawId == null ? null : find(lawHeads, lawId);
        if (law == null) {
            send(ex, 400, detail("Unknown law."));
        } else if (!paidSubscriptions.contains(user + ":" + lawId)) {
            send(ex, 402, null);
        } else {
            send(ex, 200, law);
        }
    }

    /** GET ?law=: the whole law, for "token <access token>" of a user whose subscription is paid. */
    private void stream(HttpExchange ex, Map<String, String> q) throws IOException {
        Integer user = userOfToken(ex);
        if (user == null) {
            send(ex, 401, detail("Invalid token."));
            return;
        }
        String lawId = q.get("law");
        JsonObject head = lawId == null ? null : find(lawHeads, lawId);
        if (head == null) {
            send(ex, 404, detail("Not found."));
            return;
        }
        if (!paidSubscriptions.contains(user + ":" + lawId)) {
            send(ex, 402, null);
            return;
        }
        JsonObject law = head.deepCopy();
        law.add("chapter", project(chapters, lawId, "id", "title", "description", "law_id", "part_id"));
        law.add("part", project(parts, lawId, "id", "title", "description", "law_id"));
        law.add("schedule", project(schedules, lawId, "id", "title", "description", "content", "law_id"));
        law.add("section", project(sections, lawId, "id", "title", "description", "section", "content", "chapter_id", "part_id", "law_id"));
        law.add("preamble", project(preambles, lawId, "id", "title", "description", "law_id", "content"));
        send(ex, 200, law);
    }

    /** The law's records with the given keys; "x_id" is taken from the record's "x", and a missing value is "". */
    private static JsonArray project(List<JsonObject> records, String lawId, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            if (!r.get("law").getAsString().equals(lawId)) continue;
            JsonObject o = new JsonObject();
            for (String key : keys) {
                JsonElement v = r.get(key.endsWith("_id") ? key.substring(0, key.length() - 3) : key);
                o.add(key, v == null || v.isJsonNull() ? new JsonPrimitive("") : v);
            }
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- lists

    /** Items whose value at each given key equals the query parameter of that name, where one is given. */
    private static List<JsonObject> filter(List<JsonObject> items, Map<String, String> q, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean keep = true;
            for (String key : keys) {
                String wanted = q.get(key);
                JsonElement value = item.get(key);
                if (wanted != null && (value == null || value.isJsonNull() || !value.getAsString().equals(wanted))) {
                    keep = false;
                }
            }
            if (keep) out.add(item);
        }
        return out;
    }

    private List<JsonObject> debatesOfYear(String year) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject debate : debates) {
            String name = debate.get("year_name").getAsString().toLowerCase(Locale.ROOT);
            if (year == null || name.contains(year.toLowerCase(Locale.ROOT))) out.add(debate);
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (item.get("id").getAsString().equals(id)) return item;
        }
        return null;
    }

    private static void sendItem(HttpExchange ex, JsonObject item) throws IOException {
        if (item == null) send(ex, 404, detail("Not found."));
        else send(ex, 200, item);
    }

    /** {count, next, previous, results} for ?page=N (from 1), PAGE_SIZE a page; links are absolute, null at the ends. */
    private void sendPage(HttpExchange ex, Map<String, String> q, List<JsonObject> items) throws IOException {
        int page = q.containsKey("page") ? parseInt(q.get("page"), "page") : 1;
        int pages = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page < 1 || page > pages) {
            send(ex, 404, detail("Invalid page."));
            return;
        }
        JsonArray results = new JsonArray();
        for (JsonObject item : items.subList((page - 1) * PAGE_SIZE, Math.min(items.size(), page * PAGE_SIZE))) {
            results.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", items.size());
        answer.addProperty("next", page < pages ? pageUrl(ex, page + 1) : null);
        answer.addProperty("previous", page > 1 ? pageUrl(ex, page - 1) : null);
        answer.add("results", results);
        send(ex, 200, answer);
    }

    /** This request's own URL, as the client addressed it (Host header), with page=N in place of any page. */
    private String pageUrl(HttpExchange ex, int page) {
        String host = ex.getRequestHeaders().getFirst("Host");
        StringBuilder url = new StringBuilder("http://")
                .append(host != null ? host : "127.0.0.1:" + getPort())
                .append(ex.getRequestURI().getRawPath()).append('?');
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty() && !pair.startsWith("page=")) url.append(pair).append('&');
            }
        }
        return url.append("page=").append(page).toString();
    }

    // ---------------------------------------------------------------- search

    /** ?text=&category=&from=&to=: items of the category holding every word, best first, sliced [from, to). */
    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String category = q.get("category");
        List<JsonObject> items;
        if ("law_index".equals(category)) items = lawHeads;
        else if ("debate_index".equals(category)) items = debates;
        else if ("judgement_index".equals(category)) items = judgements;
        else throw new BadRequest("Unknown category.");
        int from = q.containsKey("from") ? parseInt(q.get("from"), "from") : 0;
        int to = q.containsKey("to") ? parseInt(q.get("to"), "to") : from + SEARCH_SIZE;
        String text = q.containsKey("text") ? q.get("text").trim().toLowerCase(Locale.ROOT) : "";
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");

        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : items) {
            String haystack = searchText(category, item).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String word : words) {
                int n = occurrences(haystack, word);
                if (n == 0) {
                    score = 0;
                    break;
                }
                score += n;
            }
            if (score > 0) {
                JsonObject hit = new JsonObject();
                hit.addProperty("_index", category);
                hit.addProperty("_type", "doc");
                hit.addProperty("_id", item.get("id").getAsString());
                hit.addProperty("_score", score);
                hit.add("_source", item);
                hits.add(hit);
            }
        }
        // Stable sort: equal scores keep the order of the data file.
        hits.sort(Comparator.comparingInt((JsonObject hit) -> -hit.get("_score").getAsInt()));
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(to, hits.size()); i++) {
            slice.add(hits.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("hits", slice);
        send(ex, 200, answer);
    }

    /** Title and text of an item: a law's title and preamble, a debate's or judgement's title and content. */
    private String searchText(String category, JsonObject item) {
        StringBuilder text = new StringBuilder(item.get("title").getAsString());
        if (category.equals("law_index")) {
            for (JsonObject preamble : preambles) {
                if (preamble.get("law").equals(item.get("id"))) text.append(' ').append(preamble.get("content").getAsString());
            }
        } else {
            text.append(' ').append(item.get("content").getAsString());
        }
        return text.toString();
    }

    private static int occurrences(String haystack, String word) {
        int n = 0;
        for (int i = haystack.indexOf(word); i >= 0; i = haystack.indexOf(word, i + word.length())) {
            n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- notes

    /** GET ?item=: the user's notes on that item (all the user's notes without item), paged. */
    private void notesOfItem(HttpExchange ex, Map<String, String> q, int user) throws IOException {
        String item = q.get("item");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject note : notes.values()) {
            if (noteOwners.get(note.get("id").getAsInt()) == user
                    && (item == null || note.get("item").getAsString().equals(item))) mine.add(note);
        }
        mine.sort(Comparator.comparingInt((JsonObject note) -> note.get("id").getAsInt()));
        sendPage(ex, q, mine);
    }

    /** POST {"item", "content"} -> 201 with the new note. */
    private void addNote(HttpExchange ex, int user) throws IOException {
        JsonObject body = readBody(ex);
        String content = string(body, "content");
        if (string(body, "item") == null || content == null || content.trim().isEmpty()) {
            send(ex, 400, detail("item and content are required."));
            return;
        }
        int id = nextNoteId.getAndIncrement();
        JsonObject note = new JsonObject();
        note.addProperty("id", id);
        note.add("item", body.get("item"));
        note.addProperty("content", content);
        noteOwners.put(id, user);
        notes.put(id, note);
        send(ex, 201, note);
    }

    /** GET <id>/: the note if it is the user's. */
    private void oneNote(HttpExchange ex, String id, int user) throws IOException {
        int noteId = parseInt(id, "id");
        sendItem(ex, Integer.valueOf(user).equals(noteOwners.get(noteId)) ? notes.get(noteId) : null);
    }

    // ---------------------------------------------------------------- news (no token)

    /** The topic's posts, newest first. */
    private List<JsonObject> newsOfTopic(int topic) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : news) {
            if (post.get("topic").getAsInt() == topic) out.add(post);
        }
        out.sort(Comparator.comparing((JsonObject post) -> post.get("datetime").getAsString())
                .thenComparingInt(post -> post.get("pk").getAsInt()).reversed());
        return out;
    }

    /**
     * Page N of the topic's posts, NEWS_PAGE_SIZE a page, as [{pk, fields: {title, summary, datetime}}].
     * Pages count from 0, as NewsListActivity asks for page 0 first; past the end the list is empty.
     */
    private void newsPage(HttpExchange ex, int topic, int page) throws IOException {
        List<JsonObject> posts = newsOfTopic(topic);
        JsonArray answer = new JsonArray();
        int first = page * NEWS_PAGE_SIZE;
        for (int i = first; first >= 0 && i < Math.min(posts.size(), first + NEWS_PAGE_SIZE); i++) {
            answer.add(newsItem(posts.get(i), false));
        }
        send(ex, 200, answer);
    }

    /** One post as a one-element list, with its content. */
    private void newsPost(HttpExchange ex, String pk) throws IOException {
        for (JsonObject post : news) {
            if (post.get("pk").getAsString().equals(pk)) {
                JsonArray answer = new JsonArray();
                answer.add(newsItem(post, true));
                send(ex, 200, answer);
                return;
            }
        }
        send(ex, 404, detail("Not found."));
    }

    private static JsonObject newsItem(JsonObject post, boolean withContent) {
        JsonObject fields = new JsonObject();
        fields.add("title", post.get("title"));
        fields.add("summary", post.get("summary"));
        fields.add("datetime", post.get("datetime"));
        if (withContent) fields.add("content", post.get("content"));
        JsonObject item = new JsonObject();
        item.add("pk", post.get("pk"));
        item.add("fields", fields);
        return item;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new BadRequest("Malformed query.");
            }
        }
        return q;
    }

    @SuppressWarnings("deprecation")
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BadRequest("The body must be a JSON object.");
        }
    }

    /** A string or number member as text; null when absent, null or not a value. */
    private static String string(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && v.isJsonPrimitive() ? v.getAsString() : null;
    }

    private static int parseInt(String value, String name) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("Bad " + name + ".");
        }
    }

    private static JsonObject detail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        return o;
    }

    /** Sends the status (the JDK adds the standard reason phrase, e.g. "401 Unauthorized") and the JSON, if any. */
    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
