/*
 * Exercises the login screen's three pages, register, login and forgotten password, from a fresh
 * app start, against accounts and check codes held in CloudState. Setup turns off the automatic
 * tutorial in the GeneralInfo preferences, launches the app and follows it to LoginActivity. The
 * page helper selects a pager page by its view tag, and code reads the check code the cloud
 * issued. signUp chains the register steps in the order they must happen: request a code, type it,
 * confirm, then set the password in the check code panel. assertAlert waits for a showing dialog
 * with the expected message and dismisses it.
 */
package com.arcsoft.closeli.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;

import com.arcsoft.closeli.AppRunner;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudState;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private AppRunner runner;
    private LoginActivity login;

    @Before
    public void openLoginScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        // With the tutorial off before launch, the start goes straight on, and follow lands on the
        // login screen.
        PreferenceStore.open(app, "GeneralInfo").putBoolean("com.privarex.ipc.ShowTutorialAuto", false).commit();
        runner.launch();
        login = (LoginActivity) runner.follow();
    }

    /**
     * Selects the pager page whose tag matches and returns its view. An unknown tag fails the test
     * with the tag as its message.
     */
    private View page(String tag) {
        for (View page : login.pageViews) {
            if (tag.equals(page.getTag())) {
                login.viewPager.setCurrentItem(login.pageViews.indexOf(page));
                return page;
            }
        }
        throw new AssertionError(tag);
    }

    /**
     * Throws a NullPointerException if no code was requested for the account yet, so callers wait
     * for the code to exist first.
     */
    private String code(String account) {
        return CloudState.get().checkCodes.get(account).code;
    }

    /** Waits for the app to show this alert, and closes it. */
    private void assertAlert(String expected) {
        try {
            runner.until(() -> {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && expected.equals(String.valueOf(shadowOf(dialog).getMessage()));
            });
        } catch (AssertionError e) {
            assertEquals(expected, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        }
        // Reached only when the message matched. Closing the dialog lets a following assertAlert
        // wait for the next one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private void signUp(String account, String password) {
        View register = page("Register");
        AppRunner.type(register, R.id.et_account, account);
        register.findViewById(R.id.ll_get_captcha).performClick();
        runner.until(() -> CloudState.get().checkCodes.containsKey(account));
        AppRunner.type(register, R.id.et_captcha, code(account));
        register.findViewById(R.id.btn_ok).performClick();
        // A correct code opens the check code panel on the activity itself, so the password fields
        // are looked up from the decor view.
        runner.until(() -> login.checkCodeController.isShowing());
        AppRunner.type(login.getWindow().getDecorView(), R.id.check_code_et_password, password);
        AppRunner.type(login.getWindow().getDecorView(), R.id.check_code_et_confirm_password, password);
        login.findViewById(R.id.check_code_btn_ok).performClick();
    }

    @Test
    public void signUpThenSignInOpensTheMainScreenAndALaterStartSkipsLogin() throws Exception {
        signUp("anna@example.com", "secret1");
        assertEquals(DrawerMainActivity.class, runner.follow().getClass());
        assertTrue(CloudAccountManager.isLoggedIn());

        // a later start of the app: the saved login takes it past the login screen
        CloudAccountManager.loginState = 0;
        runner.launch();
        assertEquals(DrawerMainActivity.class, runner.follow().getClass());
        assertTrue(CloudAccountManager.isLoggedIn());
    }

    @Test
    public void signUpRefusesAnEmptyAccountAndAWrongCode() {
        View register = page("Register");
        // Confirming with an empty account field must fail before any code is requested.
        register.findViewById(R.id.btn_ok).performClick();
        assertAlert(login.getString(R.string.login_failed_username_blank));

        AppRunner.type(register, R.id.et_account, "bob@example.com");
        register.findViewById(R.id.ll_get_captcha).performClick();
        runner.until(() -> CloudState.get().checkCodes.containsKey("bob@example.com"));
        // Picks a code sure to differ from the issued one: 1111 if the issued code is 0000,
        // otherwise 0000.
        String wrong = code("bob@example.com").equals("0000") ? "1111" : "0000";
        AppRunner.type(register, R.id.et_captcha, wrong);
        register.findViewById(R.id.btn_ok).performClick();
        assertAlert(login.getString(R.string.smb_login_checkcode_incorrect));
        assertFalse(login.checkCodeController.isShowing());
        // The failed attempt must not create any account.
        assertEquals(0, CloudState.get().accounts.size());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        CloudState.get().addAccount("carl@example.com", "", "right-pw");
        View loginPage = page("Login");
        AppRunner.type(loginPage, R.id.et_username, "carl@example.com");
        AppRunner.type(loginPage, R.id.et_password, "wrong-pw");
        loginPage.findViewById(R.id.btn_login).performClick();
        // The expected text is the incorrect-password message followed by the error code text
        // formatted with 10005.
        assertAlert(login.getString(R.string.password_incorrect) + login.getString(R.string.error_code, 10005));
        assertFalse(CloudAccountManager.isLoggedIn());
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneSignsIn() throws Exception {
        CloudState.get().addAccount("dora@example.com", "", "old-pw1");
        View forget = page("ForgetPassword");
        AppRunner.type(forget, R.id.et_account, "dora@example.com");
        forget.findViewById(R.id.btn_send).performClick();
        // checkCodeController stays null until the forgotten-password flow creates the panel, so
        // the wait checks for null first.
        runner.until(() -> login.checkCodeController != null && login.checkCodeController.isShowing());
        View panel = login.findViewById(R.id.login_ll_check_code);
        AppRunner.type(panel, R.id.check_code_et_code, code("dora@example.com"));
        AppRunner.type(panel, R.id.check_code_et_password, "new-pw1");
        AppRunner.type(panel, R.id.check_code_et_confirm_password, "new-pw1");
        panel.findViewById(R.id.check_code_btn_ok).performClick();
        runner.until(() -> !login.checkCodeController.isShowing());
        assertEquals(login.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());

        View loginPage = page("Login");
        AppRunner.type(loginPage, R.id.et_username, "dora@example.com");
        AppRunner.type(loginPage, R.id.et_password, "new-pw1");
        loginPage.findViewById(R.id.btn_login).performClick();
        assertEquals(DrawerMainActivity.class, runner.follow().getClass());
    }

    @Test
    public void anAccountNotActivatedGetsItsActivationMail() {
        // With activated false, the first login raises the reminder. Confirming it sends exactly
        // one activation mail, which a second alert announces.
        CloudState.get().addAccount("eve@example.com", "", "secret1").activated = false;
        View loginPage = page("Login");
        AppRunner.type(loginPage, R.id.et_username, "eve@example.com");
        AppRunner.type(loginPage, R.id.et_password, "secret1");
        loginPage.findViewById(R.id.btn_login).performClick();
        assertAlert(login.getString(R.string.remind_active_account));
        assertAlert(login.getString(R.string.activate_mail_sent, "eve@example.com"));
        assertEquals(1, CloudState.get().findAccount("eve@example.com").activationMails);
    }
}
