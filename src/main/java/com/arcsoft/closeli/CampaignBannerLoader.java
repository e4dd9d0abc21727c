/*
 * Fetches the current campaign, downloads and decodes its banner image, then shows a campaign
 * dialog that back presses and outside touches cannot dismiss, but only when a title, a link and a
 * decoded image are all present. loadBanner is the task's background step and showBanner its
 * post-execute step. The campaign info and bitmap pass between them through fields, so they must
 * run in that order on the same instance.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.arcsoft.closeli.data.CampaignInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.widget.CampaignDialog;
import com.privarex.ipc.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CampaignBannerLoader extends BaseAsyncTask
{
  private CampaignInfo info;
  final MainPhonePage page;
  private Bitmap bitmap = null;
  private Context context;

  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadBanner((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    showBanner((Bitmap)result);
  }

  CampaignBannerLoader(MainPhonePage page, Context context)
  {
    this.page = page;
    this.context = context;
  }

  /**
   * A null campaign or an empty image URL returns null with no network access. Any IOException
   * from opening, connecting or reading is logged and also yields null, and an undecodable stream
   * leaves the bitmap null.
   */
  protected Bitmap loadBanner(Void... params)
  {
    try
    {
      this.info = PurchaseManager.getCampaignInfo();
      if ((this.info != null) && (!TextUtils.isEmpty(this.info.getImageUrl())))
      {
        HttpURLConnection connection = (HttpURLConnection)new URL(this.info.getImageUrl()).openConnection();
        try
        {
          connection.setDoInput(true);
          connection.connect();
          InputStream input = connection.getInputStream();
          try
          {
            this.bitmap = BitmapFactory.decodeStream(input);
          }
          finally
          {
            input.close();
          }
        }
        finally
        {
          connection.disconnect();
        }
      }
    }
    catch (IOException e)
    {
      Logger.log("MainPhonePage", e.getMessage() + " httpconnection connect");
    }
    return this.bitmap;
  }

  protected void showBanner(Bitmap result)
  {
    super.onPostExecute(result);
    // Reads the field rather than the argument; when called from onPostExecute, both hold the same
    // bitmap.
    if ((this.info != null) && (!TextUtils.isEmpty(this.info.getLinkUrl())) && (!TextUtils.isEmpty(this.info.getTitle())) && (this.bitmap != null))
    {
      CampaignDialog dialog = new CampaignDialog(this.context, R.style.HemuPopupDialog);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
      // The current token is appended as a query parameter, so a link ending in /promo becomes
      // /promo?userToken= followed by the token.
      dialog.setLinkUrl(this.info.getLinkUrl() + "?userToken=" + CloudAccountManager.getToken());
      dialog.setTitle(this.info.getTitle());
      dialog.setImage(this.bitmap);
      dialog.show();
    }
    else
    {
      Logger.log("MainPhonePage", "Invalid HemuActivityInfo");
    }
  }
}
