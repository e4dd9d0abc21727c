/*
 * Shows a no-connection dialog over LoginActivity while the network is down. register adds this
 * handler to NetworkUtils, refreshNetworkState applies the current state at once, and unregister
 * removes the listener and drops the dialog. The dialog is built once and then reused.
 */
package com.arcsoft.closeli.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.arcsoft.closeli.NetworkStateListener;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.ipc.R;

class NetworkStateHandler implements NetworkStateListener {
	final LoginActivity activity;
	/**
	 * Stays null until the first loss of network, and unregister sets it back to null.
	 */
	private AlertDialog dialog;

	NetworkStateHandler(LoginActivity activity) {
		this.activity = activity;
	}

	public void register() {
		NetworkUtils.addListener(this);
	}

	public void unregister() {
		NetworkUtils.removeListener(this);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void refreshNetworkState() {
		onNetworkStateChanged(NetworkUtils.isNetworkAvailable());
	}

	@Override
	public void onNetworkStateChanged(boolean networkAvailable) {
		if (!networkAvailable) {
			showNetworkErrorDialog();
		} else {
			// Dismissing keeps the instance, so the next loss shows it again without rebuilding.
			// Only unregister discards it.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	final void showNetworkErrorDialog() {
		if (dialog == null) {
			dialog = DialogBuilder.newBuilder(activity).setTitle(
					activity.getString(R.string.could_not_connect)).setMessage(
					String.format(
							activity.getString(R.string.wifi_3g_invalid), DeviceUtils.getAppName(activity)))
					.setPositiveButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					}).create();
			dialog.setCancelable(true);
		}
		dialog.show();
	}
}
