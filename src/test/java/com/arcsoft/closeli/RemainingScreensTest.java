package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens reached from a few places: the in-app web page, ... */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {
    private Application app;
    private AppRunner runner;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
    }

    @Test
    public void theTermsOfServiceLinkOpensItsPageInTheApp() throws Exception {
        PreferenceStore.open(app, "GeneralInfo").putBoolean("com.privarex.ipc.ShowTutorialAuto", false).commit();
        runner.launch();
        ViewGroup pager = runner.follow().findViewById(R.id.pager);
        TextView policy = pager.findViewWithTag("Register").findViewById(R.id.tv_register_policy);
        Spanned text = (Spanned) policy.getText();
        int at = text.toString().indexOf("Terms of Service");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(policy);
        Activity page = runner.follow();
        assertTrue(page instanceof WebViewActivity);
        WebView web = page.findViewById(R.id.eula_wv_view);
        assertEquals("https://www.vendor.example/about-terms-of-service.html", shadowOf(web).getLastLoadedUrl());
        // the page's own title replaces "Loading"
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Terms");
        assertEquals("Terms", ((TextView) page.findViewById(R.id.eula_tv_back_logo)).getText().toString());
        page.findViewById(R.id.eula_tv_close).performClick();
        assertTrue(page.isFinishing());
    }
}
