/*
 * Runs the data layer end to end under Robolectric. DoModule builds the account and recommendation
 * objects over a LoggingApiClient, and every call goes to a StubServer started once for the class.
 * Its URL is handed over through the dorlarel.server system property before any client is built.
 * Each Observable goes through await, which moves it to the io scheduler, pumps the main looper
 * until it ends and rethrows its error wrapped, so tests read the original error through getCause.
 * One test walks sign-up, login, posting, a Qiniu upload and reading the file back, and two check
 * how auth failures map onto ApiError codes.
 */
package dorlarel.data.dataorg.di;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.PresenterParts;
import com.dorlarel.application.presentation.network.LoggingApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.entity.ContentEntity;
import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.entity.MobileEntity;
import dorlarel.data.api.entities.entity.RecommendationItemEntity;
import dorlarel.data.api.entities.entity.UploadFile;
import dorlarel.data.api.entities.entity.UserAccountEntity;
import dorlarel.data.api.entities.request.ApplyForUploadTokenRequest;
import dorlarel.data.api.entities.request.CaptchaRequest;
import dorlarel.data.api.entities.request.LoginRequest;
import dorlarel.data.api.entities.request.NotifyMaterialFileUploadedRequest;
import dorlarel.data.api.entities.request.PostRecomRequest;
import dorlarel.data.api.entities.request.SignUpRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;
import dorlarel.data.api.service.Yujian;
import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.dataorg.doInterface.RecommendationDo;
import dorlarel.data.persistent.account.AccountStoreImpl;
import dorlarel.data.persistent.localfile.LocalFileStoreImpl;
import dorlarel.data.persistent.qiniu.QiniuUploaderImpl;
import rx.Observable;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The data layer as DoModule joins it, over Retrofit and the real Qiniu uploader, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {
    /**
     * Static, so one server serves every test in the class until stopServer stops it.
     */
    private static final StubServer server = new StubServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start(0);
        // Set in @BeforeClass, which JUnit runs before it creates any test instance, so the client
        // built by the instance fields below already sees the address.
        System.setProperty("dorlarel.server", server.baseUrl());
    }

    @Before
    public void noUploadLog() {
        // Turns off the two static switches in Qiniu's collect Config before every test.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * JUnit rebuilds instance fields for each test, so every test gets a fresh client and module,
     * and authentication exists only where a test calls setAuthentication.
     */
    private final Yujian yujian = newClient();
    private final DoModule module = new DoModule();
    /**
     * The account object works over the client's account service and an AccountStoreImpl on the
     * Robolectric application.
     */
    private final AccountDo account = module.provideAccountDo(yujian.accountService(),
            new AccountStoreImpl(RuntimeEnvironment.getApplication()));

    private static Yujian newClient() {
        Yujian yujian = new LoggingApiClient(PresenterParts.SILENT);
        // The API version and app name are set before the client makes any request.
        yujian.setApiVersion("v1.0");
        yujian.setAppName("android_yujian");
        return yujian;
    }

    /** Runs the call off the main thread and idles the main looper (Qiniu answers there) until it ends. */
    private static <T> List<T> await(Observable<T> source) {
        // One-element arrays let the subscriber lambdas hand the result or the error back to this
        // thread.
        final List<T>[] out = new List[1];
        final Throwable[] err = new Throwable[1];
        // toList gathers every emission, so a stream of upload states comes back whole, and a
        // single response is read with get(0).
        source.subscribeOn(Schedulers.io()).toList().subscribe(v -> out[0] = v, e -> err[0] = e);
        // At most 2000 rounds of idling plus a 5 ms sleep, ten seconds or more; if the call has
        // not ended by then, await returns null.
        for (int i = 0; i < 2000 && out[0] == null && err[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Wrapped in a RuntimeException, so callers reach the original throwable through getCause.
        if (err[0] != null) throw new RuntimeException(err[0]);
        return out[0];
    }

    private static UserAccountEntity user(String phone, String password) {
        UserAccountEntity user = new UserAccountEntity();
        user.mobile = new MobileEntity();
        user.mobile.countryCode = "86";
        user.mobile.mobileNumber = phone;
        user.origin = UserAccountEntity.ORIGIN_SELF;
        user.password = password;
        return user;
    }

    /** A captcha to the phone, then the sign-up with it: the new account's tokens. */
    private AccessTokenResponse signUp(String phone, String password) {
        CaptchaRequest captcha = new CaptchaRequest();
        // Only the mobile of this user goes into the captcha request, and its empty password stays
        // on the discarded object.
        captcha.mobile = user(phone, "").mobile;
        await(account.issueCaptcha(captcha));
        SignUpRequest signUp = new SignUpRequest();
        signUp.user = user(phone, password);
        // The code is read back from the server's last captcha for this phone, so the captcha call
        // has to finish before this line.
        signUp.captchaCode = server.lastCaptcha(phone);
        return await(account.signUp(signUp)).get(0);
    }

    @Test
    public void signUpLogInPublishAndFindItInTheSelectList() throws Exception {
        assertNotNull(signUp("13800000001", "secret1").accessToken);

        LoginRequest login = new LoginRequest();
        login.user = user("13800000001", "secret1");
        AccessTokenResponse tokens = await(account.login(login)).get(0);
        // From here on, requests in this test carry the tokens from the login.
        yujian.setAuthentication(tokens.accessToken, tokens.refreshToken, tokens.userId);

        // Builds the recommendation object over the real Qiniu uploader and a LocalFileStoreImpl
        // on the application.
        RecommendationDo recoms = module.provideRecommendationDo(yujian.recommendationService(),
                new QiniuUploaderImpl(), new LocalFileStoreImpl(RuntimeEnvironment.getApplication()));
        PostRecomRequest post = new PostRecomRequest();
        post.title = "Noodles";
        post.briefing = "Hand-pulled";
        post.categoryIds = new String[0];
        post.cover = new ContentEntity();
        // The cover id "noodles" is the material name reused by the upload token request and the
        // notify call below.
        post.cover.id = "noodles";
        post.cover.contentType = "picture";
        post.cover.height = 64;
        post.recmdIndex = 2;
        String id = await(recoms.postRecommendation(post)).get(0).id;

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noodles.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64 by 64 bitmap compressed as JPEG at quality 90 gives a real file to
            // upload.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UploadTokenResponse token = await(recoms.applyForUploadToken(id,
                ApplyForUploadTokenRequest.create(id, "noodles", "body"))).get(0);
        List<FileUploadStateRecorder> records = await(recoms.uploadFile(
                UploadFile.create(token.fileId, token.fileKey, token.uploadToken, picture.getPath())));
        // The upload emits a series of state records, and the file hash is taken from the last
        // one.
        String hash = records.get(records.size() - 1).fileHash;
        assertNotNull(hash);
        // The notify call has to carry the same fileKey as the token and the hash the upload
        // reported.
        await(recoms.notifyMaterialFileUploaded(id,
                NotifyMaterialFileUploadedRequest.create(id, "noodles", token.fileKey, hash)));

        RecommendationItemEntity found = null;
        // Scans the select list for the posted id, and if the id appears more than once the last
        // match is kept.
        for (RecommendationItemEntity item : await(recoms.listSelectRecommendations(null, null)).get(0).items) {
            if (item.id.equals(id)) found = item;
        }
        assertNotNull(found);
        ContentBodyEntity body = found.cover.body;
        // Fetches the cover body's URL directly; a 200 with as many bytes as the written file
        // shows that the upload was stored whole.
        HttpURLConnection get = (HttpURLConnection) new URL(body.url).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals(picture.length(), get.getInputStream().readAllBytes().length);
    }

    @Test
    public void aRefusedRefreshEndsTheSessionInsteadOfCrashing() {
        AccessTokenResponse tokens = signUp("13800000002", "secret2");
        // Keeps the real access token but sets a made-up refresh token, then has the server expire
        // this phone's access tokens, so the request below cannot renew its session.
        yujian.setAuthentication(tokens.accessToken, "not-a-refresh-token", tokens.userId);
        server.expireAccessTokens("13800000002");
        try {
            await(yujian.personService().getPerson("i"));
        } catch (RuntimeException e) {
            // await's wrapper is removed with getCause, and ApiError.fromThrowable must classify
            // the error as NET_UNAUTHORIZED.
            assertEquals(ApiError.ErrorType.NET_UNAUTHORIZED, ApiError.fromThrowable(null, e.getCause(), 0).code);
            return;
        }
        // Reached only if the request completed without an error.
        throw new AssertionError("the request should fail once the session has ended");
    }

    @Test
    public void aWrongPasswordComesBackAsApiError21003() {
        LoginRequest login = new LoginRequest();
        // This phone is never signed up in these tests, so the login must be refused.
        login.user = user("13800000999", "nobody");
        try {
            await(account.login(login));
        } catch (RuntimeException e) {
            ApiError error = ApiError.fromThrowable(null, e.getCause(), 0);
            assertEquals(ApiError.ErrorType.API_USER_NOT_EXIST_OR_PWD_INCORRECT, error.code);
            return;
        }
        throw new AssertionError("login should fail");
    }
}
