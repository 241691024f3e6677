/*
 * Keeps the server's data as named tables of JSON rows in memory, filled from seed files and then
 * from the app's writes. Every read and write takes the store's lock. Readers get a new list each
 * time, but the rows in it are the stored objects, so a handler that edits a row in place must
 * call touch() afterwards. Each add, remove or touch raises the seconds stamp to at least one past
 * its last value, so the stamp always grows even when several writes fall in the same second.
 */
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The server's in-memory data: one table (list of JSON records) per top-level array of seed.json
 * (groups, columns, articles, comments, services, activities, nearby, weather, users, volunteers,
 * products) plus the tables the app's posts create (devices, integral, ...). Thread-safe.
 */
public final class Store {
    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 100000;
    /** Seconds of the last change: the newest seed article at start, then the time of each write. */
    private long stamp;

    Store(JsonObject seed) {
        merge(seed);
        for (JsonObject a : all("articles")) {
            stamp = Math.max(stamp, epoch(str(a, "PostDateTime")));
        }
    }

    /** Adds the rows of each top-level array of a seed to its table (an area's own seed file). */
    synchronized void merge(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = tables.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    static JsonObject loadSeed() throws IOException {
        return loadSeed("seed.json");
    }

    /** A seed file from the class path (same package), else from stubs/server/newsserver/ under the working directory. */
    static JsonObject loadSeed(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/newsserver/" + name));
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** A copy of a table's rows (the rows themselves are live). */
    public synchronized List<JsonObject> all(String table) {
        List<JsonObject> rows = tables.get(table);
        return rows == null ? new ArrayList<JsonObject>() : new ArrayList<>(rows);
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : all(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field equals the value (as text, ignoring case), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : all(table)) {
            if (str(row, field).equalsIgnoreCase(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public synchronized int count(String table, String field, Object value) {
        int n = 0;
        for (JsonObject row : all(table)) {
            if (str(row, field).equalsIgnoreCase(String.valueOf(value))) {
                n++;
            }
        }
        return n;
    }

    /** Adds a row (giving it an Id and AddTime when missing) and marks the store changed. */
    public synchronized JsonObject add(String table, JsonObject row) {
        if (!row.has("Id")) {
            row.addProperty("Id", nextId++);
        }
        if (!row.has("AddTime")) {
            row.addProperty("AddTime", now());
        }
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        rows.add(row);
        touch();
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        List<JsonObject> rows = tables.get(table);
        boolean removed = rows != null && rows.remove(row);
        if (removed) {
            touch();
        }
        return removed;
    }

    /** Call after changing a row in place. */
    public synchronized void touch() {
        stamp = Math.max(stamp + 1, System.currentTimeMillis() / 1000);
    }

    public synchronized long stamp() {
        return stamp;
    }

    /** The user holding this token, or null. */
    public JsonObject user(String token) {
        return token == null || token.isEmpty() ? null : find("users", "Token", token);
    }

    /** Signs a user in: a new token is stored on the account and returned. */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("Token", token);
        touch();
        return token;
    }

    /** Adds points to a user and records them in the integral table. */
    public synchronized void award(JsonObject user, int points, String reason) {
        user.addProperty("IntegralCount", num(user, "IntegralCount") + points);
        JsonObject rec = new JsonObject();
        rec.addProperty("UserId", num(user, "ID"));
        rec.addProperty("Integral", points);
        rec.addProperty("Reason", reason);
        add("integral", rec);
    }

    // ---- field helpers ----

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String field) {
        try {
            return (long) Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonArray arr(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    /** Seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" text (a T separator is allowed); 0 when unreadable. */
    public static long epoch(String dateTime) {
        try {
            return new SimpleDateFormat(DATE).parse(dateTime.replace('T', ' ')).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
