// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the services' database, in memory. Tables are lists of rows (column -> text),
// loaded at start from the seed file stubs/standin/seed.json (relative to the working directory;
// the system property standin.seed names another file) plus every seed-*.json next to it, so each
// area can bring its own tables. Seed format: { "Table": [ {"Col": "text", ...}, ... ], ... };
// top-level entries that are not arrays (e.g. "_comment") are skipped. Calls change the store
// (a user registered can log in); nothing is written back to disk.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Store {
    public static final String DEFAULT_SEED = "stubs/standin/seed.json";

    private final Map<String, List<Map<String, String>>> tables =
            new LinkedHashMap<String, List<Map<String, String>>>();
    private long counter = 100000;

    /** An empty store. */
    public Store() {
    }

    /** The store from the seed file(s): standin.seed or stubs/standin/seed.json, plus seed-*.json. */
    public static Store load() {
        Store s = new Store();
        File seed = new File(System.getProperty("standin.seed", DEFAULT_SEED));
        try {
            if (seed.isFile()) {
                s.read(new FileInputStream(seed));
                File[] extra = seed.getAbsoluteFile().getParentFile().listFiles();
                if (extra != null) {
                    Arrays.sort(extra);
                    for (File f : extra) {
                        if (f.getName().startsWith("seed-") && f.getName().endsWith(".json")) {
                            s.read(new FileInputStream(f));
                        }
                    }
                }
            } else {
                InputStream in = Store.class.getResourceAsStream("/standin/seed.json");
                if (in == null) {
                    throw new IllegalStateException("seed file not found: " + seed.getAbsolutePath()
                            + " (run from the project root or set -Dstandin.seed=<file>)");
                }
                s.read(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed, e);
        }
        return s;
    }

    /** Adds the tables of one seed document (rows are appended to tables of the same name). */
    public synchronized void read(InputStream in) throws IOException {
        Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            @SuppressWarnings("deprecation") // works with old and new Gson
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                if (!t.getValue().isJsonArray()) {
                    continue;
                }
                List<Map<String, String>> rows = table(t.getKey());
                for (JsonElement rowEl : t.getValue().getAsJsonArray()) {
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    for (Map.Entry<String, JsonElement> c : rowEl.getAsJsonObject().entrySet()) {
                        JsonElement v = c.getValue();
                        row.put(c.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    rows.add(row);
                }
            }
        } finally {
            r.close();
        }
    }

    private List<Map<String, String>> table(String name) {
        List<Map<String, String>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, String>>();
            tables.put(name, t);
        }
        return t;
    }

    /** Copies of all rows of the table (empty when the table does not exist). */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(table)) {
            out.add(new LinkedHashMap<String, String>(row));
        }
        return out;
    }

    /** Copies of the rows whose column equals value. */
    public synchronized List<Map<String, String>> findAll(String table, String column, String value) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) {
                out.add(new LinkedHashMap<String, String>(row));
            }
        }
        return out;
    }

    /** A copy of the first row whose column equals value, or null. */
    public synchronized Map<String, String> find(String table, String column, String value) {
        List<Map<String, String>> all = findAll(table, column, value);
        return all.isEmpty() ? null : all.get(0);
    }

    public synchronized void insert(String table, Map<String, String> row) {
        table(table).add(new LinkedHashMap<String, String>(row));
    }

    /** Puts the changes into every row whose column equals value; returns how many rows. */
    public synchronized int update(String table, String column, String value, Map<String, String> changes) {
        int n = 0;
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) {
                row.putAll(changes);
                n++;
            }
        }
        return n;
    }

    /** Removes every row whose column equals value; returns how many rows. */
    public synchronized int delete(String table, String column, String value) {
        int n = 0;
        for (Iterator<Map<String, String>> it = table(table).iterator(); it.hasNext(); ) {
            if (value != null && value.equals(it.next().get(column))) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** A new id, prefix + a number above 100000 (seed ids should stay below that). */
    public synchronized String nextId(String prefix) {
        counter++;
        return prefix + counter;
    }
}
