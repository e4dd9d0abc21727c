/*
 * Keeps the rename dialog's text within the length limit and mirrors the trimmed text into the
 * activity's newName after every edit, where RenameOkListener validates it.
 */
package com.arcsoft.closeli.discovery;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.arcsoft.closeli.utils.InputLimitUtils;
import com.privarex.ipc.R;

class NameTextWatcher implements TextWatcher {
	
	final DeviceSettingActivity activity;
	final EditText editText;
	
	NameTextWatcher(DeviceSettingActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		InputLimitUtils.limitLength(activity, s, editText,
				String.format(activity.getString(R.string.limited_name_length), 50), 50);

		// Trimming means "  Cam 1 " is stored as "Cam 1", and whitespace-only input becomes empty,
		// which RenameOkListener rejects.
		activity.newName = String.format("%s", s);
		activity.newName = activity.newName.trim();
	}
}
