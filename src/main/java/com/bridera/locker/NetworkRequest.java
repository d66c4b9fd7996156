/*
 * Wraps a Volley JsonObjectRequest so subclasses supply only a URL and a way to turn the JSON
 * reply into a T. execute builds the request, routes its headers, params and body to the
 * overridable *2 hooks, and queues it. A reply is parsed with parseResponse and passed, with the
 * request, to the response callback; failures go to the error callback. Callbacks are read only
 * when the reply arrives, so set them before execute to be sure they run.
 */
package com.bridera.locker;

import android.util.Log;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.bridera.lockersuit.GlobalConfig;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public abstract class NetworkRequest<T> {

    public static interface ResponseCallback<T> {
        void onResponse(JsonObjectRequest request, T response);
    }

    public static interface ErrorCallback {
        void onError(JsonObjectRequest request, VolleyError error);
    }


    /**
     * Replaced on each execute; the listeners read this field when they fire, so they pass along
     * the most recently built request.
     */
    public JsonObjectRequest request;

    private ResponseCallback<T> responseCallback;
    private ErrorCallback errorCallback;

    /**
     * A Volley Request.Method constant, fixed at construction.
     */
    private int method;

    public NetworkRequest(int method) {
        this.method = method;

    }

    /**
     * No extra headers; Volley's connection adds each entry of the map, so it is never null.
     */
    protected Map<String, String> getHeaders2() {
        return Collections.emptyMap();
    }

    /**
     * Volley's default getBody would encode these, but getBody is overridden below, so params
     * reach the body only if getBody2 puts them there.
     */
    protected Map<String, String> getParams2() {
        return null;
    }

    /**
     * Null sends the request with no body.
     */
    protected byte[] getBody2() {
        return null;
    }

    // implemented by sub-classes
    protected abstract String getUrl();

    public abstract T parseResponse(JSONObject response);

    public void execute() {

        // The null JSON argument has no effect here, because getBody is overridden to return
        // getBody2.
        request = new JsonObjectRequest(method, getUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("AAAAAAA", response.toString());
                if (responseCallback != null) {
                    // Parsing happens inside Volley's listener, on its delivery thread, and only
                    // when a response callback is set.
                    responseCallback.onResponse(request, parseResponse(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorCallback != null) {
                    errorCallback.onError(request, error);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHeaders2();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getParams2();
            }

            @Override
            public byte[] getBody() {
                return getBody2();
            }
        };

        // Queuing is asynchronous, so execute returns before either callback runs.
        VolleyManager.getRequestQueue(GlobalConfig.getContext()).add(request);
    }

    public void setResponseCallback(ResponseCallback<T> responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }


}
