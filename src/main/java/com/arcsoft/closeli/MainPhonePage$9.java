/*
 * Handles the app compatibility check result: a null or failed result is ignored, and an
 * updateType of 0 does nothing. Any other updateType saves the offered version, URL, checksum and
 * URL type to the GeneralInfo preferences. After that, updateType 1 is broadcast and prompted with
 * the force flag off, and updateType 2 is prompted with the force flag on.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.update.CompatibilityCheckListener;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CheckCompatibilityRet;

class MainPhonePage$9
  implements CompatibilityCheckListener
{
  final MainPhonePage page;

  MainPhonePage$9(MainPhonePage page)
  {
    this.page = page;
  }

  @Override
  public void onResult(CheckCompatibilityRet result)
  {
    if ((result == null) || (result.failFlag != 0))
      return;
    Logger.log("MainPhonePage", "result.url =" + result.url + " version =" + result.version + " updateType =" + result.updateType + " urlType =" + result.urlType);
    if (result.updateType != 0)
    {
      PreferenceStore.open(this.page.context, "GeneralInfo").putString("com.privarex.ipc.ClientNewVersion", result.version).putString("com.privarex.ipc.ClientUrl", result.url).putString("com.privarex.ipc.ClientChecksum", result.checksum).putInt("com.privarex.ipc.ClientUrlType", result.urlType).commit();
      // For example, urlType 2 with updateType 2 is stored but shows no prompt, and urlType 1 with
      // updateType 2 shows the forced prompt without a broadcast. Any updateType other than 1 or 2
      // is only stored.
      if ((result.urlType != 2) || (result.updateType != 2))
      {
        if (result.updateType == 1)
        {
          Intent intent = new Intent("com.privarex.ipc.ClientAvailable");
          intent.putExtra("com.privarex.ipc.ClientNewVersion", result.version);
          intent.putExtra("com.privarex.ipc.ClientUrl", result.url);
          intent.putExtra("com.privarex.ipc.ClientUrlType", result.urlType);
          intent.putExtra("com.privarex.ipc.ForceUpdateApp", false);
          intent.putExtra("com.privarex.ipc.ClientChecksum", result.checksum);
          this.page.context.sendBroadcast(intent);
          CameraListUpdater.promptUpdate(this.page.getActivity(), result.version, result.url, result.urlType, result.checksum, false);
        }
        else if (result.updateType == 2)
        {
          CameraListUpdater.promptUpdate(this.page.getActivity(), result.version, result.url, result.urlType, result.checksum, true);
        }
      }
    }
  }
}
