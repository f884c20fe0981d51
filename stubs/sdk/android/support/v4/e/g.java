// Stand-in for the renamed support-v4 LruCache: hands on to android.support.v4.util.LruCache.
package android.support.v4.e;

import android.support.v4.util.LruCache;

public class g<K, V> extends LruCache<K, V> {
    public g(int maxSize) {
        super(maxSize);
    }
}
