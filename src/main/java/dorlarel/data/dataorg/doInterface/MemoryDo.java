package dorlarel.data.dataorg.doInterface;

import rx.b_2;

public interface MemoryDo {

    /**
     * The element type is plain Object, and nothing narrower is promised to callers.
     */
    b_2<Object> clearCache();

}
