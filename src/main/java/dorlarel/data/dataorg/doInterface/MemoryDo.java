/*
 * Declares cache clearing, emitted as an untyped Observable of Object.
 */
package dorlarel.data.dataorg.doInterface;

import rx.Observable;

public interface MemoryDo {

    Observable<Object> clearCache();

}
