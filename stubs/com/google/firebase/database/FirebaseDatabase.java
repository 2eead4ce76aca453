// Stand-in for Firebase Realtime Database (not served here): one tree of values for this install,
// addressed by "/" paths. With persistence on, the tree is kept in a file in the app's files folder,
// so it survives a restart of the app.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final FirebaseApp app;
    private final File file;
    private boolean persistence;
    final TreeMap<String, Object> root = new TreeMap<>();

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        this.file = new File(app.getApplicationContext().getFilesDir(), "firebase-database.json");
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    /**
     * Reloads the tree from the file on each enabling call, replacing what is in memory, and may
     * be called at any time; the real SDK throws a DatabaseException if this is called after the
     * instance is first used.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        persistence = enabled;
        if (enabled && file.exists()) {
            try {
                root.clear();
                root.putAll(fromJson(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new DatabaseException("Cannot read " + file, e);
            }
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    synchronized Object read(List<String> keys) {
        Object node = root;
        for (String key : keys) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Replaces the node at keys with value (a null value removes it), then drops empty parents. */
    synchronized void write(List<String> keys, Object value) {
        value = copy(value);
        if (keys.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll(castMap(value));
            }
        } else {
            put(root, keys, 0, value);
        }
        // Each write rewrites the whole file and finishes before returning; the real SDK keeps the
        // data on its server, queues the write locally and syncs it later.
        save();
    }

    private static boolean put(TreeMap<String, Object> node, List<String> keys, int index, Object value) {
        String key = keys.get(index);
        if (index == keys.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
        } else {
            Object child = node.get(key);
            if (!(child instanceof TreeMap)) {
                if (value == null) {
                    return node.isEmpty();
                }
                child = new TreeMap<String, Object>();
                node.put(key, child);
            }
            if (put(castMap(child), keys, index + 1, value)) {
                node.remove(key);
            }
        }
        return node.isEmpty();
    }

    private void save() {
        if (!persistence) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new JSONObject(root).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DatabaseException("Cannot write " + file, e);
        }
    }

    /** Deep copy as the database stores values: maps by key, whole doubles as longs, no empty maps. */
    static Object copy(Object value) {
        // A List passes through unchanged here, whereas the real SDK stores its items as children
        // keyed by index.
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Float || value instanceof Double) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) (long) number : (Object) number;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private static Map<String, Object> fromJson(JSONObject json) throws JSONException {
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : value);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castMap(Object value) {
        return (TreeMap<String, Object>) value;
    }
}
