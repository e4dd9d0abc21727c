/*
 * Starts the P2P stack: it clears the shared P2pManager state, creates the wrapper with a fresh
 * P2pCallback, applies the task's log mode, and starts P2P with the config and cache paths,
 * product key and client id. P2pManager.p2pState ends as 1 on success and -1 on a nonzero start
 * code. If an exception is thrown, it stays 0.
 */
package com.arcsoft.closeli.events;

import com.arcsoft.closeli.ConfigPaths;
import com.arcsoft.closeli.Logger;
import com.arcsoft.p2p.P2PWrapper;

class StartP2pTask$1
  implements Runnable
{
  final StartP2pTask task;
  
  StartP2pTask$1(StartP2pTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    Logger.log("StartP2pTask", "StartP2pTask start");
    try
    {
      P2pManager.p2pState = 0;
      P2pManager.reset();
      P2PWrapper wrapper = P2PWrapper.getInstance(new P2pCallback());
      wrapper.SetLogMode(this.task.logMode, false);
      Logger.log("StartP2pTask", "StartP2pTask starting p2p");
      int ret = wrapper.StartP2P(ConfigPaths.getP2pConfigPath(), ConfigPaths.getP2pCachePath(), StartP2pTask.productKey, this.task.clientId, 1, false);
      if (ret != 0)
      {
        Logger.log("StartP2pTask", "StartP2pTask start p2p failed: " + ret);
        P2pManager.p2pState = -1;
      }
      else
      {
        Logger.log("StartP2pTask", "StartP2pTask start p2p success");
        wrapper.HideOtherProductNode(true);
        // The wrapper is stored before the state becomes 1, so code that sees state 1 can already
        // fetch it.
        P2pManager.setWrapper(wrapper);
        P2pManager.p2pState = 1;
      }
    }
    catch (Exception e)
    {
      Logger.log("StartP2pTask", "StartP2pTask occur unexpected exception: " + e.getMessage());
      e.printStackTrace();
    }
    Logger.log("StartP2pTask", "StartP2pTask end");
  }
}
