/*
 * Reuses GsonRequest's parsing, headers, retry policy and error handling. It only switches the
 * method to POST and supplies the body: the JSON text given at construction, sent as UTF-8 bytes.
 */
package com.ixtatia.partscan.android.handlers;

import android.content.Context;

import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley POST request with a JSON body; the answer and failures are handled as in
 * {@link GsonRequest}.
 */
public class GsonPostRequest<T> extends GsonRequest<T> {

    private final String mJsonBody;

    public GsonPostRequest(Context context, String url, Class<T> clazz, String jsonBody, Map<String, String> headers,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, context, url, clazz, headers, listener, errorListener);
        mJsonBody = jsonBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body yields no bytes, so the request goes out without a body.
        return mJsonBody == null ? null : mJsonBody.getBytes(StandardCharsets.UTF_8);
    }
}
