/*
 * Shows a web purchase page for one camera's plan, with the URL chosen by product type, and
 * returns a result when the purchase completes or the user leaves. onCreate resolves the camera
 * from the intent and builds purchaseUrl; initViews then reads isRenew and loads the URL, so
 * isRenew stays null until initViews runs. The URL survives instance-state save and restore and is
 * reloaded on every resume. loadCameraInfo starts the polling task, which calls finishWithResult
 * when the plan appears; back navigation without page history ends there too.
 */
package com.arcsoft.closeli.purchase;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ClientInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.ipc.R;

public class HemuDVRPlanPurchaseActivity
  extends BaseActivity
{
  static String TAG = "DVRPlanPurchaseActivity";
  CameraInfo cameraInfo;
  private AlertDialog dialog;
  Boolean isRenew;
  ImageView refreshView;
  String purchaseUrl;
  private TextView titleView;
  WebView webView;
  
  @TargetApi(11)
  final void showDialog(String message)
  {
    // Only one dialog is kept: any previous one is dismissed and dropped before the new one is
    // built.
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
    this.dialog = DialogBuilder.newBuilder(this).setTitle(getResources().getString(R.string.info_title)).setMessage(message).setPositiveButton(getResources().getString(R.string.btn_ok), new HemuDVRPlanPurchaseActivity$4(this)).create();
    this.dialog.setCancelable(true);
    this.dialog.show();
  }
  
  private void initViews()
  {
    this.isRenew = Boolean.valueOf(getIntent().getBooleanExtra("com.privarex.ipc.PurchaseIsRenew", false));
    this.titleView = ((TextView)findViewById(R.id.dvr_plan_purchase_tv_title));
    if (this.isRenew.booleanValue()) {
      this.titleView.setText(getString(R.string.dvr_plan_purchase_renew));
    } else {
      this.titleView.setText(R.string.dvr_plan_purchase_title);
    }
    // When this flag is on, this title replaces the renew or purchase title set just above.
    if (AppConfig.privarexPlanEnabled) {
      this.titleView.setText(getString(R.string.setting_privarex_plan, DeviceUtils.getAppName(getApplicationContext())));
    }
    this.titleView.setOnClickListener(new HemuDVRPlanPurchaseActivity$1(this));
    this.refreshView = ((ImageView)findViewById(R.id.dvr_plan_purchase_iv_refresh));
    // 8 is View.GONE; the refresh button starts hidden.
    this.refreshView.setVisibility(8);
    this.refreshView.setOnClickListener(new HemuDVRPlanPurchaseActivity$2(this));
    this.webView = ((WebView)findViewById(R.id.dvr_plan_purchase_wv_view));
    this.webView.clearHistory();
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.loadUrl(this.purchaseUrl);
    this.webView.setWebViewClient(new HemuDVRPlanWebViewClient(this));
  }
  
  @Override
  public void onBackPressed()
  {
    // With page history, back clears it and reloads the start page instead of going back one page.
    if (this.webView.canGoBack())
    {
      this.refreshView.setVisibility(8);
      this.webView.clearHistory();
      this.webView.loadUrl(this.purchaseUrl);
      return;
    }
    finishWithResult();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String srcId = getIntent().getStringExtra("com.privarex.ipc.src");
    this.cameraInfo = CameraManager.getInstance().getCamera(srcId);
    // An unknown camera finishes the activity before the layout or URL is set.
    if (this.cameraInfo == null)
    {
      Logger.log(TAG, String.format("Can not find camera info for %s, finish DVRPlanPurchaseActivity", new Object[] { srcId }));
      finish();
      return;
    }
    setContentView(R.layout.dvr_plan_purchase);
    if (DeviceUtils.isPhone(getApplicationContext())) {
      setRequestedOrientation(1);
    } else {
      setRequestedOrientation(6);
    }
    // Branches are tested in order, so ChinaMobile wins over the cloud checks and
    // cloudPurchaseEnabled wins over privarexPlanEnabled. A product matching none of them leaves
    // purchaseUrl null, and only the toast below is shown.
    if (AppConfig.productType == ProductType.ChinaMobile)
    {
      // srcId must have at least 12 characters or substring throws; e.g. a 20-character id yields
      // characters 8 to 19.
      String cameraSrcId = this.cameraInfo.getSrcId();
      // The CMCC purchase page is keyed by the last 12 characters of the camera id
      String cmccUrl = PurchaseUrlBuilder.buildCmccUrl(cameraSrcId.substring(cameraSrcId.length() - 12, cameraSrcId.length()));
      String extraUrl = getIntent().getStringExtra("com.privarex.ipc.CMCCPurchaseActivity");
      // A non-empty URL passed in the intent takes precedence over the built CMCC URL.
      if (TextUtils.isEmpty(extraUrl)) {
        this.purchaseUrl = cmccUrl;
      } else {
        this.purchaseUrl = extraUrl;
      }
    }
    else if ((AppConfig.productType == ProductType.CloseliuCloud) || (AppConfig.productType == ProductType.ChangXing) || (AppConfig.cloudPurchaseEnabled) || (AppConfig.productType == ProductType.PuJiangHuaShu) || (AppConfig.productType == ProductType.PrivarexAli))
    {
      this.purchaseUrl = PurchaseUrlBuilder.buildCloudUrl(this.cameraInfo.getSrcId());
    }
    else if ((AppConfig.privarexPlanEnabled) || (AppConfig.productType == ProductType.Gospell))
    {
      String deviceId = this.cameraInfo.getSrcId();
      String localId = ClientInfo.getLocale(false);
      Logger.log(TAG, "IPC purchase param deviceid is " + deviceId + " , local is " + localId);
      this.purchaseUrl = PurchaseUrlBuilder.buildIpcUrl(deviceId, localId);
    }
    Logger.log(TAG, "purchase url is: " + this.purchaseUrl);
    if (TextUtils.isEmpty(this.purchaseUrl)) {
      DeviceUtils.showToast(getApplicationContext(), getString(R.string.get_alipay_detail_failure));
    }
    initViews();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.webView != null) {
      this.webView.destroy();
    }
  }
  
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Replaces the URL chosen in onCreate; onResume follows and loads it.
    this.purchaseUrl = savedInstanceState.getString("purchaseurl");
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloads the start page on each resume, discarding any navigation inside the page.
    if ((this.webView != null) && (!TextUtils.isEmpty(this.purchaseUrl))) {
      this.webView.loadUrl(this.purchaseUrl);
    }
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    outState.putString("purchaseurl", this.purchaseUrl);
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  final void loadCameraInfo()
  {
    Logger.log(TAG, "getCameraInfo start");
    // 0 is View.VISIBLE; the polling task's onPostExecute hides the panel again.
    findViewById(R.id.dvr_plan_purchase_ll_loading).setVisibility(0);
    new HemuDVRPlanPurchaseActivity$3(this).execute(new String[] { this.cameraInfo.getSrcId() });
  }
  
  final void finishWithResult()
  {
    Intent intent = new Intent();
    intent.setAction("com.privarex.ipc.ResultActionFinishDvrActicity");
    // Renewals set RESULT_OK (-1) with the standby extra only for ChinaMobile with standby 1; any
    // other renewal neither sets that result nor broadcasts.
    if (this.isRenew.booleanValue())
    {
      if ((AppConfig.productType == ProductType.ChinaMobile) && (this.cameraInfo.getDvrStandby() == 1))
      {
        intent.putExtra("com.privarex.ipc.DvrServiceStandBy", this.cameraInfo.getDvrStandby());
        setResult(-1, intent);
      }
    }
    else if ((AppConfig.productType == ProductType.ChinaMobile) && (this.cameraInfo.getDvrDays() > 0))
    {
      intent.putExtra("com.privarex.ipc.DvrServiceDays", this.cameraInfo.getDvrDays());
      setResult(-1, intent);
    }
    else
    {
      // Reached by new purchases that are not ChinaMobile or have no days; e.g. a cloud product
      // with 30 days broadcasts the action.
      sendBroadcast(intent);
    }
    // Runs on every path, and since setResult keeps only the latest call, the caller always
    // receives this action intent with RESULT_OK rather than the extras set above.
    setResult(-1, new Intent("com.privarex.ipc.ResultActionPrivarexService"));
    finish();
  }
}
