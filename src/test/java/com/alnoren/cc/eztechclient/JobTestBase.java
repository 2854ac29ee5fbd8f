package com.alnoren.cc.eztechclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolService;

/**
 * Runs each test against a fresh service stand-in on 127.0.0.1, on the port that the app's
 * service.url setting names, and drives the app's activities as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /** The parent line that the login hands on to the sync, and the one the sync hands on with the student's year. */
    static final String PARENT6 = "parent01 王芳 123456 13800000001 1 1";
    static final String PARENT = PARENT6 + " 2014";
    private static HttpServer server;
    /** What the app's threads threw and did not catch: on a device, each of these ends the app. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startService() throws Exception {
        int port = server == null ? 0 : server.getAddress().getPort();
        server = SchoolService.start(port, Paths.get("stubs/service/data"));
        System.setProperty("service.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/Service1.asmx");
        assertEquals(System.getProperty("service.url"), BuildConfig.SERVICE_URL);
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void stopService() {
        serviceDown();
        assertEquals("uncaught exceptions", "[]", crashes.toString());
    }

    /** Stops the service stand-in, as when the server is down or the network is lost on the way. */
    static void serviceDown() {
        server.stop(0);
    }

    static <T extends Activity> T start(Class<T> activity, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper, with the app's threads working meanwhile, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the app to start an activity, checks that it is of the given class, and returns its intent. */
    static Intent nextStarted(Class<? extends Activity> activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for the app to start an activity of the given class, and builds it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> activity) throws InterruptedException {
        return Robolectric.buildActivity(activity, nextStarted(activity)).setup().get();
    }

    static void noNetwork() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
    }

    static void click(Activity activity, int id) {
        assertNotNull(activity.findViewById(id));
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AppLogin loginAs(String name, String password) {
        AppLogin login = start(AppLogin.class, null, null);
        type(login, R.id.login_user_edit, name);
        type(login, R.id.login_passwd_edit, password);
        click(login, R.id.btnlogin);
        return login;
    }

    /** Logs in as parent01 and waits for the sync to open the main screen. */
    static AppMainShow loginAndSync() throws InterruptedException {
        loginAs("parent01", "123456");
        follow(LoadingActivity.class);
        idleFor(2);
        return follow(AppMainShow.class);
    }
}
