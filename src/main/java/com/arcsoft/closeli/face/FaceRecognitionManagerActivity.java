/*
 * Lists by name the faces that one camera has recognised. onCreate sets up the list and its empty
 * text, then a background task makes FaceManager load that camera's faces, a blocking network
 * call, and copy them out. The result fills the adapter on the main thread. Showing the result
 * also clears FaceManager's new-faces flag.
 */
package com.arcsoft.closeli.face;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * The faces a camera (extra "com.privarex.ipc.src") has recognised, as FaceManager learns them from
 * the camera's recent events. Opened from the player's face service button.
 */
public class FaceRecognitionManagerActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_recognition_manager);
        setTitle(R.string.faces);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.face_manager_list);
        emptyText = (TextView) findViewById(R.id.face_manager_empty);
        list.setEmptyView(emptyText);
        list.setAdapter(adapter);
        final String src = getIntent().getStringExtra("com.privarex.ipc.src");
        new AsyncTask<Void, Void, ArrayList<FaceInfo>>() {
            @Override
            protected ArrayList<FaceInfo> doInBackground(Void... params) {
                FaceManager.getInstance().loadFaces(getApplicationContext(), src);
                // getCameraFaces gives an empty list for a camera it has no entry for, so a failed
                // load shows the empty text.
                return FaceManager.getInstance().getCameraFaces(src);
            }

            @Override
            protected void onPostExecute(ArrayList<FaceInfo> faces) {
                // The screen may have closed while the load ran; its views are then left alone,
                // and the faces stay marked as new.
                if (isClosed()) {
                    return;
                }
                FaceManager.getInstance().setFacesSeen();
                adapter.clear();
                for (FaceInfo face : faces) {
                    // Faces without a name in the event's face list have an empty name, so they
                    // show as blank rows.
                    adapter.add(face.getName());
                }
            }
        }.execute();
    }
}
