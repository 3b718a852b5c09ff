/*
 * Caches compiled regular expressions, keyed by their source string, in a bounded
 * least-recently-used map so repeated lookups skip Pattern.compile. Each read and each write locks
 * on the cache object.
 */
package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {

    public LruCache<String, Pattern> cache;

    public PatternCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    public Pattern getPattern(final String regex) {
        Pattern pattern;
        // Even the get must hold the lock, because in an access-ordered map a get moves the entry
        // and so changes the map.
        synchronized (cache) {
            pattern = cache.map.get(regex);
        }
        // Compilation runs outside the lock, so two threads that miss at the same time may both
        // compile; the later put just replaces an equal pattern.
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            synchronized (cache) {
                cache.map.put(regex, pattern);
            }
        }
        return pattern;
    }

    public static class LruCache<K, V> {
        public int maxSize;
        public LinkedHashMap<K, V> map;

        public LruCache(int maxSize) {
            this.maxSize = maxSize;
            // The capacity lets maxSize entries fit under the 0.75 load factor without rehashing:
            // for 100 it is 100*4/3 + 1 = 134.
            int capacity = ((maxSize * 4) / 3) + 1;
            // access-ordered map that drops the least recently used entry once full
            this.map = new LinkedHashMap<K, V>(capacity, 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Checked after each put: with maxSize 100, the 101st distinct key evicts the
                    // entry that was read or written least recently.
                    return (this.size() > LruCache.this.maxSize);
                }
            };
        }
    }
}
