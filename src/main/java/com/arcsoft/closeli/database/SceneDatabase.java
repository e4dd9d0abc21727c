package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.database.Cursor;

import com.arcsoft.closeli.data.Scene;
import com.arcsoft.closeli.data.SceneItem;

import java.util.ArrayList;

/**
 * The scenes table: for each scene id, the cameras it shows in order.
 */
public class SceneDatabase {
    static final String TABLE = "scene_items";
    static final String SCENE_ID = "scene_id";
    static final String POSITION = "position";
    static final String SRC_ID = "src_id";

    /** The scene with its cameras in order, or null when no camera is stored for it. */
    public static Scene getScene(ContentResolver resolver, String sceneId) {
        ArrayList<SceneItem> items = new ArrayList<>();
        Cursor cursor = resolver.query(DatabaseProvider.tableUri(TABLE), new String[] {SRC_ID},
                SCENE_ID + "=?", new String[] {sceneId}, POSITION);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    items.add(new SceneItem(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return items.isEmpty() ? null : new Scene(items);
    }
}
