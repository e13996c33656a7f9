// Stand-in for the OkGo HTTP library (com.lzy.okgo): the cache modes this project uses.
package com.lzy.okgo.cache;

/**
 * OkGo also has DEFAULT, REQUEST_FAILED_READ_CACHE and IF_NONE_CACHE_REQUEST; this stub lacks
 * them.
 */
public enum CacheMode {
    /** Network only; nothing is read from or written to the cache. */
    NO_CACHE,
    /** The cached body (if any, and not expired) is delivered first, then the network one, which is cached. */
    FIRST_CACHE_THEN_REQUEST
}
