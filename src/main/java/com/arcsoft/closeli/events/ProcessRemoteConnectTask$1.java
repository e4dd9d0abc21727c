/*
 * Reads one pushed event from an already-open P2P channel on a background thread and passes it to
 * the registered listeners. doInBackground receives a 4-byte command header on the outer task's
 * channelId, then a fixed-size body whose length depends on the command. It parses that body and
 * writes command and value back onto the outer task. onPostExecute reads those same fields, so
 * listeners only ever see what doInBackground stored.
 */
package com.arcsoft.closeli.events;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.setting.CameraTimeParser;
import com.arcsoft.closeli.setting.StubStatusParser;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.codec.ByteConverter;
import com.arcsoft.p2p.P2PWrapper;

class ProcessRemoteConnectTask$1
  extends BaseAsyncTask<Void, Void, Boolean>
{
  final ProcessRemoteConnectTask task;
  
  ProcessRemoteConnectTask$1(ProcessRemoteConnectTask task)
  {
    this.task = task;
  }
  
  @Override
  protected void onPostExecute(Boolean success)
  {
    Logger.log("ProcessRemoteConnectTask", "onPostExecute");
    // Listeners are notified only when a body was read and parsed; a null P2pManager.context also
    // suppresses notification.
    if ((success.booleanValue()) && (P2pManager.context != null))
    {
      // Copies the listeners into an array and walks that copy, so the loop does not iterate the
      // shared collection itself.
      ResultCallback[] callbacks = new ResultCallback[P2pManager.listeners.size()];
      P2pManager.listeners.toArray(callbacks);
      int i = 0;
      int count = callbacks.length;
      while (i < count)
      {
        ResultCallback callback = callbacks[i];
        if (callback != null) {
          // Each callback runs in its own try, so a throwing listener is logged and the remaining
          // ones still receive the event.
          try
          {
            callback.onEvent(this.task.srcId, this.task.command, this.task.value);
          }
          catch (Exception e)
          {
            Logger.log("ProcessRemoteConnectTask", "invoke listener occur unexpected error: " + e.getMessage());
            e.printStackTrace();
          }
        }
        i += 1;
      }
    }
  }
  
  @Override
  protected Boolean doInBackground(Void... params)
  {
    Logger.log("ProcessRemoteConnectTask", String.format("doInBackground, srcId=[%s]", new Object[] { this.task.srcId }));
    P2PWrapper wrapper = P2pManager.getWrapper();
    boolean result = false;
    try
    {
      // Waits up to the 30000 timeout for the 4 header bytes; null means nothing arrived, and the
      // task reports false.
      byte[] header = wrapper.RecvData(this.task.channelId, 4, 30000);
      if (header == null)
      {
        Logger.log("ProcessRemoteConnectTask", "can not recv data");
        return Boolean.valueOf(result);
      }
      // A header shorter than 4 bytes cannot be converted into a command, so it ends the task with
      // failure.
      if (header.length < 4)
      {
        Logger.log("ProcessRemoteConnectTask", "received invalid length data: " + header.length);
        return Boolean.FALSE;
      }
      // The header value is narrowed to int and selects the body size below: 4 bytes for one
      // command, 8 for the other.
      this.task.command = ((int)ByteConverter.bytesToLong(header));
      // 1813: stub status push, 1819: camera time push
      if (this.task.command == 1813)
      {
        Logger.log("ProcessRemoteConnectTask", "push stub status command");
        byte[] statusData = new byte[4];
        // result becomes true only if the whole body arrives; a failed read leaves value untouched
        // and the task reports false.
        if (wrapper.RecvDataWithBuf(this.task.channelId, statusData, 4, 30000))
        {
          StubStatusParser parser = new StubStatusParser();
          parser.parse(statusData);
          this.task.value = parser.value;
          result = true;
          Logger.log("ProcessRemoteConnectTask", "Stub status: " + this.task.value);
        }
      }
      else if (this.task.command == 1819)
      {
        Logger.log("ProcessRemoteConnectTask", "push camera time command");
        byte[] timeData = new byte[8];
        if (wrapper.RecvDataWithBuf(this.task.channelId, timeData, 8, 30000))
        {
          CameraTimeParser parser = new CameraTimeParser();
          parser.parse(timeData);
          this.task.value = parser.value;
          result = true;
          Logger.log("ProcessRemoteConnectTask", "camera time: " + this.task.value);
        }
      }
      else
      {
        // An unknown command reads no body and returns false, so no listener is called.
        Logger.log("ProcessRemoteConnectTask", "unknown command: " + this.task.command);
      }
    }
    catch (Exception e)
    {
      // Exceptions stop here, and the task returns whatever result held at that point.
      e.printStackTrace();
    }
    return Boolean.valueOf(result);
  }
  
  @Override
  protected void onPreExecute()
  {
    Logger.log("ProcessRemoteConnectTask", "onPreExecute");
  }
}
