package com.belmelor.axy.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.utils.MD5Utils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.NoSuchAlgorithmException;

/**
 * A small key-value store on DiskLruCache, in the app's cache folder "disk_cache" and capped at
 * GlobalParams.MAX_SIZE. Keys may be any text; they are stored under their MD5. The cache starts
 * empty again when the app's version code changes.
 */
public class DiskLruCacheHelper {

    private static final String DIR_NAME = "disk_cache";

    private final DiskLruCache mDiskLruCache;

    public DiskLruCacheHelper(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // valueCount is 1, so every entry holds exactly one value and all reads and writes use
        // index 0.
        mDiskLruCache = DiskLruCache.open(dir, getAppVersion(context), 1, GlobalParams.MAX_SIZE);
    }

    /**
     * Stores text under key, replacing what was there.
     */
    public void put(String key, String value) {
        DiskLruCache.Editor editor = null;
        try {
            // DiskLruCache returns null while another editor holds this key. The write is then
            // dropped without notice.
            editor = mDiskLruCache.edit(hashKey(key));
            if (editor == null) {
                return;
            }
            editor.set(0, value);
            editor.commit();
            // Flushing records the committed entry in the journal on disk now, not at some later
            // close.
            mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Aborting releases the key's edit slot. Without it, later edits of the key would keep
            // getting null.
            abortQuietly(editor);
        }
    }

    /**
     * The text stored under key, or null.
     */
    public String getAsString(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskLruCache.get(hashKey(key));
            // A missing key and a read error both give null, so callers cannot tell them apart.
            return snapshot == null ? null : snapshot.getString(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (snapshot != null) {
                // The snapshot keeps file streams open. Closing it in finally releases them on
                // every path.
                snapshot.close();
            }
        }
    }

    /**
     * The Java-serialized object stored under key, or null when there is none or it cannot be
     * read back.
     */
    public Object getAsSerializable(String key) {
        DiskLruCache.Snapshot snapshot = null;
        ObjectInputStream ois = null;
        try {
            snapshot = mDiskLruCache.get(hashKey(key));
            if (snapshot == null) {
                return null;
            }
            InputStream in = snapshot.getInputStream(0);
            // The whole value is copied into memory first, then deserialized from that copy.
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            ois = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            // Any failure, such as bytes that are not a serialized object or a class that no
            // longer matches, ends in null through the catch below.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            }
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * Removes what is stored under key; true when something was removed.
     */
    public boolean remove(String key) {
        try {
            return mDiskLruCache.remove(hashKey(key));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hashing maps any text, spaces and punctuation included, to a key that DiskLruCache's key
     * rule accepts.
     */
    private static String hashKey(String key) {
        try {
            return MD5Utils.getMD5Lower(key);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this should not happen. It surfaces as an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }

    private static void abortQuietly(DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (IOException ignored) {
            }
        }
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 1 if the lookup fails. A later switch to the real version code also
            // empties the cache.
            return 1;
        }
    }
}
