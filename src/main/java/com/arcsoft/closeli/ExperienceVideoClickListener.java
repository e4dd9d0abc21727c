/*
 * Removes the experience video entry from the list footer on click. It logs an analytics event,
 * commits false under the preference key, and hides the entry's layout.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

class ExperienceVideoClickListener implements View.OnClickListener
{
	final MainPhonePage mainPage;
	final PreferenceStore preferences;

	ExperienceVideoClickListener(MainPhonePage page, PreferenceStore prefs)
	{
		mainPage = page;
		preferences = prefs;
	}

	@Override
	public void onClick(View v)
	{
		IPCamApplication.getInstance().logEvent("1_Main_List_RemoveExperienceVideo");
		preferences.putBoolean("com.privarex.ipc.ExperienceHemuRecordedVideo", false).commit();
		mainPage.footerView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(
		        View.GONE);
	}
}
