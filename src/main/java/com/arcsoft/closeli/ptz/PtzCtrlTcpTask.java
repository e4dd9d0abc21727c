/*
 * Sends one PTZ control message to a camera over a buffered TCP connection on a background thread.
 * Connection parameters come from the context and camera info. BufferManager then opens a wrapper,
 * the message goes to the camera's srcId, and the wrapper is closed afterwards. With no catch, any
 * exception from opening or sending leaves doInBackground once the finally block has run.
 */
package com.arcsoft.closeli.ptz;

import android.content.Context;
import android.os.AsyncTask;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.tcpbuffer.BufferManager;
import com.arcsoft.closeli.tcpbuffer.BufferWrapper;
import com.arcsoft.closeli.tcpbuffer.ConnectionHelper;
import com.arcsoft.closeli.tcp.ConnectionParams;
import com.arcsoft.closeli.xmpp.XmppMessage;

public class PtzCtrlTcpTask
  extends AsyncTask<Object, Void, Object>
{
  private Context context;
  private CameraInfo cameraInfo;
  private XmppMessage message;
  
  public PtzCtrlTcpTask(Context context, CameraInfo cameraInfo, XmppMessage message)
  {
    this.context = context;
    this.cameraInfo = cameraInfo;
    this.message = message;
  }
  
  @Override
  protected Object doInBackground(Object... params)
  {
    ConnectionParams connectionParams = ConnectionHelper.createParams(this.context, this.cameraInfo);
    BufferWrapper bufferWrapper = null;
    try
    {
      bufferWrapper = BufferManager.open(connectionParams, false, "PTZCtrlTCPBufferTask");
      Logger.log("PTZCtrlTCPBufferTask", "send message result:" + bufferWrapper.sendMessage(this.cameraInfo.getSrcId(), this.message));
    }
    finally
    {
      // bufferWrapper stays null if open threw, so close runs only for a wrapper that was actually
      // opened.
      if (bufferWrapper != null)
      {
        bufferWrapper.close(false);
        Logger.log("PTZCtrlTCPBufferTask", "close wrapper: " + this.cameraInfo.getSrcId());
      }
    }
    return null;
  }
}
