/*
 * Wraps one Volley JsonObjectRequest, which the constructor builds and keeps for the object's
 * life. Subclasses supply the URL and may override the headers, params and body hooks that the
 * inner request calls back into. The caller sets listeners and then calls send, which queues the
 * request. On success parseResponse turns the JSON into T for the response callback. On failure
 * the error callback gets the VolleyError. Both callbacks are read only when a result arrives.
 */
package com.bridera.locker;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.bridera.lockersuit.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class JsonRequestBase<T> {
    private ResponseCallback<T> responseCallback;
    private ErrorCallback errorCallback;
    public JsonObjectRequest request;
    private int requestMethod;

    /**
     * Default is an empty header map, so no extra headers are sent.
     */
    protected Map<String, String> getHeaders2(){
        return new HashMap<String, String>();
    }

    protected Map<String, String> getParams2(){
        return null;
    }

    /**
     * Null means the request sends no body.
     */
    protected byte[] getBody2(){
        return null;
    }

    /**
     * getUrl is called here, before any subclass constructor body runs, so a subclass's getUrl
     * must not rely on fields its own constructor sets.
     */
    public JsonRequestBase(int method){
        this.request = new JsonObjectRequest(method,
                getUrl(),
                null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        deliverResponse(response);
                    }

                    public void deliverResponse(JSONObject response) {
                        // With no response listener the JSON is dropped and parseResponse is never
                        // called.
                        if (responseCallback != null) {
                            responseCallback.onResponse2(request, parseResponse(response));
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorCallback != null) {
                            errorCallback.onError(request, error);
                        }
                    }
                }
        ){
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

        this.requestMethod = method;
    }


    public void send(){
        // The request goes onto the shared queue from VolleyHelper, using the global context.
        VolleyHelper.getRequestQueue(GlobalConfig.getContext()).add(request);
    }

    public void setListener(ResponseCallback<T> l){
        this.responseCallback = l;
    }

    public void setErrorListener(ErrorCallback errorCallback){
        this.errorCallback = errorCallback;
    }

    public abstract T parseResponse(JSONObject response);

    protected abstract String getUrl();

    public interface ResponseCallback<T> {
        void onResponse2(JsonObjectRequest request, T response);
    }

    public interface ErrorCallback {
        void onError(JsonObjectRequest request, VolleyError error);
    }
}
