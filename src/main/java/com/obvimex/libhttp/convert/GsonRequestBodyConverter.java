/*
 * Serializes a request value to JSON with the given Gson adapter and wraps the UTF-8 bytes in an
 * OkHttp RequestBody labelled application/json.
 */
package com.obvimex.libhttp.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    
    GsonRequestBodyConverter(Gson gson , TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    
    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The encoding is fixed to UTF-8 to match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.outputStream() , UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter , value);
        // Closing the JsonWriter flushes it and the OutputStreamWriter into the buffer; reading
        // the bytes before this could miss characters still held in the writers.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE , buffer.readByteString());
    }
}
