/*
 * Retrofit converter factory that uses one Gson, from getRequestConvertGson, for both request and
 * response bodies.
 */
package com.selrinia.aprilIdiom.network.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Request bodies become a JsonRequestBody holding the body's fields; responses go through
 * GsonResponseBodyConverter.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson = JsonRequestBodyKt.getRequestConvertGson();

    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up for the call's declared return type, so the response is parsed
        // straight into that model class.
        return new GsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Each request object is turned into a JSON tree and read back as a JsonConvertMap. The
        // body therefore holds the serialised field names and values under the Gson's rules, not
        // the object itself.
        return value -> new JsonRequestBody(gson.fromJson(gson.toJsonTree(value), JsonConvertMap.class));
    }
}
