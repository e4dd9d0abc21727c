/*
 * Wraps one screen's view for its host activity, which forwards its lifecycle, key, intent and
 * result calls to the public methods here; each passes the call to a protected hook that does
 * nothing unless a subclass overrides it. Two flags limit creation and closing to once each:
 * start() goes through initView(), which runs onCreate() only the first time, and destroy() runs
 * onClose() only the first time. resume, pause, stop and the other forwarding methods have no
 * guard and call their hook every time, even after destroy().
 */
package com.arcsoft.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

/**
 * A controller for one screen's view, driven by its host activity: start() creates it once,
 * destroy() closes it once. Subclasses fill in the hooks.
 */
public abstract class SetupPresenter {
    public final Activity activity;
    protected final View view;
    /** The host activity as a Context. */
    public final Context context;
    /**
     * Set before onCreate() runs, so a second initView() from inside onCreate() does nothing, and
     * a throwing onCreate() is not retried.
     */
    private boolean created = false;
    /**
     * Set before onClose() runs, so isDestroyed() already answers true while onClose() is still
     * working.
     */
    private boolean destroyed = false;

    public SetupPresenter(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        // The same object as activity, so getContext() and getActivity() return one instance.
        this.context = activity;
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    /** The intent that started the host activity. */
    public Intent getIntent() {
        return activity.getIntent();
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return activity.getString(resId, formatArgs);
    }

    public boolean isActivityFinishing() {
        // A null activity counts as finishing.
        return activity == null || activity.isFinishing();
    }

    /**
     * Public, so a host may call it before start(); start() then does nothing more.
     */
    public void initView() {
        if (!created) {
            created = true;
            onCreate();
        }
    }

    public void start() {
        initView();
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void stop() {
        onStop();
    }

    /**
     * Returns the hook's answer; the default false leaves the key event to the activity.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    public void handleNewIntent(Intent intent) {
        onNewIntent(intent);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            onClose();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** @return true when the presenter took the back press. */
    public boolean handleBackPressed() {
        // Not routed to any hook; a subclass must override this method itself to take the back
        // press.
        return false;
    }

    protected void onCreate() {
    }

    protected void onClose() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onNewIntent(Intent intent) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
