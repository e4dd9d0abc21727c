/*
 * Builds the fixed 16-byte request that opens each settings exchange with a device. The request is
 * a header carrying the command, followed by the sub-command and a reserved int that is never
 * assigned and so stays 0.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

public class CommandRequestPacket implements ByteSerializable {
    private int reserved;
    private PacketHeader header = new PacketHeader();
    private int subCommand;

    public CommandRequestPacket(int command, int subCommand) {
        this.header.command = command;
        // The length is 8 because two 4-byte ints follow the header.
        this.header.length = 8;
        this.subCommand = subCommand;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[16];
        System.arraycopy(this.header.toBytes(), 0, bytes, 0, this.header.getSize());
        System.arraycopy(ByteConverter.intToBytes(this.subCommand), 0, bytes, this.header.getSize(), 4);
        System.arraycopy(ByteConverter.intToBytes(this.reserved), 0, bytes, this.header.getSize() + 4, 4);
        return bytes;
    }
}
