// Stand-in for the OkGo HTTP library (com.lzy.okgo): response cache, in memory plus one file per key
// under the app's cache dir ("okgo_cache").
package com.lzy.okgo.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class CacheStore {

    private final File mDir;
    private final Map<String, Entry> mMemory = new HashMap<>();

    private static class Entry {
        final long savedAt;
        final byte[] body;

        Entry(long savedAt, byte[] body) {
            this.savedAt = savedAt;
            this.body = body;
        }
    }

    public CacheStore(Context context) {
        mDir = new File(context.getCacheDir(), "okgo_cache");
    }

    /** The cached body for the key, or null when there is none or it is older than cacheTime (ms, -1 = never expires). */
    public synchronized byte[] get(String key, long cacheTime) {
        Entry entry = mMemory.get(key);
        if (entry == null) {
            entry = readFile(key);
            if (entry != null) {
                mMemory.put(key, entry);
            }
        }
        if (entry == null) {
            return null;
        }
        if (cacheTime > 0 && System.currentTimeMillis() - entry.savedAt > cacheTime) {
            mMemory.remove(key);
            new File(mDir, fileName(key)).delete();
            return null;
        }
        return entry.body;
    }

    public synchronized void put(String key, byte[] body) {
        Entry entry = new Entry(System.currentTimeMillis(), body);
        mMemory.put(key, entry);
        mDir.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(new File(mDir, fileName(key))));
            out.writeLong(entry.savedAt);
            out.writeInt(body.length);
            out.write(body);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private Entry readFile(String key) {
        File file = new File(mDir, fileName(key));
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long savedAt = in.readLong();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Entry(savedAt, body);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
