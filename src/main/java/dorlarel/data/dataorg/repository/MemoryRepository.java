/*
 * Implements MemoryDo by handing cache clearing to GlideCache and returning its Observable.
 */
package dorlarel.data.dataorg.repository;

import dorlarel.data.dataorg.doInterface.MemoryDo;
import dorlarel.data.persistent.glidecache.GlideCache;
import rx.Observable;

public class MemoryRepository implements MemoryDo {
    private final GlideCache glideCache;

    public MemoryRepository(GlideCache glideCache) {
        this.glideCache = glideCache;
    }

    @Override
    public Observable<Object> clearCache() {
        return glideCache.clearCache();
    }
}
