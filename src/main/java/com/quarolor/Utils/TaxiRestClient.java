package com.quarolor.Utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Form POSTs to the taxi data service (post) and to the user service (wxpost). The system
 * property "taxi.server" gives the server's address; it is this machine by default.
 */
public class TaxiRestClient {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static String url(String path) {
		return System.getProperty("taxi.server", "http://localhost:8090") + path;
	}

	public static void post(String name, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url("/taxi/" + name), params, responseHandler);
	}

	public static void wxpost(String name, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url("/user/" + name), params, responseHandler);
	}
}
