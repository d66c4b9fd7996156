/*
 * Base for HTTP work that builds Apache HttpClient instances from shared parameters and reports
 * outcomes to an optional listener. The proxy settings and the listener are read when createClient
 * or notifyListener runs, so they must be set before those calls.
 */
package com.bridera.locker;

import android.os.Bundle;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP client configuration and result notification helpers.
 */
public class HttpTransport {
    /**
     * Callback listener for transport results.
     */
    public interface ResultListener {
        void onSuccess(Bundle result);

        void onFailure(Bundle result);
    }

    protected HttpParams params = null;
    private boolean proxyEnabled = false;
    private String proxyHost = null;
    private int proxyPort = 0;
    protected ResultListener listener = null;

    /**
     * Code 1 goes to onSuccess and code 2 to onFailure; any other code, or a missing listener, is
     * silently ignored.
     */
    protected void notifyListener(int code, Bundle result) {
        if (listener != null) {
            if (code == 1) {
                listener.onSuccess(result);
            } else if (code == 2) {
                listener.onFailure(result);
            }
        }
    }

    public void setProxyEnabled(boolean enabled) {
        this.proxyEnabled = enabled;
    }

    public void setProxy(String host, int port) {
        this.proxyHost = host;
        this.proxyPort = port;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses one params object across calls and rewrites into it each time a 10-second connect
     * timeout, a 20-second read timeout, 4096-byte socket buffers and redirect following. A proxy
     * is applied only when enabled, using the host and port set at the time of the call.
     */
    protected HttpClient createClient() {
        if (params == null) {
            params = new BasicHttpParams();
        }
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 4096);
        HttpClientParams.setRedirecting(params, true);
        HttpClient client = new DefaultHttpClient(params);
        if (proxyEnabled) {
            HttpHost host = new HttpHost(proxyHost, proxyPort);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        }
        return client;
    }
}
