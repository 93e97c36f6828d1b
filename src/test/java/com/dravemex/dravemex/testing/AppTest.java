package com.dravemex.dravemex.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.utils.ApiClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.weldania.ChatSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.StandInServer;

/** Base of the app's tests: the stand-in server answers, and the app's base URLs point at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static int port;

    /** The app's log goes to the test's output. */
    @Before
    public void logToTheConsole() {
        ShadowLog.stream = System.out;
    }

    /**
     * The host installs the manifest's Firebase and Picasso providers, as Android does before the app starts
     * (Robolectric leaves providers out). Firebase's session service is not in this host: binding to it fails, as
     * the sessions library expects when the service is absent (Robolectric would hand it a null binder).
     */
    @Before
    public void installProviders() {
        Context app = RuntimeEnvironment.getApplication();
        // Each test is a new start of the app, but Robolectric keeps the classes' statics across tests: the
        // preference store is opened again for this test's application, as a new process would.
        ReflectionHelpers.setStaticField(SharedPreferencesHelper.class, "instance", null);
        SharedPreferencesHelper.init(app);
        // So is the local broadcast hub: the receivers of an earlier test's screens are not in a new process.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // And the file provider's folders, which are this test's, not an earlier one's.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"));
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dravemex.dravemex.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dravemex.dravemex.com.squareup.picasso");
        // A device has its push token from FCM's first start, kept in FCM's own store, from which
        // FirebaseMessaging.getToken answers; this host has no FCM service, so the start keeps one there as FCM does.
        // A sign-in registers it with the server (PushNotificationManager), which keeps the device's language.
        String sender = FirebaseApp.getInstance().getOptions().getGcmSenderId();
        try {
            String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
            Object store = ReflectionHelpers.callStaticMethod(FirebaseMessaging.class, "getStore", ClassParameter.from(Context.class, app));
            ReflectionHelpers.callInstanceMethod(store, "saveToken", ClassParameter.from(String.class, ""), ClassParameter.from(String.class, sender),
                    ClassParameter.from(String.class, "token-of-this-device"), ClassParameter.from(String.class, version));
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each test is a fresh process: calls and a token refresh that an earlier test left running
     * (their answers never delivered once that test ended) do not hold this test's requests.
     */
    @Before
    public void noCallsLeftRunning() {
        ApiClient.httpClient.dispatcher().cancelAll();
        ReflectionHelpers.setStaticField(ApiClient.class, "refreshing", false);
        ((java.util.List<?>) ReflectionHelpers.getStaticField(ApiClient.class, "pendingTasks")).clear();
    }

    /**
     * The test's calls end with it: an answer that came before it ended and is still on its way to the main looper
     * (a logout's, say) is dropped with this test's looper, not handed to the next test's app.
     */
    @After
    public void endTheCalls() {
        ApiClient.httpClient.dispatcher().cancelAll();
        long end = System.currentTimeMillis() + 10000;
        while (ApiClient.httpClient.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** Screens make the app's crash handler (relaunch, then end the process) the process's: each test puts the JVM's back. */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
    }

    /**
     * The test's app ends with the test, and its socket.io connections (chat, live lots) with it: the client keeps
     * its connections in a static cache, which Robolectric would carry into the next test.
     */
    @After
    public void closeSockets() {
        ChatSDK.getInstance().disconnectRealtime();
        Map<String, Manager> managers = ReflectionHelpers.getStaticField(IO.class, "managers");
        for (Manager m : managers.values()) {
            Map<String, Socket> sockets = ReflectionHelpers.getField(m, "nsps");
            sockets.values().forEach(Socket::disconnect);
        }
        managers.clear();
    }

    /** Each test class gets the stand-in server fresh from its seed data, on the one port the app was pointed at. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (port != 0) {
            StandInServer.stop(port);
        }
        port = StandInServer.start(port);
        System.setProperty("app.server.url", "http://localhost:" + port);
    }

    /**
     * Runs the main looper (server answers come back through it) until the condition holds. The
     * looper's clock moves on with the wait, so delayed posts and animations run too.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        fail("timed out waiting for " + what);
    }

    /** Takes the device's networks down, or brings them back. */
    public static void setConnected(boolean connected) {
        for (NetworkInfo network : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Lets the given time pass on the main looper (answers from other threads are waited for). */
    public static void advance(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** Waits until the app asks for the given screen, and answers the intent it asked with. */
    public static Intent waitForStart(Class<? extends Activity> screen) {
        Intent[] asked = new Intent[1];
        waitUntil(screen.getSimpleName() + " opened", () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    asked[0] = i;
                    return true;
                }
            }
            return false;
        });
        return asked[0];
    }

    /** Starts an activity as the system would and brings it to resumed. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        Intent i = intent != null ? intent : new Intent();
        i.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shot(c.get());
        return c.get();
    }

    private static int shots;

    /**
     * Prints the screen that the run reached and, when the property start.screens names a folder, saves a PNG
     * of it there (tests in Robolectric's native graphics mode draw the real views).
     */
    public static void shot(Activity screen) {
        String name = String.format(java.util.Locale.ROOT, "%02d-%s", ++shots, screen.getClass().getSimpleName());
        System.out.println("screen: " + name);
        String folder = System.getProperty("start.screens");
        if (folder == null) return;
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(folder).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next activity that the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next page that the app asked to view (an ACTION_VIEW intent), past the other starts, or null. */
    public static Intent nextPageViewed() {
        Intent web = nextStarted();
        while (web != null && !Intent.ACTION_VIEW.equals(web.getAction())) web = nextStarted();
        return web;
    }
}
