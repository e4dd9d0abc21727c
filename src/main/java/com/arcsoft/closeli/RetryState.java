package com.arcsoft.closeli;

import com.arcsoft.base.presenter.SetupPresenter;

/**
 * How many more times a main page (the phone's or the tablet's) asks again for a camera whose
 * firmware check failed.
 */
public final class RetryState
{
  final SetupPresenter page;
  public int retriesLeft;
  String target;

  public RetryState(SetupPresenter paramMainPhonePage, String paramString)
  {
    this.page = paramMainPhonePage;
    this.retriesLeft = 3;
    this.target = paramString;
  }
}
