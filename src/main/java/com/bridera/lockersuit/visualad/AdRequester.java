/*
 * Sends tracking GET requests for ad events, retrying each up to three times and stopping at the
 * first HTTP 200. confirmRequest uses HttpURLConnection and clickRequest uses Apache HttpClient,
 * both with 15-second connect and read timeouts. When isReport is set, every failed attempt, not
 * only the last, reports its status code or exception to StatReporter under the caller's
 * reportCode.
 */
package com.bridera.lockersuit.visualad;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * For request events confirm & click event
 */
public class AdRequester {

	private static final String TAG = AdRequester.class.getSimpleName();

	/**
	 * Returns false only after all three attempts fail; because each failure may report
	 * separately, one call can send up to three reports.
	 */
	public boolean confirmRequest(int reportCode, String url, boolean isReport) {
		boolean isSuccess = false;
		for (int i = 0; i < 3; i++) {
			DeviceUtils.log(TAG, "第" + (i + 1) + "次进行事件请求 ");
			isSuccess = doConfirmRequest(reportCode, url, isReport);
			if (isSuccess) {
				break;
			}
		}

		return isSuccess;
	}
	
	private boolean doConfirmRequest(int reportCode, String url, boolean isReport) {
		HttpURLConnection connection = null;
		// Records how far an attempt got before an exception: -1 while parsing the URL, 1 while
		// opening and configuring the connection, 2 while reading the response code. It is sent
		// with the failure report.
		int state = -1;
		boolean success = false;
		
		Logger.debug(TAG, "confirm-request url: " + url);
		
		try {
			URL validURL = new URL(url);
			state = 1;
			connection = (HttpURLConnection) validURL.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("encoding", "UTF-8");
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(15 * 1000);
			connection.setUseCaches(false);

			state = 2;
			final int responseCode = connection.getResponseCode();
			Logger.debug(TAG, "confirm-request Response Code: " + responseCode);
			// Only 200 counts as success; any other status, including other 2xx codes and
			// redirects, is a failure.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				Logger.debug(TAG, "confirm-request 请求成功！");
				success = true;
			} else {
				Logger.debug(TAG, "confirm-request 请求失败！");
				if (isReport) {
					reportFailure(reportCode, responseCode, -1 , null);
				}
			}
		} catch (Exception e) {
			if (isReport) {
				reportFailure(reportCode, -1, state, e.toString());
			}
			Logger.debug(TAG, "confirm-request exception: " + state + " " + e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return success;
	}

	public boolean clickRequest(int reportCode, String clickUrl, boolean isReport) {
		boolean isSuccess = false;
		for (int i = 0; i < 3; i++) {
			DeviceUtils.log(TAG, "第" + (i + 1) + "次进行事件请求 ");
			isSuccess = doClickRequest(reportCode, clickUrl, isReport);
			if (isSuccess) {
				break;
			}
		}

		return isSuccess;
	}
	
	private boolean doClickRequest(int reportCode, String clickUrl, boolean isReport) {
		boolean isSuccess = false;
		HttpGet httpGet = new HttpGet(clickUrl);
		httpGet.getParams().setParameter("http.connection.timeout", 15000);
		httpGet.getParams().setParameter("http.socket.timeout", 15000);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			DeviceUtils.log(TAG, "click event: " + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				isSuccess = true;
			} else {
				if (isReport) {
					reportFailure(reportCode, statusCode, -1, null);
				}
				
				// Aborting ends the request without reading the response body.
				httpGet.abort();
			}
		
		} catch (Exception e) {
			// The state is always sent as -1 here, since this path tracks no stages.
			if (isReport) {
				reportFailure(reportCode, -1, -1, e.toString());
			}
		}

		return isSuccess;
	}
	
	/**
	 * Sends the response code, state and exception text as three strings with reportCode as the
	 * source; e.g. a 404 gives "404", "-1" and null.
	 */
	private void reportFailure(int reportCode, int response, int state, String exception) {
		String[] texts = new String[] {response + "", state + "", exception};
		String source = reportCode + "";
		StatReporter.getInstance().reportTextsWithSource(397570, texts, source, false);
	}
	
}
