/*
 * Checks the camera list on the main screen after sign-in: its rows against the cloud account,
 * refreshing by pull and while many cameras join, opening a camera's player, reordering by drag
 * and keeping that order over a new start, and the screen for an account with no cameras.
 * seedAccount creates the account before each test, and addCameras gives it Front door and Garden.
 * rows reads the order back from the texts on screen, and tests wait with runner.until for the
 * expected order instead of asserting at once.
 */
package com.arcsoft.closeli;

import static com.arcsoft.closeli.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity;
import com.arcsoft.closeli.dragsort.DragSortListView;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import standin.CloudState;

@RunWith(RobolectricTestRunner.class)
public class CameraListTest {
    private Application app;
    private AppRunner runner;
    private CloudState.Account account;

    @Before
    public void seedAccount() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
    }

    private void addCameras() {
        // Front door is set online; Garden keeps whatever state addCamera gives it.
        CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Front door").online = true;
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }


    /** The camera names in the order the list shows them. */
    private static String rows(Activity main) {
        // Only the three names these tests use are kept, in the order texts returns them, joined
        // by commas: Front door above Garden gives "Front door,Garden". Any other text on screen
        // is ignored.
        StringBuilder names = new StringBuilder();
        for (String text : texts(main)) {
            if (text.equals("Front door") || text.equals("Garden") || text.equals("Hall")) {
                names.append(names.length() == 0 ? "" : ",").append(text);
            }
        }
        return names.toString();
    }

    private static void pullToRefresh(ListView list) {
        // A downward swipe as one gesture: all events share down time t, the press is at y 10, ten
        // moves go 60 pixels each 20 ms apart to y 610, and the release is there at t + 300.
        long t = SystemClock.uptimeMillis();
        float y = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y + 600, 0));
    }

    @Test
    public void signingInListsTheCamerasAndARefreshShowsCloudChanges() throws Exception {
        addCameras();
        Activity main = runner.signIn("fred@example.com", "secret1");
        assertEquals(DrawerMainActivity.class, main.getClass());
        runner.until(() -> rows(main).equals("Front door,Garden"));

        CloudState.get().addCamera(account, "xxxxS_000000000003", "000000000003", "Hall");
        // Hall is added and Garden removed on the cloud side only; the list shows that only after
        // the pull, as "Front door,Hall".
        CloudState.get().cameras.remove(CloudState.get().camera("xxxxS_000000000002"));
        pullToRefresh(main.findViewById(R.id.main_dslv_camera_list));
        runner.until(() -> rows(main).equals("Front door,Hall"));
    }

    @Test
    public void camerasJoiningAtOnceRefreshTheListWithoutBreakingEachOther() throws Exception {
        addCameras();
        Activity main = runner.signIn("fred@example.com", "secret1");
        runner.until(() -> rows(main).equals("Front door,Garden"));
        // each camera that joins brings refreshes of the list that overlap the others'
        for (int i = 3; i <= 12; i++) {
            CloudState.Camera camera = new CloudState.Camera();
            // For i = 3 the source id is xxxxS_000000000003 and, after its first six characters
            // are cut off, the device id is 000000000003; each camera is bound to the account as
            // it is added.
            camera.srcId = String.format("xxxxS_%012d", i);
            camera.deviceId = camera.srcId.substring(6);
            camera.name = "Camera " + i;
            CloudState.get().cameras.add(camera);
            CloudState.get().bind(account, camera);
        }
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // Counts data rows only, without header and footer views: the 2 seeded plus 10 joined make
        // 12. The count is checked again after settle, so a late refresh must not have changed it,
        // and the first two keep their order.
        runner.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
        runner.settle();
        assertEquals(12, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Front door,Garden", rows(main));
    }

    @Test
    public void tappingACameraStartsItsPlayer() throws Exception {
        addCameras();
        Activity main = runner.signIn("fred@example.com", "secret1");
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> rows(main).equals("Front door,Garden"));
        // Garden is the second data row, so its adapter position is the header count plus one;
        // getChildAt needs the first visible position subtracted, since it counts only laid-out
        // rows.
        int garden = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(garden - list.getFirstVisiblePosition()), garden, list.getItemIdAtPosition(garden));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("xxxxS_000000000002", started.getStringExtra("com.privarex.ipc.src"));
    }

    @Test
    public void aCameraDraggedToTheTopStaysThere() throws Exception {
        addCameras();
        Activity main = runner.signIn("fred@example.com", "secret1");
        DragSortListView list = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> rows(main).equals("Front door,Garden"));
        int garden = list.getHeaderViewsCount() + 1;
        View row = list.getChildAt(garden - list.getFirstVisiblePosition());
        // The drag picks Garden up 5 pixels below its top and moves it to y 5, near the top of the
        // list, before it is dropped.
        assertTrue(list.startDrag(garden, row.getTop() + 5));
        list.dragTo(5);
        list.stopDrag(false);
        runner.until(() -> rows(main).equals("Garden,Front door"));

        // the next start of the app shows the same order
        com.arcsoft.closeli.task.CloudAccountManager.loginState = 0;
        runner.launch();
        Activity again = runner.follow();
        runner.until(() -> rows(again).equals("Garden,Front door"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aCameraDroppedOnTheGapBetweenTwoOthersLandsBetweenThem() throws Exception {
        addCameras();
        CloudState.get().addCamera(account, "xxxxS_000000000003", "000000000003", "Hall");
        Activity main = runner.signIn("fred@example.com", "secret1");
        DragSortListView list = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> rows(main).equals("Front door,Garden,Hall"));
        int front = list.getHeaderViewsCount();
        View row = list.getChildAt(front - list.getFirstVisiblePosition());
        View garden = list.getChildAt(front + 1 - list.getFirstVisiblePosition());
        assertTrue(list.startDrag(front, row.getTop()));
        // the dragged row's middle on the divider between Garden and Hall
        list.dragTo(garden.getBottom() + list.getDividerHeight() / 2 - row.getHeight() / 2);
        list.stopDrag(false);
        runner.until(() -> rows(main).equals("Garden,Front door,Hall"));
    }

    @Test
    public void anAccountWithoutCamerasShowsTheAddCameraEntry() throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        // With no cameras the empty view shows, and its add button must start the screen that
        // picks the kind of camera to add.
        runner.until(() -> main.findViewById(R.id.no_device_view).isShown());
        main.findViewById(R.id.add_new_camera).performClick();
        assertEquals(HemuAddCameraChooseTypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
