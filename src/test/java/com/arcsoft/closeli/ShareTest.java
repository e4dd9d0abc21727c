/*
 * Drives the share dialog for a range marked on the player's timeline, reached by playing the
 * camera's single motion event. The setup gives the front camera a week's plan, one recorded
 * section around two hours ago and an event inside it. shareMarkedRange then taps the clip button
 * and the share action and waits for the ShareDialog. Each test picks one share target and checks
 * its result: the mail chooser intent, a failure toast once the cloud files are gone, the
 * clipboard after copy link, or the success toast of the content dialog.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.widget.TextView;

import com.arcsoft.closeli.share.ShareDialog;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudState;

/** A clip marked on the player's timeline is shared from the share dialog: by e-mail, or its link copied. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;
    private AppRunner runner;
    private long now;

    @Before
    public void seedCamera() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // now is read once, so the section, the event and the later checks all share one reference
        // time.
        now = System.currentTimeMillis();
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        CloudState.Camera front = CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
        // test code gives the camera a week's plan (billing answers unpaid otherwise)
        AppRunner.givePlan(front, 7);
        // The section runs from 2 h 1 min to 1 h 50 min before now (7200000 + 60000 and 7200000 −
        // 600000 ms back), so the event two hours back lies inside it.
        front.sections.add(new CloudState.Section(now - 7200000L - 60000L, now - 7200000L + 600000L));
        AppRunner.event(front, "ev1", "motion", now - 7200000L);
    }

    /** From the start: the camera's event plays in the player; a range is marked from there and shared. */
    private ShareDialog shareMarkedRange() throws Exception {
        // Reuses TimelineTest's path from sign-in to a playing event.
        Player1Activity player = TimelineTest.playEvent(runner);
        // The clip button starts range marking; the share action's dialog is waited for until it
        // is a showing ShareDialog.
        AppRunner.tap(player.controlPanel.rootView.findViewById(R.id.player1bar_bottom_iv_clip));
        player.controlPanel.rootView.findViewById(R.id.player1bar_tv_action_share).performClick();
        runner.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aClipSharedByEmailMailsItsCloudLink() throws Exception {
        ShareDialog share = shareMarkedRange();
        share.findViewById(R.id.share_email_ll).performClick();
        runner.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The app starts a chooser whose EXTRA_INTENT holds the actual mail intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // Sharing creates a cloud file for the range, and the mail text must contain /share/
        // followed by that file's id.
        String file = CloudState.get().files.get(0).id;
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString(), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("/share/" + file));
    }

    @Test
    public void aClipGoneFromTheCloudIsNotMailedWithoutItsLink() throws Exception {
        ShareDialog share = shareMarkedRange();
        CloudState.get().files.clear(); // deleted from another phone meanwhile
        share.findViewById(R.id.share_email_ll).performClick();
        // Instead of a mail, the app must show the share_failed toast and start no activity.
        runner.until(() -> app.getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClipsCopiedLinkIsOnTheClipboard() throws Exception {
        ShareDialog share = shareMarkedRange();
        share.findViewById(R.id.share_copylink_ll).performClick();
        // Copy link opens its own screen; the test waits for that screen's copy button to become
        // enabled before clicking it.
        Activity copy = runner.follow();
        String file = CloudState.get().files.get(0).id;
        runner.until(() -> copy.findViewById(R.id.copy_link_btn_copy).isEnabled());
        copy.findViewById(R.id.copy_link_btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must end with /share/ and the new file's id, and a success
        // toast must follow.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/share/" + file));
        assertEquals(app.getString(R.string.copy_link_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClipSharedToQZoneSaysSo() throws Exception {
        // the phone has the QQ app, through which QQ and QZone shares go
        PackageInfo qq = new PackageInfo();
        // Installing a package with this name is all the test does to make this share target
        // available.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        ShareDialog share = shareMarkedRange();
        share.findViewById(R.id.share_qqzone_ll).performClick();
        // The item opens a second dialog, held in contentDialog; its title must read the qqzone
        // string, and send must end in the success toast.
        runner.until(() -> share.contentDialog != null && share.contentDialog.isShowing());
        assertEquals(app.getString(R.string.qqzone), ((TextView) share.contentDialog.findViewById(R.id.share_title)).getText().toString());
        share.contentDialog.findViewById(R.id.share_content_send).performClick();
        runner.until(() -> app.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
