/*
 * Builds JSON event and metric records and POSTs them to an event or metrics gateway URL on a
 * background AsyncTask, sending the capability token as a header. Any non-200 answer is turned
 * into an ErrorInfo and delivered to each registered listener. Delivery goes through the Handler
 * stored with that listener, so callbacks run on the looper of the thread that registered it. The
 * token field is read when a request runs, so updateCapabilityToken also affects posts that are
 * queued but not yet started.
 */
package com.twilio.client.impl.analytics;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.twilio.client.Twilio;
import com.twilio.client.impl.logging.Logger;
import com.twilio.client.impl.net.HttpHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EventPublisher {
	/**
	 * Receives the HTTP status code and a message for each failed publish.
	 */
	public static interface EventPublisherListener {
		void onError(ErrorInfo errorInfo);
	}

	private static final String TAG = EventPublisher.class.getSimpleName();
	private static final Logger logger = Logger
			.getLogger(EventPublisher.class);

	private String publisherName;
	private String token;
	private String twilioProdSdkiMetricsGatewayURL;
	private String twilioProdSdkiEventGatewayURL;

	/**
	 * Holds only the most recently started task, because each publish call replaces it.
	 */
	private AsyncTask<Void, Void, Void> pushMetrics;

	/**
	 * Listener to delivery-handler map; it is synchronized because the background task iterates it
	 * while callers add and remove entries. Adding the same listener twice keeps one entry, with
	 * the handler from the latest call.
	 */
	private Map<EventPublisherListener, Handler> listenerMap = Collections.synchronizedMap(new HashMap<EventPublisherListener, Handler>());

	public EventPublisher(String publisherName, String token) {
		if (token == null) {
			throw new NullPointerException("token must not be null.");
		}
		if (publisherName == null) {
			throw new NullPointerException("publisherName must not be null.");
		}
		this.token = token;
		this.publisherName = publisherName;
		// Gateway URLs come from shared constants here; the other constructor takes them from
		// options instead.
		this.twilioProdSdkiMetricsGatewayURL = com.twilio.client.impl.Constants.getKeyKibanaMetricsHostUrl();
		this.twilioProdSdkiEventGatewayURL = com.twilio.client.impl.Constants.getKeyKibanaEventGatewayHostUrl();
	}

	public EventPublisher(String publisherName, String token,
			HashMap<String, String> options) {
		if (token == null) {
			throw new NullPointerException("token must not be null.");
		}
		if (publisherName == null) {
			throw new NullPointerException("publisherName must not be null.");
		}
		if (options == null) {
			throw new NullPointerException("options must not be null.");
		}
		this.token = token;
		this.publisherName = publisherName;
		// Each gateway URL is set only when its option key is present; a missing key leaves that
		// field null.
		if (options.containsKey("event-host")) {
			twilioProdSdkiEventGatewayURL = options.get("event-host");
		}
		if (options.containsKey("metrics-host")) {
			twilioProdSdkiMetricsGatewayURL = options.get("metrics-host");
		}
	}

	public void addListener(EventPublisherListener listener) {
		// The handler is captured at registration time, so onError later runs on this caller's
		// looper thread.
		Handler currentHandler = setupListenerHandler();
		listenerMap.put(listener, currentHandler);
	}

	public void removeListener(RTCMonitor.Listener listener) {
		if (listenerMap != null) {
			listenerMap.remove(listener);
		}
	}

	public void updateCapabilityToken(String token) {
		this.token = token;
	}

	public void publishMetrics(java.lang.String sdkVersion,
			java.lang.String metrics, org.json.JSONArray sampleList)
			throws Exception {
		// The sample list becomes the payload: eventName is the metrics name, groupName is the SDK
		// version, and the level is fixed at INFO.
		MetricEvent metric = new MetricEvent.Builder()
				.productName(this.publisherName).eventName(metrics)
				.groupName(sdkVersion).level(Constants.SeverityLevel.INFO)
				.payLoadType("application/json").payLoad(sampleList).build();
		if (metric != null) {
			publish(metric.toJSONObject().toString(),
					twilioProdSdkiMetricsGatewayURL);
		}
	}

	public void publish(Constants.SeverityLevel level, java.lang.String groupName,
			java.lang.String name, org.json.JSONObject payloadData)
			throws Exception {
		// Same shape as a metric record, but the caller picks the level and the record goes to the
		// event gateway.
		publish(new Event.Builder().productName(publisherName).eventName(name)
				.groupName(groupName).level(level)
				.payLoadType("application/json").payLoad(payloadData).build()
				.toJSONObject().toString(), twilioProdSdkiEventGatewayURL);
	}

	/**
	 * Returns at once; all network work happens on the AsyncTask, so failures are never thrown to
	 * the caller, only logged or passed to listeners.
	 */
	private void publish(final String eventData, final String hostURL) {
		logger.d("Start publishing events to : " + hostURL + "\n" + eventData);

		List<Proxy> proxies = null;
		Proxy finalProxy = null;
		// The proxy is picked on the calling thread; only the first entry from the default
		// ProxySelector is used, and an empty list means a plain connection.
		if (Twilio.useHttpProxy) {
			proxies = ProxySelector.getDefault().select(URI.create(hostURL));
			if (proxies.size() >= 1) {
				finalProxy = proxies.get(0);
			}
		}

		// A final copy is needed so the anonymous task can capture it.
		final Proxy proxy = finalProxy;
		pushMetrics = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {

				// API 9 and later use HttpURLConnection; older versions fall back to the Apache
				// HttpClient branch.
				if (Build.VERSION.SDK_INT >= 9) {
					HttpURLConnection conn = null;
					try {
						URL url = new URL(hostURL);

						if (proxy != null) {
							conn = (HttpURLConnection) url
									.openConnection(proxy);
						} else {
							conn = (HttpURLConnection) url.openConnection();
						}

						// Without doOutput the request body could not be written through
						// getOutputStream.
						conn.setDoOutput(true);
						conn.setDoInput(true);

						conn.setRequestProperty("Content-Type",
								"application/json");
						conn.setRequestProperty("Accept", "application/json");

						conn.setRequestProperty("X-Twilio-Token", token);
						conn.setRequestMethod("POST");

						OutputStreamWriter wr = new OutputStreamWriter(conn
								.getOutputStream());
						wr.write(eventData);
						wr.flush();
						wr.close();

						// get the response code and response message from the
						// server.
						int responseCode = conn.getResponseCode();
						String responseMessage = conn.getResponseMessage();
						// On failure the error body is read only for the log; listeners get the
						// status line's reason phrase, so a 401 yields ErrorInfo(401, the server's
						// reason text).
						if (responseCode != 200) {
							String errorMessage = "";
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(conn.getErrorStream()));
							StringBuilder sb = new StringBuilder();
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line + "\n");
							}
							errorMessage = sb.toString();
							reader.close();
							logger.d("Response: " + responseCode + " - "
									+ responseMessage + "-" + errorMessage);
							notifyListeners(responseCode, responseMessage);
						} else {
							logger.d("Response: " + responseCode + " - "
									+ responseMessage);
						}
					} catch (Exception e) {
						// Connection or I/O exceptions are only logged; listeners are not told
						// about them.
						String logMessage = " " + e.toString();
						Log.e(TAG, logMessage);
						logger.e(e.toString());
					} finally {
						if (conn != null) {
							// Disconnecting in finally releases the connection on success, on an
							// error status and on an exception.
							conn.disconnect();
						}
					}
				} else {
					HttpClient defHttpclient = HttpHelper.getDefaultHttpClient();

					// Set proxy in HttpClient
					if (proxy != null) {
						defHttpclient
								.getParams()
								.setParameter("http.route.default-proxy", proxy);
					}

					org.apache.http.client.methods.HttpPost postRequest = new org.apache.http.client.methods.HttpPost(
							hostURL);
					// Unlike the other branch, no Accept header is sent here.
					postRequest.addHeader("Content-Type", "application/json");
					postRequest.addHeader("X-Twilio-Token", token);
					try {
						org.apache.http.entity.StringEntity input = new org.apache.http.entity.StringEntity(
								eventData);
						postRequest.setEntity(input);

						HttpResponse responseGet = defHttpclient
								.execute(postRequest);
						// The body is read whether or not the call succeeded; on failure it, not a
						// reason phrase, becomes the listener message.
						String response = responseGet.getEntity() == null ? null
								: org.apache.http.util.EntityUtils.toString(responseGet.getEntity());
						if (responseGet.getStatusLine().getStatusCode() == 200) {
							logger.d("Response: " + responseGet.getStatusLine().getStatusCode() + " - "
									+ response);

						} else {
							logger.d("Response: " + responseGet.getStatusLine().getStatusCode() + " - "
									+ response);

							notifyListeners(responseGet.getStatusLine().getStatusCode(), response);
						}

					} catch (Exception e) {
						// As in the other branch, exceptions reach only the log.
						Log.e(TAG, e.toString());
					}
				}
				return null;
			}

		};
		// From API 11 the thread-pool executor lets several publishes run in parallel instead of
		// queuing on the default serial executor.
		if (Build.VERSION.SDK_INT >= 11) {
			pushMetrics.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			pushMetrics.execute();
		}
	}

	private Handler setupListenerHandler() {
		Handler handler;
		Looper looper;
		// Prefers the current thread's looper and falls back to the main looper; it throws only if
		// neither exists.
		if ((looper = Looper.myLooper()) != null) {
			handler = new Handler(looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			handler = new Handler(looper);
		} else {
			throw new IllegalArgumentException(
					"EventPublisherListener must have a Looper.");
		}

		return handler;
	}

	/**
	 * Called on the background thread; each callback is posted to its listener's handler rather
	 * than run here.
	 */
	private void notifyListeners(final int errorCode, final String errorMessage) {
		// Iterating a synchronized map needs a lock on the map itself, or a concurrent add or
		// remove could break the loop.
		synchronized (listenerMap) {
			for (Map.Entry<EventPublisherListener, Handler> entry : listenerMap
					.entrySet()) {
				final EventPublisherListener listener = entry.getKey();
				Handler handler = entry.getValue();
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onError(new ErrorInfo(errorCode,
										errorMessage));
							}
						}
					});
				}
			}
		}
	}
}
