/*
 * Shows a web purchase page for one camera's plan and reports the outcome to the caller. onCreate
 * resolves the camera from the src extra, then initPurchaseParams builds the account and URL
 * before initViews loads that URL, so this order must hold. The URL is saved and restored with
 * instance state and reloaded on each resume. loadCameraInfo starts the polling task, which calls
 * finishWithResult once the plan appears.
 */
package com.arcsoft.closeli.purchase;

import android.annotation.SuppressLint;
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
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

@SuppressLint({"SetJavaScriptEnabled"})
public class DVRPlanPurchaseActivity
  extends BaseActivity
{
  static String TAG = "DVRPlanPurchaseActivity";
  CameraInfo cameraInfo;
  Boolean isRenew;
  ImageView refreshView;
  String purchaseUrl;
  private AccountBean account;
  private TextView titleView;
  WebView webView;
  private WebView alipayWebView;
  
  private void initPurchaseParams()
  {
    // A missing stored password becomes an empty string rather than null.
    String password = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").getString("com.privarex.ipc.password", "");
    this.account = new AccountBean(CloudAccountManager.accountInfo, password);
    this.isRenew = Boolean.valueOf(getIntent().getBooleanExtra("com.privarex.ipc.PurchaseIsRenew", false));
    this.purchaseUrl = PurchaseUrlBuilder.buildAlipayUrl(this.cameraInfo.getName(), this.cameraInfo.getSrcId(), this.account.getCloudToken());
    // An empty URL only shows a toast; setup continues and the WebView is still given that URL.
    if (TextUtils.isEmpty(this.purchaseUrl)) {
      DeviceUtils.showToast(getApplicationContext(), getString(R.string.get_alipay_detail_failure));
    }
  }
  
  private void initViews()
  {
    this.titleView = ((TextView)findViewById(R.id.dvr_plan_purchase_tv_title));
    // isRenew is set in initPurchaseParams, which must run first or this unboxing throws a
    // NullPointerException.
    if (this.isRenew.booleanValue()) {
      this.titleView.setText(getString(R.string.dvr_plan_purchase_renew));
    } else {
      this.titleView.setText(R.string.dvr_plan_purchase_title);
    }
    this.titleView.setOnClickListener(new DVRPlanPurchaseActivity$1(this));
    this.refreshView = ((ImageView)findViewById(R.id.dvr_plan_purchase_iv_refresh));
    this.refreshView.setVisibility(8);
    this.refreshView.setOnClickListener(new DVRPlanPurchaseActivity$2(this));
    this.webView = ((WebView)findViewById(R.id.dvr_plan_purchase_wv_view));
    this.webView.clearHistory();
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.loadUrl(this.purchaseUrl);
    this.webView.setWebViewClient(new DVRPlanWebViewClient(this));
    // The second WebView gets JavaScript and the same client type but no URL here.
    this.alipayWebView = ((WebView)findViewById(R.id.dvr_plan_purchase_wv_start_alipay));
    this.alipayWebView.getSettings().setJavaScriptEnabled(true);
    this.alipayWebView.setWebViewClient(new DVRPlanWebViewClient(this));
  }
  
  final void finishWithResult()
  {
    Intent intent = new Intent();
    intent.setAction("com.privarex.ipc.ResultActionFinishDvrActicity");
    // A renewal sets RESULT_OK (-1) with the standby extra only for ChinaMobile with standby 1;
    // any other renewal neither sets a result nor broadcasts.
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
      // For a new purchase, only ChinaMobile with a positive day count returns the days as a
      // result.
      intent.putExtra("com.privarex.ipc.DvrServiceDays", this.cameraInfo.getDvrDays());
      setResult(-1, intent);
    }
    else
    {
      // Every other new purchase is broadcast instead; e.g. a non-ChinaMobile product with 30 days
      // broadcasts the action.
      sendBroadcast(intent);
    }
    finish();
  }
  
  final void loadCameraInfo()
  {
    Logger.log(TAG, "getCameraInfo start");
    // 0 is View.VISIBLE; the polling task hides the panel again in onPostExecute.
    findViewById(R.id.dvr_plan_purchase_ll_loading).setVisibility(0);
    new DVRPlanPurchaseActivity$3(this).execute(new String[] { this.cameraInfo.getSrcId() });
  }
  
  @Override
  public void onBackPressed()
  {
    // With page history, back does not step back one page: it clears the history and reloads the
    // purchase start page.
    if (this.webView.canGoBack())
    {
      this.refreshView.setVisibility(8);
      this.webView.clearHistory();
      this.webView.loadUrl(this.purchaseUrl);
    }
    else
    {
      finishWithResult();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String srcId = getIntent().getStringExtra("com.privarex.ipc.src");
    this.cameraInfo = CameraManager.getInstance().getCamera(srcId);
    // An unknown camera ends the activity before any layout is set, so the later methods can
    // assume cameraInfo is non-null.
    if (this.cameraInfo == null)
    {
      Logger.log(TAG, String.format("Can not find camera info for %s, finish DVRPlanPurchaseActivity", new Object[] { srcId }));
      finish();
      return;
    }
    setContentView(R.layout.dvr_plan_purchase);
    if (DeviceUtils.isPhone(getApplicationContext())) {
      // Phones lock to portrait (1), other devices to sensor landscape (6).
      setRequestedOrientation(1);
    } else {
      setRequestedOrientation(6);
    }
    initPurchaseParams();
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
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Replaces the URL built in onCreate; onResume runs after this and loads it.
    this.purchaseUrl = savedInstanceState.getString("purchaseurl");
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloads the start page on every resume, discarding any navigation inside the page.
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
}
