/*
 * Wraps an OkHttp response body so that reading it reports a running byte count to a listener,
 * while the type and length come straight from the wrapped body.
 */
package com.obvimex.libhttp.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody{
    private final ResponseBody responseBody;
    private final ProgressResponseListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody,
                                ProgressResponseListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * The wrapping source is built once and cached, so repeated calls share one running total.
     * Building it again would start a second counter at zero.
     */
    @Override public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            // Reports after every read, including the final read that returns -1 with done set to
            // true. For example, reads of 8192, 8192 and 1000 bytes report 8192, 16384 and 17384,
            // and then 17384 again as done. The total comes from the wrapped body, which is -1
            // when the length is unknown.
            @Override public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    progressListener.onResponseProgress(totalBytesRead, responseBody.contentLength(),bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

}
