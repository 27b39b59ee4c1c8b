package com.lorleria.xigua.net;

import com.google.gson.Gson;

/**
 * The one Gson instance used for requests, responses and cached responses.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
