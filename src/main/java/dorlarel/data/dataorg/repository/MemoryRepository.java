package dorlarel.data.dataorg.repository;

import dorlarel.data.dataorg.doInterface.MemoryDo;
import dorlarel.data.persistent.glidecache.GlideCache;
import rx.Observable;

/**
 * The field named api holds the GlideCache, not a network service.
 */
public class MemoryRepository implements MemoryDo {
    private final GlideCache api;

    public MemoryRepository(GlideCache api) {
        this.api = api;
    }

    @Override
    public Observable<Object> clearCache() {
        return api.clearCache();
    }
}
