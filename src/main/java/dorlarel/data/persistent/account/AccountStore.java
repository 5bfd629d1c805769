package dorlarel.data.persistent.account;

import dorlarel.data.api.entities.entity.AccessTokenEntity;

import rx.Observable;

public interface AccountStore {

    /**
     * The stored time round-trips unchanged; 0 is returned when none was saved.
     */
    Observable<Long> setLastCaptchaTime(Long time);

    Observable<Long> getLastCaptchaTime();

    Observable<AccessTokenEntity> saveAccessToken(AccessTokenEntity tokenEntity);

    Observable<AccessTokenEntity> getAccessToken();
}
