// Stand-in for the app's own server (used by the tests and the start command): shared request,
// reply and paging helpers for the endpoint classes UserApi and CatalogApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every reply has the app's envelope {"code","msg","response":{"cont","list"}}. Code 1 is
 * success; failures carry the app's codes (utils/MsgCodes) and an empty response, so screens that
 * read response before checking the code do not crash.
 */
abstract class Api {

    /** One endpoint: takes the parsed request, returns the whole reply. */
    interface Handler {
        JsonObject handle(Req r);
    }

    /** A failure answered with the app's code and text. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A file part of a multipart request. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A parsed request: query and form fields together, file parts apart. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params;
        final Map<String, List<Part>> files;
        final Map<String, String> headers;
        /** The token sent as the "token" param or, when that is empty, the "token" header. */
        String token;
        /** The user the token belongs to, null when none or unknown. */
        Store.User user;

        Req(String method, String path, Map<String, String> params, Map<String, List<Part>> files,
            Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
            this.headers = headers;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The first non-empty of the given names (callers name some fields two ways). */
        String p(String name, String other) {
            String v = p(name);
            return v.isEmpty() ? p(other) : v;
        }

        boolean has(String name) {
            return !p(name).isEmpty();
        }

        int i(String name, int def) {
            return toInt(p(name), def);
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }

        Part file(String name) {
            List<Part> l = files.get(name);
            return l == null || l.isEmpty() ? null : l.get(0);
        }
    }

    final Store store;
    final String base;

    Api(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    /** Registers this class's endpoints by path. */
    abstract void register(Map<String, Handler> routes);

    // ------------------------------------------------------------------ replies

    static JsonObject reply(int code, String msg, JsonElement cont, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        JsonObject resp = new JsonObject();
        resp.add("cont", cont == null ? JsonNull.INSTANCE : cont);
        resp.add("list", list == null ? new JsonArray() : list);
        o.add("response", resp);
        return o;
    }

    static JsonObject ok(JsonElement cont, JsonArray list) {
        return reply(1, "成功", cont, list);
    }

    static JsonObject ok(JsonElement cont) {
        return ok(cont, null);
    }

    static JsonObject okList(JsonArray list) {
        return ok((JsonElement) null, list);
    }

    static JsonObject ok(Number cont, JsonArray list) {
        return ok(new JsonPrimitive(cont), list);
    }

    static JsonObject ok(String cont, JsonArray list) {
        return ok(cont == null ? null : new JsonPrimitive(cont), list);
    }

    static JsonObject fail(int code, String msg) {
        return reply(code, msg, null, null);
    }

    static ApiError error(int code, String msg) {
        return new ApiError(code, msg);
    }

    static ApiError paramError(String msg) {
        return new ApiError(-10006, msg);
    }

    /** The logged-in user, or the app's "identity expired" code. */
    static Store.User need(Req r) {
        if (r.user == null) {
            throw new ApiError(-10001, "您的身份已过期，请重新登录");
        }
        return r.user;
    }

    // ------------------------------------------------------------------ urls

    /** An absolute address on this server for a path such as "/img/x.png"; others unchanged. */
    String abs(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        return path.startsWith("/") ? base + path : path;
    }

    /** Makes the named string fields of the object absolute addresses. */
    JsonObject absFields(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && o.get(n).isJsonPrimitive()) {
                o.addProperty(n, abs(o.get(n).getAsString()));
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ json

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return toInt(e.getAsString(), 0);
        }
    }

    static double dbl(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static List<Integer> ints(JsonObject o, String name) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsInt());
            }
        }
        return out;
    }

    static List<String> strs(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    /** A copy of the object without the named (server-side) fields. */
    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) {
            c.remove(d);
        }
        return c;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonArray strings(List<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            String name = (String) kv[k];
            Object v = kv[k + 1];
            if (v == null) {
                o.add(name, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(name, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(name, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(name, (Boolean) v);
            } else {
                o.addProperty(name, v.toString());
            }
        }
        return o;
    }

    static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) {
            if (num(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    static int toInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    static List<Integer> idList(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv == null) {
            return out;
        }
        for (String s : csv.split(",")) {
            int v = toInt(s, Integer.MIN_VALUE);
            if (v != Integer.MIN_VALUE) {
                out.add(v);
            }
        }
        return out;
    }

    static List<String> csv(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) {
            return out;
        }
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ paging

    /**
     * Page pno (from 1) of size items; an absent, empty or bad pno or size gives the whole list.
     */
    static <T> List<T> page(List<T> all, Req r) {
        return page(all, r.p("pno", "pageNo"), r.p("size", "pageSize"));
    }

    static <T> List<T> page(List<T> all, String pnoText, String sizeText) {
        int pno = toInt(pnoText, -1);
        int size = toInt(sizeText, -1);
        if (pno < 1 || size < 1) {
            return all;
        }
        long from = (long) (pno - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Items after the one whose key equals the cursor (0 or absent: from the start), size at most. */
    static <T> List<T> after(List<T> all, List<Integer> keys, int cursor, int size) {
        int from = 0;
        if (cursor > 0) {
            from = all.size();
            for (int k = 0; k < keys.size(); k++) {
                if (keys.get(k) == cursor) {
                    from = k + 1;
                    break;
                }
            }
        }
        if (size < 1) {
            size = 10;
        }
        return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size));
    }

    static String mask(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    static Map<String, String> fields(Req r, String... names) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : names) {
            if (r.params.containsKey(n)) {
                m.put(n, r.p(n));
            }
        }
        return m;
    }
}
