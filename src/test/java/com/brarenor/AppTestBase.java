package com.brarenor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brarenor.account.AccountDao;
import com.brarenor.configure.Config;
import com.brarenor.event.LoginEvent;
import com.brarenor.services.LocationService;
import com.brarenor.utils.AppPreferences;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Shared set-up of the app's screen tests: a fresh backend store per test, the location service
 * bound as Android would bind it, and the process-wide singletons of the app (the default EventBus
 * that MyApplication installs, AppPreferences) dropped after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpApp() {
        BackendServer.reset();
        app = RuntimeEnvironment.getApplication();
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.onBind(new Intent()));
    }

    @After
    public void dropProcessState() throws Exception {
        // CrashHandler makes itself the JVM's handler and exits the process: not past this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(AppPreferences.class, "instance");
        // Robolectric closes the test's databases; the next test opens its own.
        clearStatic(com.brarenor.account.DatabaseHelper.class, "instance");
        // The request helpers keep the first activity they were given (its preferences, token).
        clearStatic(com.brarenor.helper.RequestHelper.class, "instance");
        clearStatic(com.brarenor.helper.RequestDataHelper.class, "instance");
        // The other process-wide singletons that keep a context or a database of the last test.
        clearStatic(com.brarenor.account.AccountDao.class, "instance");
        clearStatic(com.brarenor.account.AddressDao.class, "instance");
        clearStatic(com.brarenor.account.CityDao.class, "instance");
        clearStatic(com.brarenor.helper.PermissionHelper.class, "instance");
        clearStatic(com.brarenor.helper.CityDbInitializer.class, "instance");
        // Picasso keeps one instance and its threads for the JVM. After a test Robolectric turns its
        // clock back and clears every looper's queue: the stats thread could then lose the first
        // "decoded" message of a load still running, or run it after the "transformed" one, whose
        // average Picasso takes over the decoded count, and die dividing by zero. So one instance
        // per test, stopped before that reset.
        Picasso picasso = (Picasso) clearStatic(Picasso.class, "singleton");
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    private static Object clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        Object last = field.get(null);
        field.set(null, null);
        return last;
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for a while, for work that shows nothing to wait on. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    protected Intent nextStarted() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The app's own adapter of a list, without the rows a pull-to-refresh list puts around it. */
    protected static android.widget.ListAdapter rowsOf(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The backend's record of the member with this user name, or null. */
    protected static Map<String, Object> member(String username) {
        for (Map<String, Object> m : BackendServer.table("member")) {
            if (username.equals(m.get("username"))) {
                return m;
            }
        }
        return null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A signed-in user, as LoginActivity leaves one: registered on the backend, token, account and
     * password in the app's preferences and the member row in AccountDao. Returns the token.
     */
    protected String signIn(String account, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("username", account);
        form.put("pass", password);
        LoginEvent reply = new Gson().fromJson(BackendServer.call("public/regist", form), LoginEvent.class);
        if (reply.getStatus() != 1) {
            reply = new Gson().fromJson(BackendServer.call("public/login", form), LoginEvent.class);
        }
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setToken(reply.getToken());
        prefs.setAccount(account);
        prefs.setPass(password);
        cityImportDone();
        AccountDao.getInstance().save(reply.getMember_info());
        return reply.getToken();
    }

    /**
     * Waits for the start-up city import on the one-thread request executor. It closes the shared
     * database when it ends, so a query or save racing with it fails.
     */
    protected static void cityImportDone() {
        try {
            com.brarenor.configure.RequestData.getExecutor().submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the list down while the API points at a closed loopback port, so the refresh fails. */
    protected static void failRefresh(PullToRefreshListView refresh) {
        String api = Config.apiBase;
        Config.apiBase = "http://127.0.0.1:1/api/";
        try {
            refresh.performPullDown();
            idleUntil(() -> !refresh.isRefreshing());
        } finally {
            Config.apiBase = api;
        }
    }
}
