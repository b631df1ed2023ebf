/*
 * writeTo routes the wrapped body's bytes through a counting ForwardingSink inside a new buffered
 * sink, so the wrapped body never writes to the real sink directly. Content type and length are
 * passed through unchanged.
 */
package com.obvimex.libhttp.progress;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * Wraps a request body so every write reports cumulative progress to the listener; the request
 * side of ProgressResponseBody.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressRequestListener progressListener;

    public ProgressRequestBody(RequestBody requestBody,
                               ProgressRequestListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        // The flush pushes bytes still held in the buffer through the counting sink. Without it,
        // the last chunk would not be written or reported.
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            // The counters belong to the sink, and writeTo makes a new sink on each call, so a
            // repeated write reports from 0 again.
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write and cached. A length of -1 is cached
                // too, and bytesWritten never equals it, so done never becomes true. Example: 1000
                // bytes written as 600 then 400 report (600, 1000, false), then (1000, 1000,
                // true).
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                if (progressListener != null) {
                    progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
    }
}
