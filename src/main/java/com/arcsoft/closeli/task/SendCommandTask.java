package com.arcsoft.closeli.task;

import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;

/**
 * Sends a command to a camera through the cloud on behalf of the signed-in account (its token);
 * without a token nothing is sent.
 */
public class SendCommandTask extends BaseAsyncTask<String, Void, Void> {
    private final String srcId;
    private final String token;
    private final XmppMessage message;

    public SendCommandTask(String srcId, String token, XmppMessage message) {
        this.srcId = srcId;
        this.token = token;
        this.message = message;
    }

    @Override
    protected Void doInBackground(String... params) {
        if (TextUtils.isEmpty(token)) {
            Logger.log("SendCommandTask", "not signed in, command not sent to " + srcId);
            return null;
        }
        XmppClient.send(srcId, message, null);
        return null;
    }
}
