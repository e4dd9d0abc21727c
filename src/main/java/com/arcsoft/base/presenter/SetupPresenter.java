package com.arcsoft.base.presenter;

import android.app.Activity;
import android.view.View;

/**
 * A controller for one screen's view, driven by its host activity: start() creates it once,
 * destroy() closes it once. Subclasses fill in the hooks.
 */
public abstract class SetupPresenter {
    protected final Activity activity;
    protected final View view;
    private boolean created = false;
    private boolean destroyed = false;

    public SetupPresenter(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public void initView() {
        if (!created) {
            created = true;
            onCreate();
        }
    }

    public void start() {
        initView();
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
        return false;
    }

    protected void onCreate() {
    }

    protected void onClose() {
    }
}
