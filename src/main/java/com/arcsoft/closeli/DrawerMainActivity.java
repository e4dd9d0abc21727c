package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.arcsoft.closeli.fragment.BaseFragment;
import com.arcsoft.closeli.fragment.DeviceManageFragment;
import com.arcsoft.closeli.fragment.FragmentHost;
import com.arcsoft.closeli.fragment.ManageCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.ipc.R;

/**
 * The main screen that the start and the login open: the camera list page (MainPhonePage), with
 * the drawer's pages (openPage) shown over it.
 */
@TargetApi(11)
public class DrawerMainActivity extends BaseActivity2 implements FragmentHost, ManageCallback {
    private final String tag = "MainActivity";
    private MainPhonePage mainController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(tag, "TimeTest MainActivity onCreate start: " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // 0 is passed to the controller when the launcher gave no start result.
        int startResult = getIntent().getIntExtra("com.privarex.ipc.startresult", 0);
        mainController = new MainPhonePage(this, findViewById(R.id.main_container), startResult);
        mainController.initView();
        // On the device management page the title (the scene's name) opens the scene list.
        findViewById(R.id.main_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage() instanceof DeviceManageFragment) {
                    ((DeviceManageFragment) currentPage()).showSceneDialog();
                }
            }
        });
        // The app icon opens the drawer: the pages that can be shown over the camera list.
        findViewById(R.id.app_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu drawer = new PopupMenu(DrawerMainActivity.this, v);
                drawer.getMenu().add(R.string.menu_device_manage);
                drawer.getMenu().add(0, R.string.feedback_title, 0, R.string.feedback_title);
                drawer.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.string.feedback_title) {
                            startActivity(new Intent(DrawerMainActivity.this, FeedBackActivity.class));
                            return true;
                        }
                        openPage("deviceManage");
                        return true;
                    }
                });
                drawer.show();
            }
        });
        Logger.log(tag, "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
    }

    /** The drawer page now shown over the camera list, or null. */
    private BaseFragment currentPage() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_page_container);
        return page instanceof BaseFragment ? (BaseFragment) page : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A drawer page shown over the list takes the keys first.
        BaseFragment page = currentPage();
        if (page != null) {
            return page.onKeyDown(keyCode, event);
        }
        // Keys arriving before the controller exists are not consumed. Otherwise the controller's
        // answer is returned and super is not called.
        if (mainController == null) {
            return false;
        }
        return mainController.handleKeyDown(keyCode, event);
    }

    /**
     * Shows the drawer page named pageName over the camera list ("deviceManage": the device
     * management page). A page this build does not have is only logged.
     */
    @Override
    public void openPage(String pageName) {
        BaseFragment page = null;
        if ("deviceManage".equals(pageName)) {
            DeviceManageFragment manage = new DeviceManageFragment();
            manage.setCallback(this);
            page = manage;
        }
        if (page == null) {
            Logger.log(tag, "no page named " + pageName);
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_page_container, page, page.getFragmentName())
                .addToBackStack(page.getFragmentName())
                .commit();
    }

    /** Closes the drawer page, back to the camera list. */
    @Override
    public void closePage(BaseFragment page) {
        if (currentPage() == page) {
            getSupportFragmentManager().popBackStack();
            ((TextView) findViewById(R.id.main_tv_title)).setText(R.string.app_name);
        }
    }

    /** The device management page shows this scene: its name is the top bar's title. */
    @Override
    public void onSceneChanged(String sceneName) {
        ((TextView) findViewById(R.id.main_tv_title)).setText(sceneName);
    }

    /** The top bar has no mark of the scene list being open. */
    @Override
    public void setDialogShowing(boolean showing) {
    }

    @Override
    public void onStart() {
        Logger.log(tag, "TimeTest MainActivity onStart end: " + System.currentTimeMillis());
        super.onStart();
        // The controller starts and resumes after super, and pauses and stops after super too.
        mainController.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.log(tag, "TimeTest MainActivity onResume end: " + System.currentTimeMillis());
        mainController.resume();
    }

    @Override
    public void onPause() {
        Logger.log(tag, "TimeTest MainActivity onPause end: " + System.currentTimeMillis());
        super.onPause();
        mainController.pause();
    }
    @Override
    public void onStop() {
        Logger.log(tag, "TimeTest MainActivity onStop end: " + System.currentTimeMillis());
        super.onStop();
        mainController.stop();
    }
    
    @Override
    public void onDestroy() {
        Logger.log(tag, "TimeTest MainActivity onDestroy end: " + System.currentTimeMillis() + " is finished by user : " + this.isFinishing());
        // The controller is destroyed before the purchase manager is released and before super.
        mainController.destroy();
        PurchaseManager.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log(tag, "TimeTest MainActivity onNewIntent end: " + System.currentTimeMillis());
        super.onNewIntent(intent);
        mainController.handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees the result before super handles it.
        mainController.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
