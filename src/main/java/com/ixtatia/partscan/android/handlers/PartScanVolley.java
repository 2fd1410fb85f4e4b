/*
 * Owns one Volley request queue per instance, built in the constructor and then reused for every
 * add and cancel call. The queue's HTTP stack uses a TrustKit SSL socket factory chosen for the
 * host of the URL in the system property partscan.pinUrl, or for the host of a built-in default
 * URL when that property is unset.
 */
package com.ixtatia.partscan.android.handlers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.datatheorem.android.trustkit.TrustKit;

import java.net.MalformedURLException;
import java.net.URL;

public class PartScanVolley {

	public static final int DEFAULT_TIMEOUT = 16000; // in milliseconds

	public static final int DEFAULT_RETRIES = 0;

	private RequestQueue mRequestQueue;
	private Context context;


	public PartScanVolley(Context context) {
		this.context = context;
		this.mRequestQueue = getRequestQueue();
	}

	/**
	 * Cancels the queued requests whose tag is the given object, as set by the tagged
	 * addToRequestQueue; untagged requests are left alone.
	 */
	public void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {

			try {
				URL url = new URL(System.getProperty("partscan.pinUrl", "https://partscan-app.example"));
				mRequestQueue = Volley.newRequestQueue(context, new HurlStack(null,
							   TrustKit.getInstance().getSSLSocketFactory(url.getHost())));
			} catch (MalformedURLException e) {
				e.getMessage();
			}

		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Object tag, Request<T> req) {
		req.setTag(tag);
		mRequestQueue.add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}
}
