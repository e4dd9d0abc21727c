/*
 * Sends one PTZ control message to a camera over P2P on a background thread. It opens a channel to
 * srcId through P2pManager, wraps the message's JSON in a PtzCommandPacket and sends it with the
 * supplied wrapper. The channel is closed in finally whether the send succeeded, failed or was
 * skipped.
 */
package com.arcsoft.closeli.ptz;

import android.os.AsyncTask;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.common.ProtocolException;
import com.arcsoft.p2p.P2PWrapper;

import java.io.UnsupportedEncodingException;

public class PtzCtrlP2pTask
  extends AsyncTask<String, Void, Void>
{
  private String srcId;
  private P2PWrapper wrapper;
  private XmppMessage message;
  
  public PtzCtrlP2pTask(String srcId, P2PWrapper wrapper, XmppMessage message)
  {
    this.srcId = srcId;
    this.wrapper = wrapper;
    this.message = message;
  }
  
  @Override
  protected Void doInBackground(String... params)
  {
    Logger.log("PTZCtrlP2PTask", "PTZCtrlP2PTask start, srcId=" + this.srcId);
    long channel = P2pManager.openChannel(this.srcId);
    PtzCommandPacket packet = new PtzCommandPacket(53760, this.message.toJsonString());
    try
    {
      byte[] data = packet.toBytes();
      // A channel id of 0 is treated as a failed open, so nothing is sent; the finally block still
      // passes it to closeChannel.
      if (channel != 0L) {
        Logger.log("PTZCtrlP2PTask", "Send message ret: " + this.wrapper.SendData(channel, data, 15000, false));
      }
    }
    catch (ProtocolException e)
    {
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    finally
    {
      P2pManager.closeChannel(channel);
    }
    return null;
  }
  
  @Override
  protected void onPostExecute(Void result) {}
  
  @Override
  protected void onPreExecute() {}
}
