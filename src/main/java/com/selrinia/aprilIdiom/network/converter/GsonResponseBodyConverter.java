/*
 * Turns a Retrofit response body into T with a Gson TypeAdapter. The body is read fully into a
 * string so that, when the first parse throws JsonParseException, convertAgain can rewrite the
 * same text and parse it again. The body is closed in the finally block, after either path returns
 * or throws.
 */
package com.selrinia.aprilIdiom.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        // Reading the whole text here, instead of streaming it, is what allows a second parse of
        // the same content.
        String body = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(body));
        try {
            return adapter.read(jsonReader);
        } catch (JsonParseException e) {
            return convertAgain(body, e);
        } finally {
            value.close();
        }
    }

    // Retries parsing with "data" removed when the server sent it as "" or "[]".
    private T convertAgain(String body, RuntimeException e) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optString gives the value's string form, so an empty JSON array also yields "[]". A
            // missing key yields null and skips the retry.
            String dataStr = jsonObject.optString("data",null);
            if (dataStr != null && ("".equals(dataStr) || "[]".equals(dataStr))) {
                // With org.json, putting null deletes the mapping instead of storing JSON null.
                jsonObject.put("data", null);
                body = jsonObject.toString();
                JsonReader jsonReader = gson.newJsonReader(new StringReader(body));
                return adapter.read(jsonReader);
            }
        } catch (JSONException jsonException) {
            // A body that is not a JSON object ends here as an unchecked exception, not as the
            // original parse error.
            throw new RuntimeException(jsonException);
        }
        // Any other "data" value rethrows the first parse error unchanged.
        throw e;
    }
}
