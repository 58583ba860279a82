package com.selrinia.aprilIdiom.dto;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selrinia.datareporter.bean.ElementData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the log endpoints: one batch of reporter events under "data". Each event carries its
 * name, userId, time and extra, plus the own fields of subclasses such as ElementAdData. An
 * org.json extra is sent as its JSON content, not as the object's internals.
 */
public class ReqDataReport {

    private static final Gson EVENT_GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // extra is converted on its own below.
                    return f.getDeclaringClass() == ElementData.class && "extra".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public final List<JsonObject> data = new ArrayList<>();

    public ReqDataReport(List<? extends ElementData> elements) {
        if (elements == null) {
            return;
        }
        for (ElementData element : elements) {
            if (element == null) {
                continue;
            }
            JsonObject event = EVENT_GSON.toJsonTree(element).getAsJsonObject();
            JsonElement extra = toJson(element.extra);
            if (extra != null) {
                event.add("extra", extra);
            }
            data.add(event);
        }
    }

    private static JsonElement toJson(Object extra) {
        if (extra == null) {
            return null;
        }
        try {
            if (extra instanceof JSONObject || extra instanceof JSONArray) {
                return JsonParser.parseString(extra.toString());
            }
            if (extra instanceof JsonElement) {
                return (JsonElement) extra;
            }
            return EVENT_GSON.toJsonTree(extra);
        } catch (Exception e) {
            return new JsonPrimitive(String.valueOf(extra));
        }
    }
}
