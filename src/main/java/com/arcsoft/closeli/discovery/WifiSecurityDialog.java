package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.arcsoft.closeli.data.WifiItem;
import com.privarex.ipc.R;

/**
 * The body of the dialog that asks for a Wi-Fi network's password before the cameras are sent
 * to it; for the custom entry it also asks the network's name and security.
 */
public class WifiSecurityDialog {
    final Context context;
    private final WifiItem item;
    private final View view;
    private final EditText ssidEdit;
    private final EditText passwordEdit;
    private final EditText confirmEdit;
    private final Spinner securitySpinner;

    public WifiSecurityDialog(Context context, WifiItem item) {
        this.context = context;
        this.item = item;
        this.view = LayoutInflater.from(context).inflate(R.layout.wifi_security_dialog, null);
        this.ssidEdit = (EditText) this.view.findViewById(R.id.wifi_security_et_ssid);
        this.passwordEdit = (EditText) this.view.findViewById(R.id.wifi_security_et_password);
        this.confirmEdit = (EditText) this.view.findViewById(R.id.wifi_security_et_confirm);
        this.securitySpinner = (Spinner) this.view.findViewById(R.id.wifi_security_sp_type);
        this.securitySpinner.setAdapter(new WifiSecurityAdapter(this));
        this.securitySpinner.setSelection(WifiItem.AUTH_WPA2);
        int custom = item.custom ? View.VISIBLE : View.GONE;
        this.ssidEdit.setVisibility(custom);
        this.ssidEdit.setText(item.customSsid);
        this.securitySpinner.setVisibility(custom);
    }

    public View getView() {
        return this.view;
    }

    /** The custom entry and no name typed. */
    public boolean isSsidEmpty() {
        return this.item.custom && TextUtils.isEmpty(this.ssidEdit.getText().toString().trim());
    }

    /** An open network, or a password typed twice alike. */
    public boolean isPasswordValid() {
        if (getAuthType() == WifiItem.AUTH_NONE) {
            return true;
        }
        String password = getPassword();
        return !TextUtils.isEmpty(password) && password.equals(this.confirmEdit.getText().toString());
    }

    /** The network chosen: the row itself, or for the custom entry the network typed. */
    public WifiItem getSelectedWifi() {
        if (!this.item.custom) {
            return this.item;
        }
        this.item.customSsid = this.ssidEdit.getText().toString().trim();
        return new WifiItem(this.context, this.item.customSsid, getAuthType(), 0);
    }

    public String getPassword() {
        return getAuthType() == WifiItem.AUTH_NONE ? "" : this.passwordEdit.getText().toString();
    }

    public int getAuthType() {
        return this.item.custom ? this.securitySpinner.getSelectedItemPosition() : this.item.authType;
    }
}
