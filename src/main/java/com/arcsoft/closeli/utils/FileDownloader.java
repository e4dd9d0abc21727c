/*
 * Fetches a URL with HttpURLConnection and streams the body into a file, resuming from a byte
 * offset through a Range request when one is given. The caller builds it with the URL, offset,
 * target file, extra headers and an optional listener, then calls download; progress is reported
 * after each chunk, and the listener can cancel the transfer.
 */
package com.arcsoft.closeli.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one URL into a file, from a byte offset on.
 */
public class FileDownloader {
    private final String url;
    private final long offset;
    private final File file;
    private final Map<String, String> headers;
    private final DownloadListener listener;

    public FileDownloader(String url, long offset, File file, Map<String, String> headers, DownloadListener listener) {
        this.url = url;
        this.offset = offset;
        this.file = file;
        this.headers = headers;
        this.listener = listener;
    }

    /** @return true when the whole body was written to the file. */
    public boolean download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Only a positive offset asks for the rest of the resource; offset 0 fetches it whole.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return false;
            }
            // A 206 means the server honoured the range, so counting starts at the offset and the
            // file is appended to; a 200 means the whole body came, so the file is rewritten from
            // byte 0. Example: offset 1000 and a 206 carrying 500 bytes give a total of 1500, with
            // done starting at 1000.
            long start = code == HttpURLConnection.HTTP_PARTIAL ? offset : 0;
            long total = start + connection.getContentLength();
            long done = start;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Stopping through the listener returns false but leaves the bytes written so
                    // far in the file.
                    if (listener != null && !listener.onProgress(done, total)) {
                        return false;
                    }
                }
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }
}
