// Stand-in for the OkGo HTTP library (com.lzy.okgo): cookies kept in memory and in the SQLite table
// "cookie" of the app database "okgo.db", so they survive app restarts.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {

    private static final String TABLE = "cookie";

    private final SQLiteOpenHelper helper;
    /** key (name|domain|path) -> cookie */
    private final LinkedHashMap<String, Cookie> cookies = new LinkedHashMap<>();

    public DBCookieStore(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "okgo.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, name TEXT, value TEXT, "
                        + "expiresAt INTEGER, domain TEXT, path TEXT, secure INTEGER, httpOnly INTEGER, "
                        + "hostOnly INTEGER, persistent INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        load();
    }

    private static String keyOf(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    private void load() {
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                Cookie.Builder b = new Cookie.Builder()
                        .name(c.getString(c.getColumnIndex("name")))
                        .value(c.getString(c.getColumnIndex("value")))
                        .path(c.getString(c.getColumnIndex("path")));
                String domain = c.getString(c.getColumnIndex("domain"));
                if (c.getInt(c.getColumnIndex("hostOnly")) == 1) {
                    b.hostOnlyDomain(domain);
                } else {
                    b.domain(domain);
                }
                if (c.getInt(c.getColumnIndex("persistent")) == 1) {
                    b.expiresAt(c.getLong(c.getColumnIndex("expiresAt")));
                }
                if (c.getInt(c.getColumnIndex("secure")) == 1) {
                    b.secure();
                }
                if (c.getInt(c.getColumnIndex("httpOnly")) == 1) {
                    b.httpOnly();
                }
                Cookie cookie = b.build();
                cookies.put(keyOf(cookie), cookie);
            }
        } finally {
            c.close();
        }
    }

    /** Stores or replaces each cookie; an already expired one deletes its stored copy. */
    public synchronized void saveCookies(List<Cookie> newCookies) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        for (Cookie cookie : newCookies) {
            String key = keyOf(cookie);
            if (cookie.expiresAt() < now) {
                cookies.remove(key);
                db.delete(TABLE, "key = ?", new String[]{key});
                continue;
            }
            cookies.put(key, cookie);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("name", cookie.name());
            values.put("value", cookie.value());
            values.put("expiresAt", cookie.expiresAt());
            values.put("domain", cookie.domain());
            values.put("path", cookie.path());
            values.put("secure", cookie.secure() ? 1 : 0);
            values.put("httpOnly", cookie.httpOnly() ? 1 : 0);
            values.put("hostOnly", cookie.hostOnly() ? 1 : 0);
            values.put("persistent", cookie.persistent() ? 1 : 0);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The unexpired cookies that match the url; expired ones are dropped. */
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<java.util.Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, Cookie> e = it.next();
            Cookie cookie = e.getValue();
            if (cookie.expiresAt() < now) {
                it.remove();
                helper.getWritableDatabase().delete(TABLE, "key = ?", new String[]{e.getKey()});
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
