package com.obvimex.libhttp.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import hd.ab_2;
import hd.v_2;

import hf.c_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

/**
 * Writes the value as UTF-8 JSON and sends it with a JSON media type.
 */
final class GsonRequestBodyConverter<T> implements Converter<T, ab_2> {
    private static final v_2 MEDIA_TYPE = v_2.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    
    GsonRequestBodyConverter(Gson gson , TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    
    @Override
    public ab_2 convert(T value) throws IOException {
        c_2 buffer = new c_2();
        Writer writer = new OutputStreamWriter(buffer.c() , UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter , value);
        // Closing flushes the writer so the buffer holds the full body before it is read.
        jsonWriter.close();
        return ab_2.create(MEDIA_TYPE , buffer.p());
    }
}
