/*
 * Serializes a PTZ command into a length-prefixed byte frame: an int command, an int byte count,
 * then the payload's UTF-8 bytes.
 */
package com.arcsoft.closeli.ptz;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

import java.io.UnsupportedEncodingException;

public class PtzCommandPacket
  implements ByteSerializable
{
  public int command;
  public String payload;
  public int payloadLength;
  
  public PtzCommandPacket() {}
  
  public PtzCommandPacket(int command, String payload)
  {
    this.command = command;
    this.payload = payload;
  }
  
  // Layout: command (4 bytes), payload length (4 bytes), UTF-8 payload
  @Override
  public byte[] toBytes()
    throws UnsupportedEncodingException
  {
    // The length counts UTF-8 bytes, not characters, and is recomputed on every call; payload must
    // be non-null. Example: payload "é" gives payloadLength 2 and a 10-byte array.
    this.payloadLength = this.payload.getBytes("UTF-8").length;
    byte[] bytes = new byte[this.payloadLength + 8];
    System.arraycopy(ByteConverter.intToBytes(this.command), 0, bytes, 0, 4);
    System.arraycopy(ByteConverter.intToBytes(this.payloadLength), 0, bytes, 4, 4);
    System.arraycopy(this.payload.getBytes("UTF-8"), 0, bytes, 8, this.payload.getBytes("UTF-8").length);
    return bytes;
  }
}
