package dorlarel.data.api.utils;

/**
 * Gets the access token, refresh token and user id together in a single callback.
 */
public interface OnAuthChangedListener {
    void onAuthChanged(String accessToken, String refreshToken, String userId);
}
