/*
 * Stand-in backend (see BackendServer): the one generic store of records. Tables of JSON objects,
 * each with an auto id; the seed file fills the operator's tables. Callers hold the store's lock.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Store {

    private static final Pattern INT = Pattern.compile("-?(0|[1-9][0-9]{0,14})");
    private static final Pattern DEC = Pattern.compile("-?[0-9]{1,12}\\.[0-9]{1,6}");

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastId = new HashMap<>();

    static JsonObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/seed.json not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void load(JsonObject seed) {
        tables.clear();
        lastId.clear();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                add(e.getKey(), r.getAsJsonObject().deepCopy());
            }
        }
    }

    List<JsonObject> all(String table) {
        List<JsonObject> t = tables.get(table);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(table, t);
        }
        return t;
    }

    /** Adds a record; it gets the next id unless it has one, and an addtime (unix seconds). */
    JsonObject add(String table, JsonObject r) {
        int last = lastId.containsKey(table) ? lastId.get(table) : 0;
        int id = r.has("id") ? integer(r, "id") : last + 1;
        r.addProperty("id", id);
        lastId.put(table, Math.max(last, id));
        if (!r.has("addtime")) {
            r.addProperty("addtime", now());
        }
        all(table).add(r);
        return r;
    }

    JsonObject get(String table, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JsonObject r : all(table)) {
            if (text(r, "id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** Records whose fields equal the given values: find("pk", "uid", "3", "is_over", "0"). */
    List<JsonObject> find(String table, String... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(table)) {
            boolean ok = true;
            for (int k = 0; k + 1 < fieldValues.length; k += 2) {
                if (!text(r, fieldValues[k]).equals(fieldValues[k + 1])) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(r);
            }
        }
        return out;
    }

    JsonObject first(String table, String... fieldValues) {
        List<JsonObject> l = find(table, fieldValues);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Merges the fields into the record with the same id, or adds the record. */
    JsonObject upsert(String table, JsonObject r) {
        JsonObject old = r.has("id") ? get(table, text(r, "id")) : null;
        if (old == null) {
            return add(table, r);
        }
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            old.add(e.getKey(), e.getValue());
        }
        return old;
    }

    void remove(String table, JsonObject r) {
        all(table).remove(r);
    }

    String dump(String table) {
        JsonArray a = new JsonArray();
        for (JsonObject r : all(table)) {
            a.add(r);
        }
        return a.toString();
    }

    // ---------------------------------------------------------------- value helpers

    static String text(JsonObject o, String k) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                    return String.valueOf((long) d);
                }
            }
            return p.getAsString();
        }
        return e.toString();
    }

    static int integer(JsonObject o, String k) {
        return (int) decimal(o, k);
    }

    static double decimal(JsonObject o, String k) {
        try {
            return Double.parseDouble(text(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd" or unix seconds to unix seconds; 0 when unreadable. */
    static long seconds(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        String t = text.trim();
        if (t.matches("[0-9]{9,10}")) {
            return Long.parseLong(t);
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(t).getTime() / 1000;
            } catch (ParseException ignored) {
                // next format
            }
        }
        return 0;
    }

    static String date(long secs, String format) {
        return new SimpleDateFormat(format).format(new Date(secs * 1000));
    }

    // ---------------------------------------------------------------- reply shapes

    /**
     * Copy of a record with every field of the named shape present: missing text fields become
     * "", fields marked '#' (read as numbers by the app) become 0 and decimal text becomes a number.
     */
    static JsonObject shape(JsonObject rec, String fields) {
        JsonObject o = rec == null ? new JsonObject() : rec.deepCopy();
        o.remove("token");
        o.remove("pass");
        for (String f : fields.split(" ")) {
            if (f.isEmpty()) {
                continue;
            }
            boolean num = f.endsWith("#");
            String k = num ? f.substring(0, f.length() - 1) : f;
            String v = text(o, k);
            if (num) {
                if (v.isEmpty() || !(INT.matcher(v).matches() || DEC.matcher(v).matches())) {
                    o.addProperty(k, 0);
                } else {
                    o.addProperty(k, Double.parseDouble(v) == Math.rint(Double.parseDouble(v))
                            ? (Number) Long.parseLong(v.contains(".") ? v.substring(0, v.indexOf('.')) : v)
                            : (Number) Double.parseDouble(v));
                }
            } else if (!o.has(k) || o.get(k).isJsonNull()) {
                o.addProperty(k, "");
            }
        }
        return o;
    }

    /** Whole-number text becomes a JSON number (the app reads many ids and counts as int). */
    static JsonElement numbers(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return e;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), m.getKey().equals("info") || m.getKey().equals("check")
                        || m.getKey().equals("data") && m.getValue().isJsonPrimitive()
                        ? m.getValue() : numbers(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(numbers(x));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString() && INT.matcher(p.getAsString()).matches()) {
            return new JsonPrimitive(Long.parseLong(p.getAsString()));
        }
        return p;
    }
}
