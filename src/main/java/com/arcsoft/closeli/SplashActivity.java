/*
 * Serves as the launch screen and decides which screen the user reaches first. onCreate makes the
 * window fullscreen and drops a duplicate launcher start. It then requires portrait on phones and
 * landscape on tablets, returning early until the configuration matches, and after that starts app
 * services and stores the launch extras. A logged-in user goes straight to navigateNext with a
 * cleared task; anyone else sees the SplashAnimator presenter, whose onSplashFinished callback
 * calls navigateNext without clearing. navigateNext chooses the tutorial, the main drawer screen
 * or login, and launchWithExtras forwards the stored extras and finishes the splash.
 */
package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;

import com.arcsoft.base.presenter.SetupPresenter;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.callback.SplashCallback;
import com.arcsoft.closeli.changxing.ChangXingManager;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.homelink.LinkService;
import com.privarex.ipc.R;
import android.view.WindowManager;

public class SplashActivity extends Activity implements SplashCallback {
    private SetupPresenter splashController;

    private String source;
    private int startResult;
    private long eventStartTime = -1;

    @Override
    @TargetApi(14)
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and before any content is set, so the
        // splash never shows a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (DeviceUtils.getSdkVersion() >= 15) {
            // 2 is View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; this call is made only on API 15 and
            // above.
            getWindow().getDecorView().setSystemUiVisibility(2);
        }

        super.onCreate(savedInstanceState);
        // When the app's task already exists, a plain launcher MAIN intent would stack a second
        // splash on top of it; finishing instead brings back the screen already running.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && "android.intent.action.MAIN".equals(action)) {
                    finish();
                    return;
                }
            }
        }
        if (DeviceUtils.isPhone(this)) {
            // 1 is SCREEN_ORIENTATION_PORTRAIT and 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(6);
        }
        Configuration configuration = getResources().getConfiguration();
        // Skip start-up while the activity is still in the wrong orientation; it will be recreated
        int flag = 0;
        // Example: a phone opened while held sideways reports orientation 2 (landscape), so flag
        // becomes 1 and onCreate returns; the portrait recreation then reports 1 and start-up goes
        // on.
        if (configuration.orientation == 2) {
            if (DeviceUtils.isPhone(this)) {
                flag = 1;
            }
        } else if (configuration.orientation == 1) {
            if (!DeviceUtils.isPhone(this)) {
                flag = 1;
            }
        }
        if (flag > 0) {
            return;
        }
        startPrefetch();
        IPCamApplication.initialize();
        P2pManager.init(getApplicationContext());
        startService(new Intent(this, LinkService.class));
        // 1048576 is FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; on a relaunch from recents the old
        // extras are ignored, leaving source null, startResult 0 and eventStartTime -1.
        boolean external = (getIntent().getFlags() & 1048576) != 0;
        if (!external) {
            source = getIntent().getStringExtra("com.privarex.ipc.src");
            startResult = getIntent().getIntExtra("com.privarex.ipc.startresult", 0);
            eventStartTime = getIntent().getLongExtra("com.privarex.ipc.EventStartTime", -1);
        }

        if (CloudAccountManager.isLoggedIn()) {
            // Passing true clears the task, so back from the main screen does not return to
            // anything left under the splash.
            navigateNext(true);
        } else {
            setContentView(R.layout.splash);
            // The activity passes itself as the SplashCallback, so when the animation ends
            // onSplashFinished runs.
            splashController = new SplashAnimator(this, findViewById(R.id.splash_container), this);
            splashController.start();
        }
    }

    @Override
    public void onBackPressed() {
        // splashController stays null on the logged-in path; otherwise the presenter may consume
        // the back press while it animates.
        if (splashController == null || !splashController.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashController != null) {
            // Nulling the presenter after destroy stops a later back press from reaching it.
            splashController.destroy();
            splashController = null;
        }
    }

    private void startPrefetch() {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute(new Void[0]);
    }

    @Override
    public void onSplashFinished(SetupPresenter controller) {
        navigateNext(false);
    }

    private void navigateNext(boolean clearStack) {
        Intent i;
        // The first branch runs only when nobody is logged in and auto-login cannot happen (it is
        // off or no login is saved); otherwise the main screen opens.
        if (!CloudAccountManager.isLoggedIn() && (!AppConfig.supportAutoLogin || !CloudAccountManager.hasSavedLogin())) {
            PreferenceStore config = PreferenceStore.open(getApplicationContext(), "GeneralInfo");

            boolean showTutorialAuto = false;
            if (AppConfig.supportTutorial) {
                // The flag defaults to true until SplashTutorialActivity stores false, so the
                // tutorial appears once, and only when tutorials are supported.
                showTutorialAuto = config.getBoolean("com.privarex.ipc.ShowTutorialAuto", true);
            }
            if (showTutorialAuto) {
                if (AppConfig.productType == ProductType.HongTu) {
                    try {
                        // The product-specific splash is looked up by name, and the generic
                        // tutorial is used when that class is absent from the build.
                        i = new Intent(this, Class.forName("com.arcsoft.closeli.splash.HongtuSplashActivity"));
                        startActivity(i);
                    } catch (ClassNotFoundException e) {
                        Logger.log("SplashActivity", "Not found HongtuSplashActivity class");
                        startActivity(new Intent(this, SplashTutorialActivity.class));
                    }
                } else {
                    i = new Intent(this, SplashTutorialActivity.class);
                    startActivity(i);
                }
                // The tutorial path finishes without forwarding the launch extras or running the
                // fade transition.
                this.finish();
            } else if (AppConfig.supportAutoLogin && config.getBoolean("AutoLogin", true)) {
                i = new Intent();
                i.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
                launchWithExtras(i, clearStack);
            } else {
                launchWithExtras(new Intent(this, LoginActivity.class), clearStack);
            }
        } else {
            i = new Intent();
            if (AppConfig.productType == ProductType.ChangXing && CloudAccountManager.isFirstLogin()) {
                try {
                    i.setClass(this, Class.forName("com.privarex.changxing.ChangXingLeaderActivity"));
                    // prepare runs only when Class.forName succeeded, because an exception skips
                    // straight to the catch block.
                    ChangXingManager.getInstance().prepare();
                } catch (ClassNotFoundException e) {
                    Logger.log("SplashActivity", "ClassNotFoundException ChangXingLeaderActivity");
                    i.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
                }
            } else {
                i.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
            }
            launchWithExtras(i, clearStack);
        }
    }

    private void launchWithExtras(Intent intent, boolean clearTask) {
        intent.putExtra("com.privarex.ipc.src", source);
        intent.putExtra("com.privarex.ipc.startresult", startResult);
        intent.putExtra("com.privarex.ipc.EventStartTime", eventStartTime);
        if (clearTask) {
            // setFlags replaces any flags already on the intent rather than adding to them,
            // leaving exactly NEW_TASK and CLEAR_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
        // The transition override must follow startActivity to apply to this switch, and finish
        // then removes the splash from the back stack.
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        finish();
    }
}
