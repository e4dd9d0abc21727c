package com.arcsoft.closeli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.PlaybackTimelineLoader;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.homelink.HomeLinkStorage;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CloudState;
import standin.LanCamera;

/**
 * Does the host's part for the app under Robolectric: launches it, lets its clock and background
 * tasks run, and opens each activity that the app starts.
 */
public class AppRunner {
    private final Application app;
    private ActivityController<? extends Activity> controller;
    /** The screens opened before the current one, the last on top. */
    private final java.util.Deque<ActivityController<? extends Activity>> opened = new java.util.ArrayDeque<>();

    /**
     * A runner for a freshly installed app, with the stand-in cloud reset. Robolectric gives each
     * test a new application but keeps the app's classes, so what a process would start without
     * (singletons, the first context) is cleared here.
     */
    public AppRunner(Application app) {
        this.app = app;
        CloudState.reset();
        LanCamera.stop();
        CloudAccountManager.logout();
        CameraManager.release();
        P2pManager.reset();
        clear(P2pManager.class, "appContext");
        clear(P2pManager.class, "context");
        clear(NetworkUtils.class, "receiver");
        clear(DatabaseManager.class, "instance");
        clear(HomeLinkStorage.class, "instance");
        clear(CloseliService.class, "instance");
        clear(FaceManager.class, "instance");
        clear(IOTDeviceManager.class, "mDeviceManager");
        clear(PlaybackTimelineLoader.class, "instance");
        clear(com.arcsoft.share.tencent.QQShare.class, "instance");
        clear(com.arcsoft.share.tencent.QZoneShare.class, "instance");
        set(com.arcsoft.closeli.widget.Timeline.class, "dayCount", 7);
        set(LivePlayer.class, "state", 8);
        set(CameraListUpdater.class, "checked", false);
        set(CameraListUpdater.class, "checking", false);
        set(CameraListUpdater.class, "dialogShowing", false);
        set(CameraListUpdater.class, "runningQueries", 0);
        // the days a player's timeline showed last (the events gallery reads them)
        com.arcsoft.closeli.widget.Timeline.dayCount = 7;
        // the listeners that the screens of earlier tests left registered
        P2pManager.listeners.clear();
        ((Collection<?>) get(CameraListUpdater.class, null, "listeners")).clear();
        ((Collection<?>) get(NetworkUtils.class, null, "listeners")).clear();
        ((Collection<?>) get(AppStateMonitor.class, AppStateMonitor.getInstance(), "listeners")).clear();
    }

    private static Object get(Class<?> owner, Object instance, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String field) {
        set(owner, field, null);
    }

    private static void set(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test code gives the camera a running plan of this many days (billing answers unpaid otherwise). */
    public static void givePlan(CloudState.Camera camera, int days) {
        CloudState.get().paid = true;
        camera.serviceId = 1;
        camera.serviceDays = days;
        camera.serviceStart = System.currentTimeMillis() / 1000 - 86400;
        camera.serviceEnd = System.currentTimeMillis() / 1000 + 30 * 86400;
    }

    /** Test data: an event of the camera, 20 s long, in the stand-in cloud. */
    public static CloudState.Event event(CloudState.Camera camera, String id, String type, long start) {
        CloudState.Event e = new CloudState.Event();
        e.id = id;
        e.type = type;
        e.start = start;
        e.end = start + 20000;
        camera.events.add(e);
        return e;
    }

    /** Test data: a 30 s clip of the camera in the owner's cloud files. */
    public static CloudState.CloudFile clip(CloudState.Account owner, CloudState.Camera camera, String name, long start) {
        CloudState.CloudFile f = new CloudState.CloudFile();
        f.id = String.valueOf(CloudState.get().newClipId());
        f.owner = owner.userId;
        f.deviceId = camera.srcId;
        f.name = name;
        f.path = "/" + camera.deviceId + "/" + start + ".mp4";
        f.start = start;
        f.end = start + 30000;
        CloudState.get().files.add(f);
        return f;
    }

    /** Starts the launcher activity as the home screen does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return open(SplashActivity.class, intent);
    }

    public Activity open(Class<? extends Activity> cls, Intent intent) {
        if (controller != null) {
            opened.push(controller);
        }
        controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The phone turns on its side: the current screen gets the new configuration. */
    public void turnToLandscape() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(app.getResources().getConfiguration());
    }

    /** The user leaves the current screen for the home screen and comes back to it. */
    public void leaveAndReturn() {
        controller.pause().stop().restart().start().resume();
    }

    /** The user presses back: a screen that finishes closes, and the one under it shows again. */
    public Activity back() {
        controller.get().onBackPressed();
        settle();
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
            while (!opened.isEmpty() && (controller = opened.pop()).get().isFinishing()) {
                controller = null;
            }
            if (controller != null) {
                controller.restart().start().resume();
                settle();
            }
        }
        return current();
    }

    public Activity current() {
        return controller.get();
    }

    /** Runs the main thread for the given time, waiting for background tasks in between. */
    public void idle(long millis) {
        for (long done = 0; done <= millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs until no background task is left, for at most a few seconds. */
    public void settle() {
        idle(3000);
    }

    /** Runs the app until the condition holds, for at most ten seconds. */
    public void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app did not get there; on screen: " + visibleTexts(current().getWindow().getDecorView()));
        }
    }

    /** From the app's start, signs in on the login screen; returns the screen that follows. */
    public Activity signIn(String user, String password) throws ClassNotFoundException {
        PreferenceStore.open(app, "GeneralInfo").putBoolean("com.privarex.ipc.ShowTutorialAuto", false).commit();
        launch();
        ViewGroup pager = follow().findViewById(R.id.pager);
        View page = pager.findViewWithTag("Login");
        type(page, R.id.et_username, user);
        type(page, R.id.et_password, password);
        page.findViewById(R.id.btn_login).performClick();
        return follow();
    }

    /** The user taps a control that the screen shows. */
    public static void tap(View control) {
        if (!control.isShown()) {
            throw new AssertionError("not on screen: " + control.getResources().getResourceEntryName(control.getId()));
        }
        control.performClick();
    }

    /** Types into a field of the current screen, or of the given view. */
    public static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Opens each activity the app started, until it starts no other; returns the last. */
    @SuppressWarnings("unchecked")
    public Activity follow() throws ClassNotFoundException {
        settle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            open(cls, next);
            settle();
        }
        return current();
    }

    /** The texts on the activity's screen. */
    public static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts on screen (an empty field shows its hint in brackets). */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                texts.add(tv.getText().toString());
            } else if (view instanceof EditText && tv.getHint() != null) {
                texts.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
