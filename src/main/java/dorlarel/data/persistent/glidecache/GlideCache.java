package dorlarel.data.persistent.glidecache;

import rx.Observable;

/**
 * Cold observable: nothing is cleared until something subscribes.
 */
public interface GlideCache {

    Observable<Object> clearCache();
}
