package dorlarel.data.persistent.account;

import android.content.Context;
import android.content.SharedPreferences;

import dorlarel.data.api.entities.entity.AccessTokenEntity;

import rx.Observable;
import rx.Subscriber;

/**
 * All values share one private SharedPreferences file, "http_shared_preference_name"; each key
 * string must match between its save and load helper.
 */
public class AccountStoreImpl implements AccountStore {
    private final Context context;
    public AccountStoreImpl(Context context){
        this.context = context;
    }


    @Override
    public Observable<Long> setLastCaptchaTime(final Long captchaTime) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                saveCaptchaTime(context, captchaTime);
                subscriber.onNext(captchaTime);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Long> getLastCaptchaTime() {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onNext(loadCaptchaTime(context));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<AccessTokenEntity> saveAccessToken(final AccessTokenEntity tokenEntity) {
        return Observable.create(new Observable.OnSubscribe<AccessTokenEntity>() {
            @Override
            public void call(Subscriber<? super AccessTokenEntity> subscriber) {
                // A null entity goes to onError and leaves the stored tokens untouched.
                if(tokenEntity != null) {
                    saveTokens(context, tokenEntity.accessToken, tokenEntity.refreshToken, tokenEntity.userId);
                    subscriber.onNext(tokenEntity);
                    subscriber.onCompleted();
                }else{
                    subscriber.onError(new NullPointerException());
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<AccessTokenEntity> getAccessToken() {
        return Observable.create(new Observable.OnSubscribe<AccessTokenEntity>() {
            @Override
            public void call(Subscriber<? super AccessTokenEntity> subscriber) {
                // Never fails: with nothing saved, all three fields are empty strings rather than
                // null.
                subscriber.onNext(loadAccessTokenEntity(context));
                subscriber.onCompleted();
            }
        });
    }

    private void saveCaptchaTime(Context context, Long captchaTime){
        String file_name = "http_shared_preference_name";
        SharedPreferences.Editor shared_editor = context.getSharedPreferences(file_name, Context.MODE_PRIVATE).edit();
        String key = "key_last_get_captcha_start_time";
        shared_editor.putLong(key, captchaTime);
        // apply() writes to disk asynchronously, so the item may be emitted before the write
        // lands; reads in this process see the new value at once.
        shared_editor.apply();
    }

    private Long loadCaptchaTime(Context context){
        String file_name = "http_shared_preference_name";
        SharedPreferences shared_preference = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        String key = "key_last_get_captcha_start_time";
        // 0L means no captcha time was ever stored.
        return shared_preference.getLong(key,0L);
    }
    /**
     * All three fields go through one editor and a single apply, so they are committed together.
     */
    private void saveTokens(Context context, String accessToken, String refreshToken,String id){
        String file_name = "http_shared_preference_name";
        SharedPreferences.Editor shared_editor = context.getSharedPreferences(file_name, Context.MODE_PRIVATE).edit();
        String key = "key_access_token";

        shared_editor.putString(key,accessToken);
        key = "key_refresh_token";
        shared_editor.putString(key,refreshToken);
        key = "key_user_id";
        shared_editor.putString(key,id);
        shared_editor.apply();
    }

    private String loadAccessToken(Context context){
        String file_name = "http_shared_preference_name";
        SharedPreferences shared_preference = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        String key = "key_access_token";
        // An empty string, not null, when no token is stored.
        return shared_preference.getString(key, "");
    }

    private String loadRefreshToken(Context context){
        String file_name = "http_shared_preference_name";
        SharedPreferences shared_preference = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        String key = "key_refresh_token";
        return shared_preference.getString(key, "");
    }

    private String loadUserId(Context context){
        String file_name = "http_shared_preference_name";
        SharedPreferences shared_preference = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        String key = "key_user_id";
        return shared_preference.getString(key, "");
    }

    private AccessTokenEntity loadAccessTokenEntity(Context context){
        AccessTokenEntity entity = new AccessTokenEntity();
        entity.accessToken = loadAccessToken(context);
        entity.refreshToken = loadRefreshToken(context);
        entity.userId = loadUserId(context);
        return entity;
    }

}
