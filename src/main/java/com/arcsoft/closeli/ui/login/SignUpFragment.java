/*
 * Holds the sign-up confirmation view. onCreateView reads the username and password from the
 * arguments and sets the login button to call CloudAccountManager.login. The button hands its
 * result handler this fragment, whose dismissProgressDialog, onLoginSucceeded and showAlert
 * forward to the LoginActivity. The listener and activity are set only by the two-argument
 * constructor; the no-argument one leaves both null. showInContainer puts the fragment on screen,
 * and close() removes it and hides its container.
 */
package com.arcsoft.closeli.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.task.CloudAccountManager;
import com.privarex.ipc.R;

/**
 * Shown over the login screen after signing up: asks the user to confirm the e-mail address, then
 * signs in with the new account (username and password in the arguments).
 */
public class SignUpFragment extends Fragment {
    private OnFragmentDismissListener dismissListener;
    private LoginActivity loginActivity;

    /** For the system, which makes the fragment again after the screen turns. */
    public SignUpFragment() {
    }

    /**
     * Both values are used by the button, key and helper methods, so the fragment must be made
     * with this constructor before it is shown.
     */
    SignUpFragment(OnFragmentDismissListener dismissListener, LoginActivity loginActivity) {
        this.dismissListener = dismissListener;
        this.loginActivity = loginActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // The arguments must be set before the view is made; both values are read once here and
        // kept for the button.
        final String username = getArguments().getString("com.privarex.ipc.username");
        final String password = getArguments().getString("com.privarex.ipc.password");
        ((TextView) view.findViewById(R.id.sign_up_tv_message)).setText(getString(R.string.sign_up_confirm_email, username));
        view.findViewById(R.id.sign_up_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.showProgress(R.string.loggin_in);
                // Starts login with the new account's username and password; the progress dialog
                // stays up until the handler calls dismissProgressDialog here.
                CloudAccountManager.login(loginActivity, username, password, "", "", new LoginResultHandler(SignUpFragment.this));
            }
        });
        return view;
    }

    void showInContainer(int containerId) {
        loginActivity.findViewById(containerId).setVisibility(View.VISIBLE);
        // The container is made visible first, and replace swaps out any fragment already in it.
        loginActivity.getSupportFragmentManager().beginTransaction().replace(containerId, this).commit();
    }

    void close() {
        // The container is the parent of this fragment's view. Before the view exists it is null,
        // and only the removal is done.
        View container = getView() == null ? null : (View) getView().getParent();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        loginActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /** BACK closes this fragment. */
    boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // BACK hands the arguments to the listener, which decides how to close, and returns true
        // so the key is used up here; other keys return false.
        dismissListener.onDismiss(getArguments());
        return true;
    }

    void dismissProgressDialog() {
        loginActivity.dismissProgressDialog();
    }

    void onLoginSucceeded() {
        loginActivity.launchMainActivity();
    }

    void showAlert(String title, int messageResId) {
        loginActivity.showAlert(title, messageResId);
    }
}
