package dorlarel.data.api.utils;

/**
 * Gets the refresh, access and user tokens together in a single callback.
 */
public interface OnAuthChangedListener {
    void onAuthChanged(String refreshToken, String accessToken, String userToken);
}
