/*
 * Runs the sign-in screen as a ViewPager of inflated panels: sign-up, login and forgot password,
 * or only login and password reset for the two-page product type. Each panel is built by a create
 * and bind pair in setupViewPager. The bind methods load saved account values from the
 * "GeneralInfo" PreferenceStore into shared fields, and onCreate then uses those fields to choose
 * the first page and to log in automatically. Both login paths show one reused progress dialog and
 * store the account tried. Listener callbacks hide that dialog, launchMainActivity forwards
 * notification extras to the main screen, and one Handler drives every per-second countdown.
 */
package com.arcsoft.closeli.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.NetworkStateListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.changxing.ChangXingManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.smb.HemuLoginListener;
import com.arcsoft.closeli.smb.LoginManager;
import com.arcsoft.closeli.smb.LoginResultListener;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.AccountUtils;
import com.arcsoft.closeli.utils.CacheUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.ResizedRelativeLayout;
import com.arcsoft.common.widget.ViewPagerScroller;
import com.privarex.ipc.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LoginActivity extends BaseActivity2 {

    static final String TAG = "LoginActivity";

    /**
     * Account used by the last login attempt, read from "LoginWith". When it equals
     * smbPhoneNumber, the phone number is shown and used instead of username.
     */
    private String lastLoginWith;
    /**
     * Registered in onResume and unregistered in onPause, so it is only active while this screen
     * is in the foreground.
     */
    final NetworkStateHandler lifecycleHelper = new NetworkStateHandler(this);
    /**
     * Created by the first showProgressDialog call and then reused. dismissProgressDialog only
     * hides it, and onDestroy is the one place that drops the reference.
     */
    private ProgressDialog progressDialog = null;

    private LayoutInflater inflater;

    /**
     * Holds the page views in pager order. showLoginPage, showForgetPasswordPage and
     * showSignupPage address pages by index, so changing the order of the adds in setupViewPager
     * means changing those indexes too.
     */
    final ArrayList<View> pageViews = new ArrayList<View>();
    private LoginPagerAdapter pagerAdapter;

    ImageView appLogo;
    EditText usernameField; // email address or phone number
    EditText loginPasswordField;
    TextView captchaButton;
    EditText signupAccountField;
    EditText forgetAccountField;

    TextView deviceCheckCodeField;
    Button verifyButton;
    Button sendPasswordButton;
    TextView resendCodeText;

    // Captcha controller
    CheckCodeController checkCodeController;

    // 试用体验按钮
    Button signupExperienceButton;
    Button loginExperienceButton;
    /**
     * Read in onCreate before the panels are bound. An experience button is made visible only when
     * both this flag and AppConfig.experienceButtonEnabled are true.
     */
    boolean experienceEnabled;

    View signupTipsLayout;
    View newsletterLayout;
    /**
     * These four hold the saved login state loaded by bindLoginPanel or bindSmbLoginPanel.
     * onCreate's auto-login check needs at least one of username or smbPhoneNumber, and at least
     * one of savedPassword or cloudToken, to be non-empty.
     */
    String username;
    String savedPassword;
    String cloudToken;
    String smbPhoneNumber;
    AlertDialog alertDialog;
    ViewPager viewPager;
    /**
     * True while the device authorization view replaces the login layout. BACK checks this flag
     * first, so it closes that view before anything else.
     */
    boolean deviceAuthShowing = false;
    CheckBox newsletterCheckBox;
    SignUpFragment signUpFragment;
    View getCaptchaView;
    TextView policyText;

    /**
     * Each counter starts at 60 and drops once per second in countdownHandler. loginCountdown and
     * verifyCountdown are reset to 60 only by startLoginCountdown and startVerifyCountdown.
     */
    int loginCountdown = 60;
    int verifyCountdown = 60;
    /**
     * Reset to 60 by countdownHandler itself when its count reaches zero, ready for the next check
     * code.
     */
    int signupCountdown = 60;
    int forgetCountdown = 60;

    /**
     * Overwritten by the bind methods from the "AutoLogin" preference. The auto-login checkbox
     * also sets it and writes the new value back to preferences at once.
     */
    boolean autoLogin = false;
    private boolean deleteAccountSuccess = false;

    /**
     * Closes the login progress dialog only when BACK is released. Every other key, and the
     * key-down half of BACK, is passed on by returning false.
     */
    final DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化
        IPCamApplication.initialize();

        // Phones are locked to portrait and everything else to sensor landscape. The check below
        // returns before any view is set up whenever the current orientation doesn't match the
        // requested one.
        setRequestedOrientation(DeviceUtils.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Configuration config = getResources().getConfiguration();
        // wait until the activity runs in the requested orientation
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE ? DeviceUtils.isPhone(this)
                : config.orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceUtils.isPhone(this)) {
            return;
        }

        PreferenceStore prefes = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        // Defaults to true when the key has never been written.
        experienceEnabled = prefes.getBoolean("com.privarex.ipc.ExperienceHemuRecordedVideo", true);

        P2pManager.init(getApplicationContext());

        // An existing session skips the login UI entirely. launchMainActivity starts the main
        // screen and finishes this activity.
        if (CloudAccountManager.isLoggedIn())
        {
            launchMainActivity();
        } else
        {
            // This value is replaced during setupViewPager, because bindLoginPanel (default true)
            // and bindSmbLoginPanel (default false) each read "AutoLogin" again. The value tested
            // further down is the one they leave.
            autoLogin = prefes.getBoolean("AutoLogin", false);
            Logger.log(TAG, "onCreate autoLogin is = " + autoLogin);

            setContentView(R.layout.activity_login);
            setupViewPager();

            // Converts 4 dp to pixels for the current density; for example, a density of 2.0 gives
            // 8 px.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);

            // For the two-page type, page 0 is already the login page. For other types, page 0 is
            // sign-up. A user with no stored username and no last account sees sign-up, while
            // anyone with either value lands on page 1, the login page.
            if (AppConfig.productType == ProductType.PrivarexSMB)
            {
                viewPager.setCurrentItem(0);
            } else if (TextUtils.isEmpty(username) && TextUtils.isEmpty(lastLoginWith))
            {
                viewPager.setCurrentItem(0);
            } else
            {
                viewPager.setCurrentItem(1);
            }

            // The alert appears only when the launching intent says the password changed and the
            // user did not change it themselves. The self-change flag is cleared after one read,
            // so it affects a single launch.
            boolean pwChanged = getIntent().getBooleanExtra("com.privarex.ipc.passwordchanged", false);
            PreferenceStore ps = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
            boolean pwChangedBySelf = ps.getBoolean("com.privarex.ipc.passwordchangebyself", false);
            if (pwChanged && !pwChangedBySelf)
            {
                showAlert(getResources().getString(R.string.uh_oh), getString(R.string.password_changed));
            }
            if (pwChangedBySelf)
            {
                ps.putBoolean("com.privarex.ipc.passwordchangebyself", false).commit();
            }

            // Example: auto-login on, network up, an empty username but a set smbPhoneNumber, and
            // a cloud token but no password passes all four tests. An empty password together with
            // an empty token stops the attempt.
            if (autoLogin && NetworkUtils.isNetworkAvailable() && !(TextUtils.isEmpty(username) && TextUtils.isEmpty(smbPhoneNumber))
                    && !(TextUtils.isEmpty(savedPassword) && TextUtils.isEmpty(cloudToken)))
            {
                // These two types log in through LoginManager with the password only. The other
                // types use the cloud login and send the phone number instead of the username when
                // the phone number was the last account used.
                if (AppConfig.productType == ProductType.PrivarexSMB || AppConfig.productType == ProductType.HemuPro)
                {
                    loginWithCredentials(username, savedPassword);
                } else
                {
                    if (!TextUtils.isEmpty(smbPhoneNumber) && smbPhoneNumber.equals(lastLoginWith))
                    {
                        loginWithAccount(smbPhoneNumber, savedPassword, cloudToken);
                    } else
                    {
                        loginWithAccount(username, savedPassword, cloudToken);
                    }
                }
            }
            // Checked after the auto-login step. The info dialog it shows is a local one and does
            // not take the alertDialog field.
            deleteAccountSuccess = getIntent().getBooleanExtra("com.privarex.ipc.DeleteAccountSuccess", false);
            if (deleteAccountSuccess)
            {
                showInfoDialog(getString(R.string.delete_account_success_dialog_title), getString(R.string.delete_account_success_dialog_content));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the call in onStop, so the application's activity monitor sees when this
        // screen is visible.
        IPCamApplication.getActivityMonitor().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        IPCamApplication.getActivityMonitor().onStop(this);
    }

    @Override
    public void onBackPressed() {
        // Follows the same order as the BACK branch of onKeyDown: the device authorization view
        // closes first, then an open check-code dialog, and only then the default behavior runs.
        if (deviceAuthShowing)
        {
            hideDeviceAuth();
        } else if (checkCodeController != null && checkCodeController.isShowing())
        {
            checkCodeController.dismiss();
        } else
        {
            super.onBackPressed();
        }
    }

    private void setupViewPager() {
        inflater = LayoutInflater.from(this);

        // The order of the adds matters in two ways. It fixes the page indexes used by the
        // show*Page methods. In the three-page branch, the login panel must also be bound before
        // the forgot-password panel, because bindForgetPasswordPanel pre-fills its field from
        // username, smbPhoneNumber and lastLoginWith, which bindLoginPanel sets.
        if (AppConfig.productType == ProductType.PrivarexSMB)
        {
            pageViews.add(createLoginPanel());
            pageViews.add(createForgetPasswordPanel());
        } else
        {
            pageViews.add(createRegisterPanel());
            pageViews.add(createLoginPanel());
            pageViews.add(createForgetPasswordPanel());
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new LoginPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // replace the pager's scroller to use a smoother interpolator
        try
        {
            Field mScroller;
            // Reflection on ViewPager's private mScroller swaps in a ViewPagerScroller with
            // accelerate-decelerate easing for animated page switches. If the field is missing or
            // cannot be set, the exceptions are swallowed and the pager keeps its own scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext(), sInterpolator);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e)
        {
        } catch (IllegalArgumentException e)
        {
        } catch (IllegalAccessException e)
        {
        }
    }

    private View createLoginPanel() {
        View view;
        // Two product types share the SMB login layout and binder, and every other type gets the
        // regular ones. Both layouts receive the same tag.
        if (AppConfig.productType == ProductType.PrivarexSMB || AppConfig.productType == ProductType.HemuPro)
        {
            view = inflater.inflate(R.layout.loginpanel_login_smb, null);
            bindSmbLoginPanel(view);
        } else
        {
            view = inflater.inflate(R.layout.loginpanel_login, null);
            bindLoginPanel(view);
        }
        view.setTag("Login");

        return view;
    }

    private View createRegisterPanel() {
        View view;
        // For the two-page type this builds the same reset layout as createForgetPasswordPanel.
        // Other types get the sign-up layout.
        if (AppConfig.productType == ProductType.PrivarexSMB)
        {
            view = inflater.inflate(R.layout.loginpanel_get_password, null);
            bindSmbForgetPasswordPanel(view);
        } else
        {
            view = inflater.inflate(R.layout.loginpanel_signup, null);
            bindRegisterPanel(view);
        }
        view.setTag("Register");

        return view;
    }

    private View createForgetPasswordPanel() {
        View view;
        if (AppConfig.productType == ProductType.PrivarexSMB)
        {
            view = inflater.inflate(R.layout.loginpanel_get_password, null);
            bindSmbForgetPasswordPanel(view);
        } else
        {
            view = inflater.inflate(R.layout.loginpanel_setpass, null);
            bindForgetPasswordPanel(view);
        }
        view.setTag("ForgetPassword");

        return view;
    }

    private void bindLoginPanel(View view) {
        appLogo = (ImageView) view.findViewById(R.id.app_logo);
        // These links switch pages through showSignupPage and showForgetPasswordPage, which move
        // the pager with animation.
        view.findViewById(R.id.signup_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showSignupPage();
            }
        });
        view.findViewById(R.id.resetpw_view).setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                showForgetPasswordPage();
            }
        });

        final PreferenceStore prefes = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        // Read before any view is filled, because the text and hints set later in this method, and
        // the forgot-password panel bound after it, depend on these values. The password and token
        // are loaded only when auto-login is on; otherwise they keep their earlier values and the
        // password hint stays the plain prompt.
        username = prefes.getString("com.privarex.ipc.username", "");
        smbPhoneNumber = prefes.getString("SmbPhoneNumber", "");
        lastLoginWith = prefes.getString("com.privarex.ipc.LoginWith", "");
        // Defaults to true here, unlike bindSmbLoginPanel, so a missing key means auto-login is
        // on.
        autoLogin = prefes.getBoolean("AutoLogin", true);
        if (autoLogin)
        {
            savedPassword = prefes.getString("com.privarex.ipc.password", "");
            cloudToken = prefes.getString("com.privarex.ipc.cloudtoken", "");
        }

        if (!AppConfig.hideAutoLoginCheckbox)
        {
            // The listener is attached before setChecked. When autoLogin is true, setChecked
            // changes the box's state and so runs the listener, which writes the same value back.
            final CheckBox simpleCheckBox = (CheckBox) view.findViewById(R.id.login_cb_auto_login);
            simpleCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked) {
                    autoLogin = isChecked;
                    prefes.putBoolean("AutoLogin", isChecked).commit();
                }
            });
            simpleCheckBox.setVisibility(View.VISIBLE);
            simpleCheckBox.setChecked(autoLogin);
        }

        final Button loginBtn = (Button) view.findViewById(R.id.btn_login);
        // Starts enabled unless the config disables it. After that, the text watchers set its
        // state.
        loginBtn.setEnabled(!AppConfig.disableLoginButton);

        final TextWatcher loginTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs for edits in either field. The username is trimmed but the password is not, so
            // a password of only spaces still counts as entered.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean usernameEmpty = usernameField.getText().toString().trim().isEmpty();
                boolean passwordEmpty = loginPasswordField.getText().toString().isEmpty();
                loginBtn.setEnabled(!usernameEmpty && !passwordEmpty);
            }
        };

        // Must be assigned before usernameField.setText further down, because that setText fires
        // loginTextWatcher, which reads this field.
        loginPasswordField = (EditText) view.findViewById(R.id.et_password);
        loginPasswordField.setTypeface(Typeface.DEFAULT);
        loginPasswordField.setSelectAllOnFocus(true);
        loginPasswordField.addTextChangedListener(loginTextWatcher);
        // clear the error once the text changes
        loginPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginPasswordField.setError(null);
            }
        });

        // Toggles between plain and masked text. The state lives in the anonymous listener's own
        // isVisible flag and starts masked, matching the blind-eye icon set just above.
        final ImageView showPasswordIco = (ImageView) view.findViewById(R.id.login_iv_showpassword);
        final Drawable drawableEye = getResources().getDrawable(R.drawable.password_visible);
        final Drawable drawableBlindEye = getResources().getDrawable(R.drawable.password_invisible);
        showPasswordIco.setImageDrawable(drawableBlindEye);
        showPasswordIco.setOnClickListener(new View.OnClickListener() {
            boolean isVisible = false;

            @Override
            public void onClick(View v) {
                isVisible = !isVisible;
                loginPasswordField.setTransformationMethod(isVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                showPasswordIco.setImageDrawable(isVisible ? drawableEye : drawableBlindEye);
            }
        });

        loginExperienceButton = (Button) view.findViewById(R.id.login_login_page_btn_experience_hemu);
        // Hidden by default. Only the phone-number hint branch below can show it, and only when
        // both experience switches are on. A click opens the main screen without any login call.
        loginExperienceButton.setVisibility(View.GONE);
        loginExperienceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchMainActivity();
            }
        });

        usernameField = (EditText) view.findViewById(R.id.et_username);
        usernameField.addTextChangedListener(loginTextWatcher);

        // With hints on, most types ask for an email or phone number. The three excluded types ask
        // for a phone number and switch the keyboard to phone input. With hints off, the layout's
        // own hint and input type stay.
        if (AppConfig.enableAccountHints && AppConfig.productType != ProductType.ChinaMobile && AppConfig.productType != ProductType.IPC && AppConfig.productType != ProductType.IPC_GZGD)
        {
            usernameField.setHint(R.string.register_email_phone);
        } else if (AppConfig.enableAccountHints)
        {
            usernameField.setHint(R.string.smb_login_phone_number);
            usernameField.setInputType(InputType.TYPE_CLASS_PHONE);

            if (AppConfig.experienceButtonEnabled && experienceEnabled)
            {
                loginExperienceButton.setVisibility(View.VISIBLE);
            }
        }

        if (AppConfig.productType == ProductType.Gospell)
        {
            loginBtn.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else
        {
            loginBtn.setBackgroundResource(R.drawable.statebg_btn_login);
        }

        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed before sending, but the typed password is sent as is.
                String password = loginPasswordField.getText().toString();
                // an empty password keeps the saved credentials
                if (TextUtils.isEmpty(password))
                {
                    loginWithAccount(usernameField.getText().toString().trim(), savedPassword, cloudToken);
                } else
                {
                    loginWithAccount(usernameField.getText().toString().trim(), password, "");
                }
            }
        });

        // With hints on, the last account used replaces the stored username as the value shown.
        if (!TextUtils.isEmpty(lastLoginWith) && AppConfig.enableAccountHints)
        {
            username = lastLoginWith;
        }

        // Example: if SmbPhoneNumber and LoginWith hold the same value, the phone number is shown.
        // If they differ, username is shown, possibly already replaced above.
        if (!TextUtils.isEmpty(smbPhoneNumber) && smbPhoneNumber.equals(lastLoginWith))
        {
            usernameField.setText(smbPhoneNumber);
        } else
        {
            usernameField.setText(username);
        }

        // Puts the cursor after the pre-filled text, for example at position 5 for a
        // five-character account.
        usernameField.setSelection(usernameField.getText().toString().length());

        // Attached after the pre-fill, so the setText above does not run it. On later edits it
        // runs in afterTextChanged, after loginTextWatcher's onTextChanged, so it has the last
        // word on the button: any space disables it, and otherwise the button is enabled even when
        // the password is empty.
        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(" "))
                {
                    loginBtn.setEnabled(false);
                } else
                {
                    loginBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // The "unchanged" hint matches the click handler above: leaving the password blank logs in
        // with the stored password or token.
        if (TextUtils.isEmpty(cloudToken) && TextUtils.isEmpty(savedPassword))
        {
            loginPasswordField.setHint(R.string.password);
        } else
        {
            loginPasswordField.setHint(R.string.unchanged);
        }

        // The listener is empty on this panel. The sign-up panel's resize listener is the one that
        // hides and shows views.
        ResizedRelativeLayout rrl = (ResizedRelativeLayout)view.findViewById(R.id.resize_area);
        rrl.setOnResizeListener(new ResizedRelativeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldW, int oldH) {
            }
        });
    }

    private void bindRegisterPanel(View view) {
        view.findViewById(R.id.login_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showLoginPage();
            }
        });

        // For every type but one, the tip's compound drawables are cleared, leaving only its text.
        if (AppConfig.productType != ProductType.Privarex)
        {
            TextView signUpTips = (TextView) view.findViewById(R.id.sign_up_tv_tips);
            signUpTips.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        signupTipsLayout = view.findViewById(R.id.ll_signup_tips);
        newsletterLayout = view.findViewById(R.id.ll_book_newsletter);
        // The row is shown only when configured. Tapping anywhere in the row toggles the checkbox,
        // so taps on the label count too.
        newsletterLayout.setVisibility(AppConfig.showNewsletter ? View.VISIBLE : View.GONE);
        newsletterCheckBox = (CheckBox) view.findViewById(R.id.signup_checkbox);
        newsletterLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                newsletterCheckBox.setChecked(!newsletterCheckBox.isChecked());
            }
        });

        TextView newsletterText = (TextView) view.findViewById(R.id.signup_tv_newsletter);
        // The app name from DeviceUtils fills the format argument of the newsletter string.
        newsletterText.setText(getString(R.string.register_book_newsletter, DeviceUtils.getAppName(getApplicationContext())));

        view.findViewById(R.id.tv_register_policy).setVisibility(View.VISIBLE);
        String policyStr;
        if (AppConfig.productType == ProductType.ChinaMobile)
        {
            policyStr = getString(R.string.register_policy_hemu);
        } else
        {
            policyStr = getString(R.string.register_policy);
        }
        SpannableString policyHyperLink = new SpannableString(policyStr);

        // The link label is looked up inside the full policy sentence. If the sentence does not
        // contain it, indexOf gives -1 and no span is added. Example: a 14-character label found
        // at index 20 gets clickable, recolored spans from 20 to 34, end exclusive.
        int privacyPolicyIndex;
        if (AppConfig.productType == ProductType.ChinaMobile)
        {
            privacyPolicyIndex = policyStr.indexOf(getString(R.string.privacy_policy_hemu));
        } else
        {
            privacyPolicyIndex = policyStr.indexOf(getString(R.string.privacy_policy));
        }
        if (privacyPolicyIndex != -1)
        {
            int privacyPolicyEndIndex = 0;
            if (AppConfig.productType == ProductType.ChinaMobile)
            {
                privacyPolicyEndIndex = privacyPolicyIndex + getString(R.string.privacy_policy_hemu).length();
                policyHyperLink.setSpan(new UrlClickableSpan(this, "https://www.partner.example/privacy_policy.jsp"), privacyPolicyIndex, privacyPolicyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else
            {
                privacyPolicyEndIndex = privacyPolicyIndex + getString(R.string.privacy_policy).length();
                policyHyperLink.setSpan(new UrlClickableSpan(this, "https://www.vendor.example/about-privacy-policy.html"), privacyPolicyIndex, privacyPolicyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            policyHyperLink.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clr_share_clickable_text)), privacyPolicyIndex,
                    privacyPolicyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same lookup for the terms label, done for every product type.
        int termsOfServiceIndex = policyStr.indexOf(getString(R.string.terms_of_service));
        if (termsOfServiceIndex != -1)
        {
            int termsOfServiceEndIndex = termsOfServiceIndex + getString(R.string.terms_of_service).length();
            policyHyperLink.setSpan(new UrlClickableSpan(this, "https://www.vendor.example/about-terms-of-service.html"), termsOfServiceIndex, termsOfServiceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyHyperLink.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clr_share_clickable_text)), termsOfServiceIndex, termsOfServiceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        policyText = (TextView) view.findViewById(R.id.tv_register_policy);
        policyText.setText(policyHyperLink);
        // LinkMovementMethod makes the clickable spans respond to taps. The text then starts
        // hidden, and only the resize listener below shows it again.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setVisibility(View.GONE);

        final EditText registerAccountField = (EditText) view.findViewById(R.id.et_account);
        final EditText registerPasswordField = (EditText) view.findViewById(R.id.et_password);
        registerPasswordField.setTypeface(Typeface.DEFAULT);
        final EditText registerConfirmPasswordField = (EditText) view.findViewById(R.id.et_confirm_password);
        registerConfirmPasswordField.setTypeface(Typeface.DEFAULT);

        final Button registerBtn = (Button) view.findViewById(R.id.btn_ok);
        registerBtn.setEnabled(!AppConfig.disableLoginButton);

        if (AppConfig.productType == ProductType.Gospell)
        {
            registerBtn.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else
        {
            registerBtn.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        // With account hints on, this same button reads "next". In either case a click starts the
        // shared check-code flow with the account text as typed, without trimming.
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCodeController == null)
                {
                    // Created on first use and kept. Every panel and the activation dialog share
                    // this one instance, and BACK also checks it.
                    checkCodeController = new CheckCodeController(LoginActivity.this);
                }

                checkCodeController.start(registerAccountField.getText().toString());
            }
        });

        final TextWatcher registerTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs for edits in any of the three fields. Example: account "a" with password and
            // confirmation both "abc123" enables the button. A 5-character or 21-character
            // password, or a confirmation that differs, disables it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean accountValid = !registerAccountField.getText().toString().trim().isEmpty();
                String password = registerPasswordField.getText().toString();
                boolean passwordValid = password.length() >= 6 && password.length() <= 20;
                String passwordConfirm = registerConfirmPasswordField.getText().toString();
                boolean passwordConfirmValid = password.equals(passwordConfirm);

                registerBtn.setEnabled(accountValid && passwordValid && passwordConfirmValid);
                // A check code can be asked for once there is an account, unless one was just sent.
                if (getCaptchaView != null && !countdownHandler.hasMessages(4))
                {
                    getCaptchaView.setEnabled(accountValid);
                }
            }
        };

        registerAccountField.addTextChangedListener(registerTextWatcher);
        registerPasswordField.addTextChangedListener(registerTextWatcher);
        registerConfirmPasswordField.addTextChangedListener(registerTextWatcher);

        // Reacts only to a height change of more than 100 px. Example: shrinking from 1800 to 1100
        // hides the tips, policy text, newsletter row and logo, and growing back to 1800 restores
        // them. A 60 px change does nothing.
        ResizedRelativeLayout rrl = (ResizedRelativeLayout) view.findViewById(R.id.signup_resize_area);
        rrl.setOnResizeListener(new ResizedRelativeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldW, int oldH) {
                if(h < oldH && oldH - h > 100) {
                    signupTipsLayout.setVisibility(View.GONE);
                    policyText.setVisibility(View.GONE);
                    newsletterLayout.setVisibility(View.GONE);
                    // appLogo belongs to the login panel. The null check covers the case where
                    // that panel has not set it.
                    if (AppConfig.productType != ProductType.ChinaMobile && appLogo != null) {
                        appLogo.setVisibility(View.GONE);
                    }
                }
                if(h > oldH && h - oldH > 100) {
                    signupTipsLayout.setVisibility(View.VISIBLE);
                    policyText.setVisibility(View.VISIBLE);
                    newsletterLayout.setVisibility(AppConfig.showNewsletter ? View.VISIBLE : View.GONE);
                    if (AppConfig.productType != ProductType.ChinaMobile && appLogo != null) {
                        appLogo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        signupExperienceButton = (Button) view.findViewById(R.id.login_signup_page_btn_experience_hemu);
        signupExperienceButton.setVisibility(View.GONE);
        signupExperienceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchMainActivity();
            }
        });

        // signupAccountField is assigned only here, so it stays null when hints are off.
        if (AppConfig.enableAccountHints)
        {
            signupAccountField = registerAccountField;

            TextView signUpTips = (TextView) view.findViewById(R.id.sign_up_tv_tips);
            signUpTips.setText(R.string.register_tips);

            if (AppConfig.productType != ProductType.ChinaMobile && AppConfig.productType != ProductType.IPC && AppConfig.productType != ProductType.IPC_GZGD)
            {
                signupAccountField.setHint(R.string.register_email_phone);
            } else
            {
                signupAccountField.setHint(R.string.smb_login_phone_number);
                signupAccountField.setInputType(InputType.TYPE_CLASS_PHONE);

                if (AppConfig.experienceButtonEnabled && experienceEnabled)
                {
                    signupExperienceButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // hack: show captcha for request check code
        if (AppConfig.enableAccountHints)
        {
            // In this mode the password rows are hidden and the page collects a check code
            // instead. The button follows whichever watcher ran last: account edits apply
            // registerTextWatcher's password rules, while captcha edits need a non-blank account
            // and exactly four characters.
            registerBtn.setText(R.string.next);

            view.findViewById(R.id.ll_password_area).setVisibility(View.GONE);
            view.findViewById(R.id.ll_captcha_area).setVisibility(View.VISIBLE);

            final EditText captchaField = (EditText) view.findViewById(R.id.et_captcha);
            captchaField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    boolean accountEmpty = registerAccountField.getText().toString().trim().isEmpty();
                    String captcha = captchaField.getText().toString();
                    registerBtn.setEnabled(!accountEmpty && captcha.length() == 4);
                }
            });

            captchaButton = (TextView) view.findViewById(R.id.tv_get_captcha);
            getCaptchaView = view.findViewById(R.id.ll_get_captcha);
            // Starts disabled. registerTextWatcher enables it once the account is non-blank,
            // unless a sign-up countdown (message 4) is pending.
            getCaptchaView.setEnabled(false);
            getCaptchaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkCodeController == null)
                    {
                        checkCodeController = new CheckCodeController(LoginActivity.this);
                    }

                    String account = registerAccountField.getText().toString();
                    checkCodeController.start(account);
                }
            });
        }
    }

    private void bindForgetPasswordPanel(View view) {
        view.findViewById(R.id.login_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showLoginPage();
            }
        });
        if (AppConfig.productType != ProductType.Privarex)
        {
            TextView forgetPwdTips = (TextView) view.findViewById(R.id.forget_pwd_tv_tips);
            forgetPwdTips.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Its enabled state is set only by the account watcher below, which needs non-blank text.
        final Button sendBtn = (Button) view.findViewById(R.id.btn_send);

        forgetAccountField = (EditText) view.findViewById(R.id.et_account);
        forgetAccountField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendBtn.setEnabled(!forgetAccountField.getText().toString().trim().isEmpty());
            }
        });

        // Pre-filled the same way as the login field. The watcher is attached first, so this
        // setText updates the send button.
        if (!TextUtils.isEmpty(smbPhoneNumber) && smbPhoneNumber.equals(lastLoginWith))
        {
            forgetAccountField.setText(smbPhoneNumber);
        } else
        {
            forgetAccountField.setText(username);
        }
        forgetAccountField.setSelection(forgetAccountField.getText().length());

        if (AppConfig.productType == ProductType.Gospell)
        {
            sendBtn.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else
        {
            sendBtn.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        // Sends the account text, untrimmed, to the shared check-code flow.
        sendBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (checkCodeController == null)
                {
                    checkCodeController = new CheckCodeController(LoginActivity.this);
                }

                checkCodeController.start(forgetAccountField.getText().toString());
            }
        });

        if (AppConfig.enableAccountHints)
        {
            ((TextView) view.findViewById(R.id.forget_pwd_tv_tips)).setText(R.string.forget_password_message_tips);

            if (AppConfig.productType != ProductType.ChinaMobile && AppConfig.productType != ProductType.IPC && AppConfig.productType != ProductType.IPC_GZGD)
            {
                forgetAccountField.setHint(R.string.register_email_phone);
            } else
            {
                forgetAccountField.setHint(R.string.smb_login_phone_number);
                forgetAccountField.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
    }

    private void bindSmbLoginPanel(View view) {
        final PreferenceStore prefes = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        View resetPwLink = view.findViewById(R.id.resetpw_view);
        // The config can hide the reset link, but the link still gets its click listener below.
        if (!AppConfig.showResetPasswordLink)
        {
            resetPwLink.setVisibility(View.GONE);
        }

        // Defaults to false here, and the stored password comes from its own SMB key. The cloud
        // token is not read in this path.
        autoLogin = prefes.getBoolean("AutoLogin", false);
        Logger.log(TAG, "the autoLogin is = " + autoLogin);
        if (autoLogin)
        {
            savedPassword = prefes.getString("com.privarex.ipc.SmbLoginPassword", "");
        }

        if (!AppConfig.hideAutoLoginCheckbox)
        {
            final CheckBox simpleCheckBox = (CheckBox) view.findViewById(R.id.login_cb_auto_login);
            simpleCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked) {
                    autoLogin = isChecked;
                    prefes.putBoolean("AutoLogin", isChecked).commit();
                }
            });
            simpleCheckBox.setVisibility(View.VISIBLE);
            simpleCheckBox.setChecked(autoLogin);
        }

        resetPwLink.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                showForgetPasswordPage();
            }
        });

        // On this panel, username holds the stored phone number, and onCreate's page choice and
        // auto-login read it.
        username = prefes.getString("SmbPhoneNumber", "");
        lastLoginWith = prefes.getString("com.privarex.ipc.LoginWith", "");

        final Button loginBtn = (Button) view.findViewById(R.id.btn_login);
        // Uses savedPassword rather than the field's text. The password watcher below keeps the
        // two equal as the user types, and an empty value makes the click do nothing.
        loginBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                if (TextUtils.isEmpty(savedPassword))
                {
                    return;
                }
                loginWithCredentials(usernameField.getText().toString().trim(), savedPassword);
            }
        });

        // 监控输入变化
        final EditText passwordField = (EditText) view.findViewById(R.id.et_password);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setSelectAllOnFocus(true);
        // Sets the input type in code to masked text.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        if (TextUtils.isEmpty(cloudToken) && TextUtils.isEmpty(savedPassword))
        {
            passwordField.setHint(R.string.password);
        } else
        {
            passwordField.setHint(R.string.unchanged);
        }
        passwordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every edit copies the text into savedPassword, so clearing the field also clears the
            // value a later click or auto-login would use.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                savedPassword = passwordField.getText().toString();
                loginBtn.setEnabled(!savedPassword.isEmpty());
            }
        });

        // Filling the field fires the watcher above, which enables the login button for the
        // restored password.
        if (!TextUtils.isEmpty(savedPassword))
        {
            passwordField.setText(savedPassword);
            passwordField.setSelection(savedPassword.length());
        }

        usernameField = (EditText) view.findViewById(R.id.et_username);
        // Runs before any text is set, so the cursor goes to 0.
        usernameField.setSelection(usernameField.getText().toString().length());
        usernameField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Enables the button from the username alone, while the password watcher does the same
            // from the password alone. The click handler's empty-password return is the final
            // guard.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginBtn.setEnabled(!usernameField.getText().toString().isEmpty());
            }
        });

        // Pre-fills the last account. The cursor moves to its end only when no password is stored.
        if (!TextUtils.isEmpty(lastLoginWith))
        {
            usernameField.setText(lastLoginWith);

            if (TextUtils.isEmpty(savedPassword))
            {
                usernameField.setSelection(lastLoginWith.length());
            }
        }

        final ImageView showPasswordIco = (ImageView) view.findViewById(R.id.login_iv_showpassword);
        final Drawable drawableEye = getResources().getDrawable(R.drawable.password_visible);
        final Drawable drawableBlindEye = getResources().getDrawable(R.drawable.password_invisible);
        showPasswordIco.setImageDrawable(drawableBlindEye);
        showPasswordIco.setOnClickListener(new View.OnClickListener() {
            boolean isVisible = false;

            @Override
            public void onClick(View v) {
                isVisible = !isVisible;
                passwordField.setTransformationMethod(isVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                showPasswordIco.setImageDrawable(isVisible ? drawableEye : drawableBlindEye);
            }
        });
    }

    private void bindSmbForgetPasswordPanel(View view) {
        view.findViewById(R.id.login_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showLoginPage();
            }
        });

        // Reads the phone number straight from preferences, because the SMB login binder keeps it
        // in username rather than smbPhoneNumber.
        String phoneNumber = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").getString("SmbPhoneNumber", "");
        final EditText phoneNumberField = (EditText) view.findViewById(R.id.et_account);
        phoneNumberField.setText(phoneNumber);
        // Added after the pre-fill, so it does not run for it. It reads sendPasswordButton, which
        // is assigned below, and the initial enabled state is set by hand right after that
        // assignment.
        phoneNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                sendPasswordButton.setEnabled(!s.toString().trim().isEmpty());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        sendPasswordButton = (Button) view.findViewById(R.id.btn_ok);
        sendPasswordButton.setEnabled(!phoneNumberField.getText().toString().trim().isEmpty());
        sendPasswordButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (checkCodeController == null)
                {
                    checkCodeController = new CheckCodeController(LoginActivity.this);
                }

                checkCodeController.start(phoneNumberField.getText().toString());
            }
        });
    }

    // 设备重新授权界面
    final void showDeviceAuth(final String username, final String password) {
        // Swaps the login layout for the device authorization layout and starts the resend
        // countdown at once, so resending stays locked for a minute. Removing message 0 first
        // keeps a leftover tick from running alongside the new countdown.
        deviceAuthShowing = true;
        countdownHandler.removeMessages(0);
        findViewById(R.id.login_ll_root).setVisibility(View.GONE);
        findViewById(R.id.device_auth_ll_root).setVisibility(View.VISIBLE);
        findViewById(R.id.device_auth_tv_title).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDeviceAuth();
            }
        });

        // Cleared each time the view is shown. Its watcher enables the verify button only for a
        // non-blank code.
        deviceCheckCodeField = (EditText) findViewById(R.id.device_auth_et_check_code);
        deviceCheckCodeField.setText("");
        deviceCheckCodeField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyButton.setEnabled(!deviceCheckCodeField.getText().toString().trim().isEmpty());
            }
        });

        TextView phoneNumberText = (TextView) findViewById(R.id.device_auth_tv_phone_number);
        phoneNumberText.setText(username);

        verifyButton = (Button) findViewById(R.id.device_auth_btn_verify);
        verifyButton.setEnabled(false);
        verifyButton.setText(getString(R.string.smb_login_verify_check_code));
        // A click locks the button with its own 60-second countdown, then runs
        // loginWithCredentials again with the username and password captured when this view was
        // opened.
        verifyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startVerifyCountdown();
                loginWithCredentials(username, password);
            }
        });

        resendCodeText = (TextView) findViewById(R.id.device_auth_tv_resend_check_code);
        resendCodeText.setEnabled(false);
        resendCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the countdown, which disables the link until the count reaches zero.
                startLoginCountdown();
            }
        });

        startLoginCountdown();
    }

    final void hideDeviceAuth() {
        // Both device-authorization message codes are removed so no tick keeps updating views that
        // are now hidden. Message 4, used by the sign-up page, is left running.
        deviceAuthShowing = false;
        countdownHandler.removeMessages(0);
        countdownHandler.removeMessages(1);
        findViewById(R.id.login_ll_root).setVisibility(View.VISIBLE);
        findViewById(R.id.device_auth_ll_root).setVisibility(View.GONE);
    }

    /**
     * Handler that drives the countdowns, one per message code: 0 for the resend link, 1 for the
     * verify button and 4 for the sign-up check code. Each tick reposts itself 1000 ms later before it updates the text, so the
     * chain runs until the counter reaches 0 and the pending message is removed. The start methods
     * send the first tick at once, so 60 becomes 59 immediately and 0 is reached after 59 more
     * seconds, when the control is re-enabled.
     */
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                    sendEmptyMessageDelayed(msg.what, 1000);
                    loginCountdown--;

                    if (loginCountdown > 1)
                    {
                        resendCodeText.setText(getString(R.string.resend_check_code, loginCountdown));
                    } else if (loginCountdown == 1)
                    {
                        resendCodeText.setText(getString(R.string.resend_check_code, loginCountdown));
                    } else
                    {
                        // The removal cancels the tick posted at the top of this same call.
                        // Example: the tick that takes loginCountdown from 1 to 0 ends the chain,
                        // restores the plain resend label and enables the link again.
                        removeMessages(0);
                        resendCodeText.setText(R.string.resend_check_code_text);
                        resendCodeText.setEnabled(true);
                    }
                    break;

                case 1:
                    sendEmptyMessageDelayed(msg.what, 1000);
                    verifyCountdown--;

                    if (verifyCountdown > 1)
                    {
                        // Example: with 45 seconds left, the button shows the loading text
                        // followed by " (45)".
                        verifyButton.setText(getString(R.string.loading) + " (" + verifyCountdown + ")");
                    } else if (verifyCountdown == 1)
                    {
                        verifyButton.setText(getString(R.string.loading) + " (" + verifyCountdown + ")");
                    } else
                    {
                        removeMessages(1);
                        verifyButton.setText(R.string.smb_login_verify_check_code);
                        verifyButton.setEnabled(true);
                    }
                    break;

                case 4:
                    // A sign-up check code was sent: asking for another waits until the count
                    // reaches 0, and the count starts at 60 again for the next code.
                    sendEmptyMessageDelayed(msg.what, 1000);
                    signupCountdown--;

                    // Unlike cases 0 and 1, this case disables the captcha view again on every
                    // tick while counting down.
                    if (signupCountdown > 0)
                    {
                        getCaptchaView.setEnabled(false);
                        captchaButton.setText(getString(R.string.resend_check_code, signupCountdown));
                    } else
                    {
                        removeMessages(4);
                        signupCountdown = 60;
                        captchaButton.setText(R.string.resend_check_code_text);
                        getCaptchaView.setEnabled(true);
                    }
                    break;

            }
        }
    };

    private final DialogInterface.OnKeyListener progressKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
            // Dismisses on BACK for both key-down and key-up, and any action other than
            // ACTION_MULTIPLE. showProgressDialog uses it whenever it is given no listener.
            if (event.getAction() != KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_BACK)
            {
                dialog.dismiss();
                return true;
            }
            return false;
        }
    };

    /**
     * Receives results from the LoginManager path that loginWithCredentials takes for one product
     * type. Success hides the progress dialog and opens the main screen. Failure only hides the
     * dialog and logs the code, with no message to the user.
     */
    private HemuLoginListener hemuLoginListener = new HemuLoginListener() {
        @Override
        public void onLoginSuccess(final String username, final String sessionId) {
            dismissProgressDialog();

            Logger.log(TAG, "loginStateListener success = " + username);

            launchMainActivity();
        }

        @Override
        public void onLoginFailed(int err, String message) {
            dismissProgressDialog();

            Logger.log(TAG, "loginStateListener failed:" + err);
        }
    };

    private final LoginResultListener loginResultListener = new LoginResultListener() {
        @Override
        public void OnLoginStateChanged(int loginResult) {
            // Every result hides both the progress dialog and the device authorization view. Only
            // result 0 moves on; any other code leaves the login page as it is.
            dismissProgressDialog();
            hideDeviceAuth();

            Logger.log(TAG, "OnLoginStateChanged state = " + loginResult);
            // 0 means logged in
            if (loginResult == 0)
            {
                launchMainActivity();
            }
        }

    };

    final void showDeviceNotAuthorizedDialog(final String username, final String password) {
        // Replaces any dialog currently held in alertDialog. The positive button opens the device
        // authorization view with the credentials that were passed in.
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder
                .newBuilder(this)
                .setTitle(getResources().getString(R.string.smb_login_device_not_auth))
                .setMessage(R.string.smb_login_device_not_authorized)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.smb_login_auth_device), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDeviceAuth(username, password);
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    final void showPasswordSentDialog() {
        // Replaces any current alertDialog. Its OK button returns the pager to the login page.
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder.newBuilder(this).setTitle(R.string.info_title).setMessage(R.string.smb_login_send_password_success).setCancelable(true)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoginPage();
                    }
                }).create();
        alertDialog.show();
    }

    final NetworkStateListener networkStateListener = new NetworkStateListener() {
        @Override
        public void onNetworkStateChanged(boolean isNetworkAvailable) {
        }
    };

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so they do not outlive this activity's
        // window. The dialog from showInfoDialog is not held in a field and is not covered here.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshNetworkState runs right after registration, so the helper starts from the current
        // network state on every resume.
        lifecycleHelper.register();
        lifecycleHelper.refreshNetworkState();
        IPCamApplication.getActivityMonitor().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.unregister();
        IPCamApplication.getActivityMonitor().onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so every handled key is reported as consumed. Only non-BACK keys that
        // signUpFragment also declined end as false.
        boolean result = true;
        // signUpFragment gets first refusal on every key. BACK left unhandled either hides the
        // device authorization view, closes the captcha dialog or exits the whole process. Only
        // non-BACK keys fall through to the default handling.
        if (signUpFragment == null || !signUpFragment.handleKeyDown(keyCode, event))
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                if (deviceAuthShowing)
                {
                    hideDeviceAuth();
                } else if (checkCodeController != null && checkCodeController.isShowing())
                {
                    checkCodeController.dismiss();
                } else
                {
                    // Ordering: app teardown, logout and push stop all run before finish() and
                    // the end of the process. Anything placed after the kill call never runs.
                    IPCamApplication.exitApp();
                    CloudAccountManager.logout();
                    PushAlertManager.stop();

                    finish();
                    Process.killProcess(Process.myPid());
                }
            } else
            {
                result = false;
            }
        }

        return result;
    }

    /**
     * Page indexes follow setupViewPager: login is page 0 for the two-page type and page 1
     * otherwise. Both branches also focus the username field with the cursor at the end.
     */
    public void showLoginPage() {
        if (AppConfig.productType == ProductType.PrivarexSMB)
        {
            viewPager.setCurrentItem(0, true);
            focusUsernameField();
        } else
        {
            viewPager.setCurrentItem(1, true);
            focusUsernameField();
        }
    }

    public void showForgetPasswordPage() {
        // Forgot password is the last page: index 1 of two or index 2 of three.
        if (AppConfig.productType == ProductType.PrivarexSMB)
        {
            viewPager.setCurrentItem(1, true);
        } else
        {
            viewPager.setCurrentItem(2, true);
        }
    }

    public void showSignupPage() {
        // Always switches to page 0, which is the sign-up page only in the three-page layout.
        // focusAccountField skips focusing when that page has no account field.
        viewPager.setCurrentItem(0, true);
        focusAccountField(pageViews.get(0));
    }

    // 使用账号密码或云令牌登录
    public void loginWithAccount(String username, String password, String cloudtoken) {
        // The dialog is not cancelable and uses dialogKeyListener, so only releasing BACK closes
        // it. A non-empty token wins: with password "x" and token "t", the login goes by token and
        // sends an empty password.
        showProgressWithKeyListener(R.string.loggin_in, false, dialogKeyListener);

        if (!TextUtils.isEmpty(cloudtoken))
        {
            CloudAccountManager.login(this, username, "", cloudtoken, "", new LoginErrorHandler(this));
        } else
        {
            CloudAccountManager.login(this, username, password, "", "", new LoginErrorHandler(this));
        }
        // The forgot-password field follows the attempted account. LoginWith is stored before any
        // result arrives, so a failed attempt still becomes the account pre-filled next time.
        forgetAccountField.setText(username);

        PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").putString("com.privarex.ipc.LoginWith", username).commit();
    }

    // SMB 使用新接口登录
    final void loginWithCredentials(String username, String password) {
        showProgressWithKeyListener(R.string.loggin_in, false, dialogKeyListener);
        // One type reports through hemuLoginListener. The other types also pass the device UUID
        // from P2pManager and report through loginResultListener. LoginWith is stored here too,
        // before any result.
        if (AppConfig.productType == ProductType.HemuPro)
        {
            LoginManager.getInstance().login(username, password, hemuLoginListener);
        } else
        {
            LoginManager.getInstance().login(username, password, P2pManager.getUuid(this), loginResultListener);

        }
        PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").putString("com.privarex.ipc.LoginWith", username).commit();
    }

    private void focusUsernameField() {
        usernameField.requestFocus();
        // Moves the cursor after the current text.
        usernameField.setSelection(usernameField.getText().length());
    }

    private void focusAccountField(View view) {
        EditText accountField = (EditText) view.findViewById(R.id.et_account);

        if (accountField != null)
        {
            accountField.requestFocus();
            accountField.setSelection(accountField.getText().length());
        }
    }

    private void showInfoDialog(String title, String content) {
        // Built as a local dialog, so it does not replace alertDialog. BACK cannot cancel it, and
        // its OK listener does nothing beyond the button's own dismissal.
        AlertDialog alertDialog = DialogBuilder.newBuilder(LoginActivity.this).setTitle(title).setMessage(content)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    final void startLoginCountdown() {
        // Disables the link, resets the count to 60 and sends the first tick at once, which gives
        // the 59-to-0 run described on countdownHandler.
        resendCodeText.setEnabled(false);
        loginCountdown = 60;
        countdownHandler.sendEmptyMessage(0);
    }

    final void startVerifyCountdown() {
        // Same pattern for the verify button, using message 1 and verifyCountdown.
        verifyButton.setEnabled(false);
        verifyCountdown = 60;
        countdownHandler.sendEmptyMessage(1);
    }

    final void saveAccountPreferences(AccountBean accountBean) {
        PreferenceStore prefes = PreferenceStore.getInstance(LoginActivity.this, "GeneralInfo");

        // The username comparison ignores case. Example: a stored "USER" and a new "user" are
        // treated as equal, so nothing is reset. A different account clears the cache and account
        // data, starts push alerts and resets the five config values below.
        if (!accountBean.getUserName().equalsIgnoreCase(prefes.getString("com.privarex.ipc.username", "")))
        {
            CacheUtils.clearCache(LoginActivity.this);
            AccountUtils.clearAccountData(LoginActivity.this);
            PushAlertManager.start(LoginActivity.this);

            prefes.putLong("com.privarex.ipc.ConfigFileItemId", -100L);
            prefes.putLong("com.privarex.ipc.ConfigFileVersion", 1L);
            prefes.putBoolean("com.privarex.ipc.FirstLaunch", true);
            prefes.putString("com.privarex.ipc.StorageDestination", "");
            prefes.putBoolean("com.privarex.ipc.RecvNotification", true);
        }
        // When storage is not selectable, the destination is forced after the reset above, so this
        // value replaces the empty one written there.
        if (!AppConfig.storageSelectable)
        {
            prefes.putString("com.privarex.ipc.StorageDestination", "ArcSoftCloud");
        }

        // Passwords and short tokens are touched only when this activity's cloudToken field is
        // empty; the bean's token plays no part in this test.
        if (TextUtils.isEmpty(cloudToken))
        {
            // There are three cases. With plain storage, both values are kept. With a short token,
            // the password is kept only if configured and non-empty, and removed otherwise.
            // Without a short token, every type but the two-page one drops the short token and
            // keeps the password, and the two-page type changes neither.
            if (AppConfig.storePlainPassword)
            {
                prefes.putString("com.privarex.ipc.password", accountBean.getPassword());
                prefes.putString("com.privarex.ipc.shorttoken", accountBean.getShortToken());
            } else
            {
                if (!TextUtils.isEmpty(accountBean.getShortToken()))
                {
                    prefes.putString("com.privarex.ipc.shorttoken", accountBean.getShortToken());
                    if (AppConfig.keepPasswordWhenShortToken && !TextUtils.isEmpty(accountBean.getPassword()))
                    {
                        prefes.putString("com.privarex.ipc.password", accountBean.getPassword());
                    } else
                    {
                        prefes.remove("com.privarex.ipc.password");
                    }
                } else if (AppConfig.productType != ProductType.PrivarexSMB)
                {
                    prefes.remove("com.privarex.ipc.shorttoken");
                    prefes.putString("com.privarex.ipc.password", accountBean.getPassword());
                }
            }
        }

        // These six values are written on every call. The single commit below writes them together
        // with all earlier puts in this method.
        prefes.putString("com.privarex.ipc.username", accountBean.getUserName());
        prefes.putString("SmbPhoneNumber", accountBean.getPhoneNumber());
        prefes.putString("com.privarex.ipc.cloudtoken", accountBean.getCloudToken());
        prefes.putString("com.privarex.ipc.unifiedID", accountBean.getUnifiedId());
        prefes.putInt("SubscribeNewsletters", accountBean.getSubscribeNewsletters());
        prefes.putString("VipNumber", accountBean.getVipNumber());
        prefes.commit();
        Logger.log(TAG, "saveSharedPreferences editor isTokenEmpty?=" + TextUtils.isEmpty(accountBean.getCloudToken()));
    }

    /**
     * @Description: 启动主界面
     */
    final void launchMainActivity() {
        // for notification listener
        Intent intent = getIntent();
        // The notification extras are copied with defaults of null, 0 and -1 when absent, so they
        // reach the main screen as received.
        final String src = intent.getStringExtra("com.privarex.ipc.src");
        final int receivedNotificationResult = intent.getIntExtra("com.privarex.ipc.startresult", 0);
        final long eventID = intent.getLongExtra("com.privarex.ipc.EventStartTime", -1);
        Intent mainIntent = new Intent();
        mainIntent.putExtra("com.privarex.ipc.src", src);
        mainIntent.putExtra("com.privarex.ipc.startresult", receivedNotificationResult);
        mainIntent.putExtra("com.privarex.ipc.EventStartTime", eventID);

        // For one product type with the person tag, the leader screen is looked up by name at run
        // time. If that class is absent, the code logs it and falls back to the phone or tablet
        // main screen, as in the else branch.
        if(AppConfig.productType == ProductType.ChangXing && CloudAccountManager.isPersonTag()){
            try {
                Class cls = Class.forName("com.privarex.changxing.ChangXingLeaderActivity");
                mainIntent.setClass(LoginActivity.this, cls);
                ChangXingManager.getInstance().startLeaderMode();
            } catch (ClassNotFoundException e) {
                Logger.log(TAG, "ClassNotFoundException ChangXingLeaderActivity");
                mainIntent.setClass(LoginActivity.this, (DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class));
            }
        } else {
            mainIntent.setClass(LoginActivity.this, (DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class));
        }

        // finish follows startActivity, so this screen does not stay behind the main screen.
        LoginActivity.this.startActivity(mainIntent);
        LoginActivity.this.finish();
    }

    public void showProgress(int resId) {
        showProgressDialog("", getString(resId), false, (DialogInterface.OnKeyListener) null);
    }

    public void showCancelableProgress(int resId, boolean canBeCancelled) {
        showProgressDialog("", getString(resId), canBeCancelled, (DialogInterface.OnKeyListener) null);
    }

    public void showProgressWithKeyListener(int resId, boolean canBeCancelled, DialogInterface.OnKeyListener onKeyListener) {
        showProgressDialog("", getString(resId), canBeCancelled, onKeyListener);
    }

    public void showProgressDialog(String header, String message, boolean canBeCancelled, DialogInterface.OnKeyListener onKeyListener) {
        if (onKeyListener == null)
            onKeyListener = progressKeyListener; // use default key listener

        // One ProgressDialog serves every call. The first call creates it as indeterminate with a
        // custom drawable. Later calls keep it and only update the cancel flag and message, so the
        // header is used only at creation.
        if (progressDialog == null)
        {
            progressDialog = ProgressDialog.show(this, header, message, true, canBeCancelled);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        } else
        {
            progressDialog.setCancelable(canBeCancelled);
            progressDialog.setMessage(message);
        }

        progressDialog.setOnKeyListener(onKeyListener);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Hides the dialog without clearing the field, so the next show reuses the same dialog.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    private final DialogInterface.OnClickListener alertClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    public void showAlert(String title, int messageResId) {
        showAlertDialog(title, getString(messageResId), true, (DialogInterface.OnClickListener) null);
    }

    public void showAlert(String title, String message) {
        showAlertDialog(title, message, true, (DialogInterface.OnClickListener) null);
    }

    public void showAlertDialog(String title, String message, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        // Reuses alertDialog when one exists. A reused dialog gets a new OK listener, cancel flag
        // and message but keeps its original title. Both showAlert overloads come here with the
        // default listener, which only dismisses.
        if (onClickListener == null)
        {
            onClickListener = alertClickListener;
        }
        if (alertDialog == null)
        {
            alertDialog = DialogBuilder.newBuilder(this).setTitle(title)
                    .setPositiveButton(getResources().getString(R.string.btn_ok), onClickListener).create();
        } else
        {
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.btn_ok), onClickListener);
        }

        alertDialog.setCancelable(cancelable);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    private void showTitledAlert(String message, boolean cancelable, DialogInterface.OnClickListener onClickListener, String title) {
        // Any existing dialog is dropped first, so this method always builds a fresh one and
        // always applies the given title.
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if (onClickListener == null)
        {
            onClickListener = alertClickListener;
        }

        if (alertDialog == null)
        {
            alertDialog = DialogBuilder.newBuilder(this).setTitle(title)
                    .setPositiveButton(getResources().getString(R.string.btn_ok), onClickListener).create();
        }

        alertDialog.setCancelable(cancelable);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * @Description: 登录前需要先激活账号
     */
    final void showActivateAccountDialog() {
        // Replaces any current alertDialog. Activate runs the shared check-code flow for the login
        // field's untrimmed text, and cancel just dismisses.
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder
                .newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.remind_active_account)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.activate_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkCodeController == null)
                        {
                            checkCodeController = new CheckCodeController(LoginActivity.this);
                        }

                        checkCodeController.start(usernameField.getText().toString());
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }


}
