package com.arcsoft.closeli.data;

import java.util.ArrayList;

/**
 * A scene: a selection of the account's cameras, in the order the main page shows them.
 */
public class Scene {
    private final ArrayList<SceneItem> items;

    public Scene(ArrayList<SceneItem> items) {
        this.items = items;
    }

    public ArrayList<SceneItem> getItems() {
        return items;
    }
}
