/*
 * Serializes account setup data into a fixed 152-byte message. It holds the header, then the UTF-8
 * user name, password and client token in fixed-width slots, and finally a flags int.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.utils.ClientInfo;
import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

import java.io.UnsupportedEncodingException;

public class DeviceSetupPacket implements ByteSerializable {
    public PacketHeader header = new PacketHeader();
    public String userName;
    public String password;
    public String token;
    public int flags;

    /**
     * Leaves all three strings null, so they must be set before toBytes, which dereferences each
     * one.
     */
    public DeviceSetupPacket() {
    }

    public DeviceSetupPacket(String userName, String password) {
        // The length of 144 counts the field area after the header: 100 bytes of name, 20 of
        // password, 20 of token and 4 of flags.
        this.header.length = 144;
        this.header.command = 0;
        this.userName = userName;
        this.password = password;
        // The token is read from ClientInfo when the packet is built, not when it is serialized.
        this.token = ClientInfo.getToken(false);
        this.flags = 0;
    }

    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        // Slot bytes past the end of each string stay zero, which pads short values. The name must
        // encode to at most 100 UTF-8 bytes and the password and token to at most 20 each;
        // otherwise they run into the next slot or past the end of the array.
        byte[] bytes = new byte[152];
        System.arraycopy(this.header.toBytes(), 0, bytes, 0, this.header.getSize());
        System.arraycopy(this.userName.getBytes("UTF-8"), 0, bytes, this.header.getSize(), this.userName.getBytes("UTF-8").length);
        System.arraycopy(this.password.getBytes("UTF-8"), 0, bytes, this.header.getSize() + 100, this.password.getBytes("UTF-8").length);
        System.arraycopy(this.token.getBytes("UTF-8"), 0, bytes, this.header.getSize() + 100 + 20, this.token.getBytes("UTF-8").length);
        System.arraycopy(ByteConverter.intToBytes(this.flags), 0, bytes, this.header.getSize() + 100 + 20 + 20, 4);
        return bytes;
    }
}
