package com.ixtatia.partscan.android.handlers;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.model.network.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley GET request whose answer is parsed by Gson into the given class.
 * <p>
 * The callers of NetworkHandler parse the message of a failed request's VolleyError as
 * {@link BaseResponse} JSON. So every failure handed on carries such a JSON text as its message:
 * the server's error body where it is one, else a body made here from the HTTP status, or code
 * {@value #ERROR_CODE_NO_NETWORK} when no answer came at all (no connection, time-out).
 */
public class GsonRequest<T> extends Request<T> {

    private static final String TAG = GsonRequest.class.getSimpleName();

    /**
     * Error code of a request that got no answer; the screens show their network error for it.
     */
    public static final int ERROR_CODE_NO_NETWORK = 408;

    private static final String DEFAULT_CHARSET = "utf-8";

    private final Gson mGson = new Gson();
    private final Context mContext;
    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;

    public GsonRequest(Context context, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, context, url, clazz, headers, listener, errorListener);
    }

    protected GsonRequest(int method, Context context, String url, Class<T> clazz, Map<String, String> headers,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mContext = context;
        mClazz = clazz;
        mHeaders = headers;
        mListener = listener;
        setRetryPolicy(new DefaultRetryPolicy(PartScanVolley.DEFAULT_TIMEOUT, PartScanVolley.DEFAULT_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Answers depend on the headers (secret, language), which Volley's cache key leaves out.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET));
            T result = mGson.fromJson(json, mClazz);
            if (result == null) {
                return Response.error(new VolleyError(errorBody(response.statusCode, null)));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            Log.e(TAG, "Unreadable answer of " + getUrl(), e);
            return Response.error(new VolleyError(errorBody(response.statusCode, null), e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        if (response == null) {
            return new VolleyError(errorBody(ERROR_CODE_NO_NETWORK, mContext.getString(R.string.network_error)), volleyError);
        }
        String body = null;
        if (response.data != null && response.data.length > 0) {
            try {
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET));
                BaseResponse error = mGson.fromJson(body, BaseResponse.class);
                if (error != null && error.getErrorCode() != 0 && error.getErrorMessage() != null) {
                    return new VolleyError(body, volleyError);
                }
            } catch (UnsupportedEncodingException | JsonParseException e) {
                Log.e(TAG, "Error body of " + getUrl() + " is no JSON error", e);
            }
        }
        return new VolleyError(errorBody(response.statusCode, null), volleyError);
    }

    /**
     * A JSON error body in the server's form for a failure the server did not describe.
     */
    private String errorBody(int errorCode, String errorMessage) {
        return mGson.toJson(new BaseResponse(errorCode,
                errorMessage != null ? errorMessage : mContext.getString(R.string.error_unknown)));
    }
}
