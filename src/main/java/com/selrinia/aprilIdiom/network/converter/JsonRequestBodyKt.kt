/*
 * Holds the shared Gson for request bodies, the JSON media type and a Map extension that
 * serializes with that same Gson. HTML escaping is off, so characters such as < and = are written
 * as they are.
 */
@file:JvmName("JsonRequestBodyKt")

package com.selrinia.aprilIdiom.network.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

import okhttp3.MediaType

private val requestConvertGson: Gson =
    GsonBuilder().disableHtmlEscaping()
        .registerTypeAdapter(JsonConvertMap::class.java, JsonDeserializer<JsonConvertMap> { json, _, _ ->
            JsonConvertMap().apply {
                // Each top-level member is stored as its raw JsonElement, not converted; input
                // that is not a JSON object makes asJsonObject throw.
                json.asJsonObject.entrySet().forEach { (key, value) ->
                    put(key, value)
                }
            }
        }).create()

fun getRequestConvertGson() = requestConvertGson

internal val jsonMediaType: MediaType = MediaType.get("application/json; charset=UTF-8")

fun Map<*, *>.toRequestJson(): String = requestConvertGson.toJson(this)
