/*
 * Builds Retrofit service proxies for the server API and holds the session they send. Each service
 * accessor calls getRetrofit, which builds a new Retrofit and OkHttpClient from the settings
 * current at that moment; all clients share one TokenAuthenticator and one trust manager. A call
 * gets request id and client headers from AppHeaderInterceptor, then the current access token from
 * AuthorizationInterceptor, and a 401 goes to TokenAuthenticator, which refreshes or clears the
 * session and retries. Set the app fields and API version before creating services.
 */
package dorlarel.data.api.service;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import dorlarel.data.api.entities.request.RefreshTokenRequest;
import dorlarel.data.api.entities.response.APIErrorResponse;
import dorlarel.data.api.entities.response.AccessTokenResponse;
import dorlarel.data.api.utils.OnAuthChangedListener;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Yujian {
    // domain
    public static final String TEST_API = "https://server.example/";

    // Api-Version Conventions
    public static final String PATH_API_VERSION = "api_version";

    // HTTP headers
    public static final String AUTHORIZATION = "Authorization";

    // date
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    // API ERROR CODE
    public static final int CODE_ILLEGAL_APP_CLIENT = 10102;
    public static final int CODE_ILLEGAL_ACCESS_TOKEN = 10102;
    /**
     * Code for which TokenAuthenticator refreshes the token pair and retries; its other branches
     * drop the session.
     */
    public static final int CODE_INVALID_ACCESS_TOKEN = 10103;

    /**
     * Told of every change made through setAuthentication, including those the authenticator makes
     * from inside a network call.
     */
    private OnAuthChangedListener mOnAuthChangedListener;
    // shared by every client, so that one refresh runs at a time
    private final TokenAuthenticator tokenAuthenticator = new TokenAuthenticator();
    // the platform's default trust manager, looked up once for every client
    private final X509TrustManager trustManager = getTrustManager();
    /**
     * Read fresh by AuthorizationInterceptor on every network request and sent as the whole header
     * value; null until setAuthentication first runs, never null after.
     */
    private String mAccessToken;
    private String mRefreshToken;
    private String mUserId;
    /**
     * The three app fields are copied into an AppHeaderInterceptor when a client is built, so a
     * later setter only affects services created afterwards.
     */
    private String mAppName;
    private String mAppInternalVersion;
    private String mAppCredential;
    private String mApiVersion;

    public void setOnAuthChangedListener(OnAuthChangedListener listener) {
        mOnAuthChangedListener = listener;
    }

    /**
     * Stores the session with each null argument turned into an empty string, then passes the
     * stored values to the listener; three nulls is how the authenticator drops the session.
     */
    public void setAuthentication(String accessToken, String refreshToken, String userId) {
        if (accessToken == null) {
            mAccessToken = "";
        } else {
            mAccessToken = accessToken;
        }

        if (refreshToken == null) {
            mRefreshToken = "";
        } else {
            mRefreshToken = refreshToken;
        }

        if (userId == null) {
            mUserId = "";
        } else {
            mUserId = userId;
        }

        if (mOnAuthChangedListener != null) {
            mOnAuthChangedListener.onAuthChanged(mAccessToken, mRefreshToken, mUserId);
        }
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setAppInternalVersion(String appInternalVersion) {
        mAppInternalVersion = appInternalVersion;
    }

    public void setAppCredential(String appCredential) {
        mAppCredential = appCredential;
    }

    public void setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;
    }

    protected Retrofit.Builder newRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * New Retrofit per call, with the current API version in its base url, the Gson date format
     * and the RxJava 1 adapter that lets services return rx.Observable.
     */
    protected Retrofit getRetrofit() {
        return newRetrofitBuilder()
                .baseUrl(getBaseUrl(mApiVersion))
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(getGsonFormat()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Every java.util.Date is read and written with DATE_FORMAT; its Z part is a numeric offset
     * such as +0800, without a colon.
     */
    protected Gson getGsonFormat() {
        GsonBuilder builder = new GsonBuilder().setDateFormat(DATE_FORMAT);
        return builder.create();
    }

    /**
     * The root comes from the dorlarel.server system property when set, else TEST_API, and the
     * version plus a trailing slash are appended; Retrofit needs that slash so paths like
     * users/actions/login resolve under the version. Version v1 gives the root followed by v1/.
     */
    private String getBaseUrl(String apiVersion) {
        return System.getProperty("dorlarel.server", TEST_API) + apiVersion + "/";
    }

    protected OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * AppHeaderInterceptor is an application interceptor and runs once per call, while
     * AuthorizationInterceptor is a network interceptor and runs again on each retry, so a retried
     * request picks up a token the authenticator just stored.
     */
    protected OkHttpClient getClient() {
        OkHttpClient.Builder builder = newClientBuilder();
        builder.retryOnConnectionFailure(true)
                .authenticator(tokenAuthenticator)
                .addNetworkInterceptor(new AuthorizationInterceptor())
                .addInterceptor(new AppHeaderInterceptor(mAppName, mAppInternalVersion, mAppCredential));
        builder.sslSocketFactory(getSSLSocketFactory(), trustManager);
        return builder.build();
    }

    private String getAuthorization() {
        return mAccessToken;
    }

    /**
     * Stamps each call with a fresh request id and an app name and version header, using values
     * fixed when getClient built it.
     */
    private class AppHeaderInterceptor implements Interceptor {
        private final String appName;
        private final String appInternalVersion;
        private final String appCredential;

        public AppHeaderInterceptor(String appName, String appInternalVersion, String appCredential) {
            this.appName = appName;
            this.appInternalVersion = appInternalVersion;
            this.appCredential = appCredential;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // rebuild the url from parts of the original one
            HttpUrl.Builder pathBuilder = request.url().newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host());

            Request newRequest = request.newBuilder().method(request.method(), request.body())
                    // path
                    .url(pathBuilder.build())
                    // headers
                    .addHeader("X-Req-Id", generateRequestId())
                    .addHeader("X-Client-App", buildAppClientHeader())
                    .build();

            return chain.proceed(newRequest);
        }

        /**
         * Joins name and version with a comma: name demo and version 42 give demo,42.
         */
        private String buildAppClientHeader() {
            return appName + "," + appInternalVersion;
        }

        /**
         * Runs before OkHttp's retries, so a retried request keeps the same id.
         */
        private String generateRequestId() {
            return UUID.randomUUID().toString();
        }
    }

    /**
     * Adds the current token to each request going on the wire unless the caller set a non-empty
     * Authorization header itself.
     */
    private class AuthorizationInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            boolean needAddAuthentication = getAuthorization() != null && !hasAuthorizationHeader(request);
            Response response;
            if (needAddAuthentication) {
                Request newRequest = request.newBuilder()
                        .addHeader(AUTHORIZATION, getAuthorization())
                        .build();
                response = chain.proceed(newRequest);
            } else {
                // un-touch
                response = chain.proceed(request);
            }
            return response;
        }

        private boolean hasAuthorizationHeader(Request request) {
            String authorization = request.header(AUTHORIZATION);
            return authorization != null && !authorization.isEmpty();
        }
    }

    /**
     * OkHttp calls this on a 401 response; it returns the request to retry, or null to stop and
     * deliver the 401 to the caller.
     */
    private class TokenAuthenticator implements Authenticator {
        @Override
        public synchronized Request authenticate(Route route, Response response) throws IOException {
            System.out.println("Authenticating for response: " + response);
            System.out.println("Challenges: " + response.challenges());

            // BODY
            Gson g = new Gson();
            // The error body must be JSON shaped like APIErrorResponse; its code picks the switch
            // branch below.
            APIErrorResponse errResp = g.fromJson(response.body().charStream(), APIErrorResponse.class);
            System.out.println("ID: " + errResp.id);
            System.out.println("CODE: " + errResp.code);
            System.out.println("MESSAGE: " + errResp.message);

            // The count includes this response: the first 401 gives 1, a 401 on the first retry 2,
            // and a third in a row 3, which stops retrying.
            if (countPriorResponses(response) >= 3) {
                // give up!
                return null;
            }
            Request request = null;
            // Requests sent together fail together: the first one's refresh replaces the token, and
            // the others, sent with the old one, retry with the new one.
            String sentToken = response.networkResponse().request().header(AUTHORIZATION);
            // networkResponse() holds the request as it went on the wire, after
            // AuthorizationInterceptor added the token; a null header means none was sent, and the
            // code falls through to the switch.
            if (sentToken != null && !sentToken.equals(mAccessToken)) {
                // Retried without a refresh; AuthorizationInterceptor attaches the newer token
                // when it goes out again.
                return response.request().newBuilder().build();
            }
            switch (errResp.code) {
                case CODE_ILLEGAL_ACCESS_TOKEN: {
                    // drop illegal refresh token
                    Yujian.this.setAuthentication(null, null, null);
                    // un-authenticated request
                    request = response.request().newBuilder().removeHeader(AUTHORIZATION).build();
                    break;
                }
                case CODE_INVALID_ACCESS_TOKEN: {
                    // refresh authentication when token is expired
                    RefreshTokenRequest req = new RefreshTokenRequest();
                    req.accessToken = mAccessToken;
                    req.refreshToken = mRefreshToken;
                    // execute() blocks the thread of the failing call while a newly built client
                    // sends the refresh; an IOException here leaves authenticate and fails the
                    // original call.
                    retrofit2.Response<AccessTokenResponse> resp = authService()
                            .refreshToken(req)
                            .execute(); // a sync network request
                    // save authentication
                    AccessTokenResponse r = resp.body();
                    // Retrofit leaves body() null when the refresh answers with a non-2xx status,
                    // putting the content in errorBody().
                    if (r == null) {
                        // the refresh was refused: drop the session and retry un-authenticated
                        Yujian.this.setAuthentication(null, null, null);
                        request = response.request().newBuilder().removeHeader(AUTHORIZATION).build();
                        break;
                    }
                    // Stored before the retry is returned, so the network interceptor sends the
                    // new token with it.
                    Yujian.this.setAuthentication(r.accessToken, r.refreshToken, r.userId);
                    // RETRY THE ORIGINAL REQUEST
                    request = response.request().newBuilder().build();
                    break;
                }

                // Any other code also drops the session and retries without a token.
                default:
                    // drop illegal refresh token
                    Yujian.this.setAuthentication(null, null, null);
                    // un-authenticated request
                    request = response.request().newBuilder().removeHeader(AUTHORIZATION).build();
                    break;
            }
            return request;
        }

        /**
         * Walks the priorResponse chain OkHttp keeps across retries, counting this response plus
         * each earlier one.
         */
        private int countPriorResponses(Response response) {
            int result = 1;
            for (;;) {
                response = response.priorResponse();
                if (response == null) {
                    break;
                }
                ++result;
            }
            return result;
        }
    }

    private SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks apply
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    /**
     * Runs while Yujian is constructed, as a field initializer, so a failure surfaces as an
     * IllegalStateException from the constructor. A null KeyStore makes the factory use the
     * platform's default trust store.
     */
    private X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A service keeps the app headers and base url in force when it was created; the access token
     * is still read live on each request.
     */
    public AccountService accountService() {
        return getRetrofit().create(AccountService.class);
    }

    public RecommendationApi recommendationService() {
        return getRetrofit().create(RecommendationApi.class);
    }

    public CommentAndLikeService commentAndLikeService() {
        return getRetrofit().create(CommentAndLikeService.class);
    }

    public AuthService authService() {
        return getRetrofit().create(AuthService.class);
    }

    public CategoryService categoryService() {
        return getRetrofit().create(CategoryService.class);
    }

    public PersonService personService() {
        return getRetrofit().create(PersonService.class);
    }

    public FollowService followService() {
        return getRetrofit().create(FollowService.class);
    }

}
