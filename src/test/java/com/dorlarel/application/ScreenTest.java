package com.dorlarel.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarel.application.presentation.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app as BaseApplication builds it from the manifest, against the stand-in server
 * (started once per test class, with its seed content), driven through its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        server.seed();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        System.setProperty("dorlarel.server", server.baseUrl());
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts the app from its launcher and waits until the main screen's content shows. */
    protected MainActivity startApp() {
        MainActivity main = launch(ActivityController.of(new MainActivity(),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        waitFor(() -> main.findViewById(R.id.fragment_main) instanceof ViewGroup
                && ((ViewGroup) main.findViewById(R.id.fragment_main)).getChildCount() > 0);
        return main;
    }

    private <T extends Activity> T launch(ActivityController<T> controller) {
        controllers.put(controller.setup().get(), controller);
        return controller.get();
    }

    /** The activity that `from` started last: `from` pauses, the new one is created and resumed, as Android does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started from " + from);
        }
        controllers.get(from).pause();
        try {
            return launch(Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back to `to` after the activity above it finished (or is left): the one above pauses, `to` resumes. */
    protected void backTo(Activity from, Activity to) {
        controllers.get(from).pause().stop().destroy();
        controllers.get(to).resume();
    }

    /** Lets the main looper and the app's background jobs run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle();
        }
    }

    /** One short turn of the main looper and of real time for the background jobs. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app run for the given time. */
    protected static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** Every visible text under the view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Whether any visible text on the activity's screen contains the given text. */
    protected static boolean shows(Activity activity, String text) {
        for (String shown : texts(activity.getWindow().getDecorView())) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs in through the stand-in's API and stores the tokens where the app keeps them, as an earlier login in
     * the app would have; the next start restores them.
     */
    protected static JsonObject storeLogin(String mobile, String password) throws Exception {
        JsonObject tokens = call("PUT", "users/actions/login", "{\"user\":{\"mobile\":{\"countryCode\":\"86\","
                + "\"mobileNumber\":\"" + mobile + "\"},\"origin\":\"self\",\"password\":\"" + password + "\"}}");
        RuntimeEnvironment.getApplication().getSharedPreferences("http_shared_preference_name", Context.MODE_PRIVATE)
                .edit()
                .putString("key_access_token", tokens.get("accessToken").getAsString())
                .putString("key_refresh_token", tokens.get("refreshToken").getAsString())
                .putString("key_user_id", tokens.get("userId").getAsString())
                .commit();
        return tokens;
    }

    /** A call to the stand-in's API as a test's own client (no token). */
    protected static JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
