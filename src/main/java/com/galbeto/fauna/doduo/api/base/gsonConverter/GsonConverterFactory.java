/*
 * Plugs Gson into Retrofit: for each request or response body type Retrofit asks about, it looks
 * up a Gson TypeAdapter for that exact type and wraps it in a converter that shares this factory's
 * Gson instance. Response converters also receive the endpoint method's annotations joined into
 * one string, which is later put in front of JSON syntax error messages. Instances are made only
 * through create or createDefault, since the constructor is private.
 */
package com.galbeto.fauna.doduo.api.base.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 继承实现Converter.Factory
 * </p>
 * 复写方法，返回自定义Converter
 */
public final class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Rejects a null Gson here, so every converter built later can rely on a non-null
        // instance.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        StringBuilder annotationsSB = null;
        // With no annotations the builder stays null and an empty string is passed, so an error
        // message then begins with "; ". Annotation texts are joined with no separator between
        // them.
        if (annotations.length > 0) {
            annotationsSB = new StringBuilder();
            for (Annotation an : annotations) {
                annotationsSB.append(an.toString());
            }

        }
        return new GsonResponseBodyConverter<>(gson, adapter, annotationsSB == null ? "" : annotationsSB.toString());
    }
}
