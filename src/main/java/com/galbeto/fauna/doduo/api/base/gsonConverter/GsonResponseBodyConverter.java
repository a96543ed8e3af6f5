/*
 * Reads a Retrofit response body into T with the adapter chosen by the factory, and demands that
 * the JSON end right after the value. Gson syntax errors become IOExceptions whose message starts
 * with the endpoint's annotation text. The body is closed on every path, whether parsing succeeds
 * or fails.
 */
package com.galbeto.fauna.doduo.api.base.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final String annotationString;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String annotationString) {
        this.gson = gson;
        this.adapter = adapter;
        this.annotationString = annotationString;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Rejects trailing content. For a body of {}{}, the first object is read and peek then
            // sees BEGIN_OBJECT. That JsonIOException is not a JsonSyntaxException, so it escapes
            // the catch below unchanged.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } catch (JsonSyntaxException e){
            // The message becomes "<annotations>; <gson message>", so a failure shows which
            // endpoint declaration it came from.
            String errorMsg = annotationString +"; "+ e.getMessage();
            throw new IOException(errorMsg);
        } finally {
            value.close();
        }
    }
}
