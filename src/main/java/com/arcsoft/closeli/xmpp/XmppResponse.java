package com.arcsoft.closeli.xmpp;

/**
 * A camera's answer to a request: the request's command and sub command, and the result code (0
 * done, -1 camera unreachable or unknown, -2 command or value unknown to the camera).
 */
public class XmppResponse {
    final int command;
    final int subCommand;
    final int resultCode;

    XmppResponse(int command, int subCommand, int resultCode) {
        this.command = command;
        this.subCommand = subCommand;
        this.resultCode = resultCode;
    }

    public int getCommand() {
        return command;
    }

    public int getSubCommand() {
        return subCommand;
    }

    public int getResultCode() {
        return resultCode;
    }
}
