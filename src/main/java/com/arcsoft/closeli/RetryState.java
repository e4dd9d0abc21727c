package com.arcsoft.closeli;

final class RetryState
{
  final MainPhonePage page;
  int retriesLeft;
  String target;

  RetryState(MainPhonePage paramMainPhonePage, String paramString)
  {
    this.page = paramMainPhonePage;
    this.retriesLeft = 3;
    this.target = paramString;
  }
}
