// Stand-in for the LinkFace SDK helper (com.linkface.utils): a process-wide map the scan screens use to
// hand results (too big for an Intent) back to the caller.
package com.linkface.utils;

import java.util.HashMap;
import java.util.Map;

public class LFIntentTransportData {

    private static final LFIntentTransportData INSTANCE = new LFIntentTransportData();

    private final Map<String, Object> data = new HashMap<>();

    private LFIntentTransportData() {
    }

    public static LFIntentTransportData getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    /** The value for key, or null. */
    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }
}
