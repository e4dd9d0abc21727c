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

import com.arcsoft.closeli.task.CloudAccountManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CloudState;

/**
 * Does the host's part for the app under Robolectric: launches it, lets its clock and background
 * tasks run, and opens each activity that the app starts.
 */
public class AppRunner {
    private final Application app;
    private ActivityController<? extends Activity> controller;

    /** A runner for a freshly installed app, with an empty stand-in cloud. */
    public AppRunner(Application app) {
        this.app = app;
        CloudState.reset();
        CloudAccountManager.logout();
    }

    /** Starts the launcher activity as the home screen does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return open(SplashActivity.class, intent);
    }

    public Activity open(Class<? extends Activity> cls, Intent intent) {
        controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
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
            throw new AssertionError("the app did not get there");
        }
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
