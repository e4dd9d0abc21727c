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

  MainPhonePage$9(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public void onResult(CheckCompatibilityRet paramCheckCompatibilityRet)
  {
    if ((paramCheckCompatibilityRet == null) || (paramCheckCompatibilityRet.failFlag != 0))
      return;
    Logger.log("MainPhonePage", "result.url =" + paramCheckCompatibilityRet.url + " version =" + paramCheckCompatibilityRet.version + " updateType =" + paramCheckCompatibilityRet.updateType + " urlType =" + paramCheckCompatibilityRet.urlType);
    if (paramCheckCompatibilityRet.updateType != 0)
    {
      PreferenceStore.open(this.page.context, "GeneralInfo").putString("com.privarex.ipc.ClientNewVersion", paramCheckCompatibilityRet.version).putString("com.privarex.ipc.ClientUrl", paramCheckCompatibilityRet.url).putString("com.privarex.ipc.ClientChecksum", paramCheckCompatibilityRet.checksum).putInt("com.privarex.ipc.ClientUrlType", paramCheckCompatibilityRet.urlType).commit();
      if ((paramCheckCompatibilityRet.urlType != 2) || (paramCheckCompatibilityRet.updateType != 2))
      {
        if (paramCheckCompatibilityRet.updateType == 1)
        {
          Intent localIntent = new Intent("com.privarex.ipc.ClientAvailable");
          localIntent.putExtra("com.privarex.ipc.ClientNewVersion", paramCheckCompatibilityRet.version);
          localIntent.putExtra("com.privarex.ipc.ClientUrl", paramCheckCompatibilityRet.url);
          localIntent.putExtra("com.privarex.ipc.ClientUrlType", paramCheckCompatibilityRet.urlType);
          localIntent.putExtra("com.privarex.ipc.ForceUpdateApp", false);
          localIntent.putExtra("com.privarex.ipc.ClientChecksum", paramCheckCompatibilityRet.checksum);
          this.page.context.sendBroadcast(localIntent);
          CameraListUpdater.promptUpdate(this.page.getActivity(), paramCheckCompatibilityRet.version, paramCheckCompatibilityRet.url, paramCheckCompatibilityRet.urlType, paramCheckCompatibilityRet.checksum, false);
        }
        else if (paramCheckCompatibilityRet.updateType == 2)
        {
          CameraListUpdater.promptUpdate(this.page.getActivity(), paramCheckCompatibilityRet.version, paramCheckCompatibilityRet.url, paramCheckCompatibilityRet.urlType, paramCheckCompatibilityRet.checksum, true);
        }
      }
    }
  }
}
