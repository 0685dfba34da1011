// Stands in for the Hapn web service: one request's JSON body, read the lenient way the PHP service did.
package com.zendavel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * A request body with case-insensitive keys, scalars read as strings (numbers too), plus the Host
 * the request came in on, from which image URLs are built.
 */
class Req {

	private final Map<String, JsonElement> body = new TreeMap<String, JsonElement>(String.CASE_INSENSITIVE_ORDER);
	private final String host;

	Req(JsonObject json, String host) {
		for (Map.Entry<String, JsonElement> e : json.entrySet())
			body.put(e.getKey(), e.getValue());
		this.host = host;
	}

	/** The first of the keys present with a scalar value, as a string; "" when none. */
	String s(String... keys) {
		for (String k : keys) {
			JsonElement e = body.get(k);
			if (e != null && e.isJsonPrimitive())
				return e.getAsString();
		}
		return "";
	}

	boolean has(String key) {
		JsonElement e = body.get(key);
		return e != null && !e.isJsonNull();
	}

	/** An id: a positive number, or 0 when missing or not a number. */
	int id(String... keys) {
		return num(0, keys);
	}

	int num(int def, String... keys) {
		String v = s(keys).trim();
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(v);
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	int hapId() {
		return id("HapsID", "HapId");
	}

	JsonArray array(String key) {
		JsonElement e = body.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** The URL an image is served at, seen from this request's Host; "" for no image. */
	String imageUrl(int imageId) {
		return imageId == 0 ? "" : "http://" + host + HapnServer.BASE_PATH + "images/" + imageId + ".jpg";
	}
}
