/*
 * Wraps one private SharedPreferences file, reading values straight from it and buffering writes
 * in a single lazily created editor. Getters and setters come in typed forms and in get/put
 * overloads that delegate to them; put calls chain and reach storage only when apply or commit is
 * called. Each getInstance call makes a new wrapper, so pending edits belong to that instance
 * alone, and reads do not see values that were put but not yet applied or committed.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file with its pending edits; put* calls gather edits until commit().
 */
public class PreferenceStore {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceStore(Context context, String name) {
        // Only the application context is used, so the store does not hold on to the caller's
        // context.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context, String name) {
        return new PreferenceStore(context, name);
    }

    public static PreferenceStore open(Context context, String name) {
        return getInstance(context, name);
    }

    private SharedPreferences.Editor edit() {
        // Reusing the one editor lets several puts and removes go out together in one apply or
        // commit.
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return getLong(key, defValue);
    }

    public PreferenceStore putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public PreferenceStore putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public PreferenceStore putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public PreferenceStore putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public PreferenceStore put(String key, String value) {
        return putString(key, value);
    }

    public PreferenceStore put(String key, boolean value) {
        return putBoolean(key, value);
    }

    public PreferenceStore put(String key, int value) {
        return putInt(key, value);
    }

    public PreferenceStore put(String key, long value) {
        return putLong(key, value);
    }

    public PreferenceStore remove(String key) {
        edit().remove(key);
        return this;
    }

    /** Writes the gathered edits in the background. */
    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public boolean commit() {
        // With no pending edits this reports success; the editor is dropped whether the write
        // succeeded or not, so later puts start with a fresh editor.
        boolean done = editor == null || editor.commit();
        editor = null;
        return done;
    }
}
