package com.arcsoft.closeli;

/**
 * Posted by scheduleRefresh when camera news came (4 added, 5 removed, 6 gone offline, 13 status
 * changed): reloads the camera list from the cloud.
 */
class MainPhonePage$14
  implements Runnable
{
  final MainPhonePage page;
  final int event;

  MainPhonePage$14(MainPhonePage paramMainPhonePage, int paramEvent)
  {
    this.page = paramMainPhonePage;
    this.event = paramEvent;
  }

  @Override
  public void run()
  {
    if (this.page.isDestroyed()) {
      return;
    }
    Logger.log("MainPhonePage", "reload camera list for event " + this.event);
    new MainPhonePage$14$1(this).execute(new Void[0]);
  }
}
