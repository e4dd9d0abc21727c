/*
 * Signs in, opens Feedback from the title icon's popup menu and submits feedback. An empty
 * submission is rejected with a toast; a submission with a picked type and text closes the screen
 * and appears in the account's feedback list in CloudState.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.privarex.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.CloudState;

/** Feedback from the home screen's drawer: its type is picked and it reaches the account's cloud. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void feedbackFromTheDrawerReachesTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner(app);
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        Activity main = runner.signIn("fred@example.com", "secret1");
        main.findViewById(R.id.app_icon).performClick();
        PopupMenu drawer = ShadowPopupMenu.getLatestPopupMenu();
        // In the popup the second item is Feedback; IotTest uses the first item to open the device
        // page.
        MenuItem item = drawer.getMenu().getItem(1);
        assertEquals("Feedback", item.getTitle().toString());
        shadowOf(drawer).getOnMenuItemClickListener().onMenuItemClick(item);
        FeedBackActivity feedback = (FeedBackActivity) runner.follow();

        // an empty text is not sent
        feedback.findViewById(R.id.feedback_tv_submit).performClick();
        // The toast is the only effect checked here, and the activity stays open so the form can
        // be filled in next.
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        feedback.feedbackTypeToggle.performClick();
        ListView types = feedback.typeDialog.findViewById(R.id.feedback_lv_choose_type);
        // The third entry in the type dialog sets the toggle's label to Question.
        shadowOf(types).performItemClick(2);
        assertEquals("Question", feedback.feedbackTypeToggle.getText().toString());
        AppRunner.type(feedback.getWindow().getDecorView(), R.id.feedback_et_content, "How long are clips kept?");
        feedback.findViewById(R.id.feedback_tv_submit).performClick();
        runner.until(feedback::isFinishing);
        // The account should hold exactly one entry: the 2 of the picked position, a colon, and
        // the typed text.
        assertEquals(Collections.singletonList("2:How long are clips kept?"), account.feedback);
    }
}
