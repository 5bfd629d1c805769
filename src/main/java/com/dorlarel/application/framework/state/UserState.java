/*
 * Declares the user part of the app state, a mobile number and the last captcha start time,
 * together with the event classes for token set and load, user id, logout, clear, reset, start and
 * a flag. Getters and setters work in pairs over these two values.
 */
package com.dorlarel.application.framework.state;

import dorlarel.data.api.entities.entity.AccessTokenEntity;

/**
 * User part of the app state; the captcha start time is a boxed Long, so it and the number can be null.
 */
public interface UserState extends AppState {

    void setLastCaptchaStartTime(Long startTime);

    void setMobileNumber(String mobileNumber);

    Long getLastCaptchaStartTime();

    String getMobileNumber();


    class UserReset extends CodeEvent {

        public UserReset(int code) {
            super(code);
        }
    }

    class UserLogout extends CodeEvent {

        public UserLogout(int code) {
            super(code);
        }
    }

    /**
     * UserTokenSet and UserTokenLoad both carry an AccessTokenEntity; only their class
     * distinguishes them.
     */
    class UserTokenSet extends ItemEvent<AccessTokenEntity> {

        public UserTokenSet(int code, AccessTokenEntity item) {
            super(code, item);
        }
    }

    class UserTokenLoad extends ItemEvent<AccessTokenEntity> {

        public UserTokenLoad(int code, AccessTokenEntity item) {
            super(code, item);
        }
    }

    /**
     * The id is a boxed Long, so the item may be null.
     */
    class UserIdSet extends ItemEvent<Long> {

        public UserIdSet(int code, Long item) {
            super(code, item);
        }
    }

    class UserClear extends CodeEvent {

        public UserClear(int code) {
            super(code);
        }
    }

    class UserStart extends CodeEvent {

        public UserStart(int code) {
            super(code);
        }
    }

    /**
     * Unlike PersonFlag, it carries no key string, only a code and a boxed Boolean that may be
     * null.
     */
    class UserFlag extends ItemEvent<Boolean> {

        public UserFlag(int code, Boolean item) {
            super(code, item);
        }
    }
}
