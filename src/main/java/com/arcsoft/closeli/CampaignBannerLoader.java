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
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadBanner((Void[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    showBanner((Bitmap)paramObject);
  }

  CampaignBannerLoader(MainPhonePage paramMainPhonePage, Context paramContext)
  {
    this.page = paramMainPhonePage;
    this.context = paramContext;
  }

  protected Bitmap loadBanner(Void... paramArrayOfVoid)
  {
    try
    {
      this.info = PurchaseManager.getCampaignInfo();
      if ((this.info != null) && (!TextUtils.isEmpty(this.info.getImageUrl())))
      {
        HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(this.info.getImageUrl()).openConnection();
        try
        {
          localHttpURLConnection.setDoInput(true);
          localHttpURLConnection.connect();
          InputStream localInputStream = localHttpURLConnection.getInputStream();
          try
          {
            this.bitmap = BitmapFactory.decodeStream(localInputStream);
          }
          finally
          {
            localInputStream.close();
          }
        }
        finally
        {
          localHttpURLConnection.disconnect();
        }
      }
    }
    catch (IOException localIOException)
    {
      Logger.log("MainPhonePage", localIOException.getMessage() + " httpconnection connect");
    }
    return this.bitmap;
  }

  protected void showBanner(Bitmap result)
  {
    super.onPostExecute(result);
    if ((this.info != null) && (!TextUtils.isEmpty(this.info.getLinkUrl())) && (!TextUtils.isEmpty(this.info.getTitle())) && (this.bitmap != null))
    {
      CampaignDialog localCampaignDialog = new CampaignDialog(this.context, R.style.HemuPopupDialog);
      localCampaignDialog.setCanceledOnTouchOutside(false);
      localCampaignDialog.setCancelable(false);
      localCampaignDialog.setLinkUrl(this.info.getLinkUrl() + "?userToken=" + CloudAccountManager.getToken());
      localCampaignDialog.setTitle(this.info.getTitle());
      localCampaignDialog.setImage(this.bitmap);
      localCampaignDialog.show();
    }
    else
    {
      Logger.log("MainPhonePage", "Invalid HemuActivityInfo");
    }
  }
}
