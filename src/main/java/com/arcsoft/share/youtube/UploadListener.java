/*
 * Callbacks for an upload's outcome, each tagged with a service type string.
 */
package com.arcsoft.share.youtube;

import java.io.IOException;

public interface UploadListener {
    public void onComplete(String type, String message);

    public void onIOException(String type, IOException e);

    public void onError(String type, Exception e);
}
