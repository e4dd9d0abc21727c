package com.arcsoft.closeli.scene;

/**
 * A scene: a named group of the account's devices.
 */
public class SceneItem {
    public String uuid;
    public String name;
    /** Source ids of the scene's devices. */
    public String[] devices;
}
