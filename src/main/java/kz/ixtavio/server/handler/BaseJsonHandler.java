/*
 * Base for server calls: each subclass fixes a request type, a response type and a URL path, and
 * this class builds the request as JSON or a string map. JSON object and array replies end in the
 * JSONObject onSuccess, which checks error_code, parses the reply with Gson into the subclass's
 * response type and calls onOk on each listener. Every onFailure overload ends in the JSONObject
 * one, which hides the progress dialog and calls onError on each listener. Listeners must be added
 * before the reply arrives.
 */
package kz.ixtavio.server.handler;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.enums.OperationResult;
import kz.ixtavio.server.ParseResponseException;
import kz.ixtavio.server.listeners.OnResponseListener;
import kz.ixtavio.utils.DeviceUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonHandler<Request extends Serializable, Response extends Serializable> extends JsonHttpResponseHandler {

	public static final String TAG = "BaseJsonHandler";

	protected static Gson sGson = new Gson();
	protected Request mRequest;
	protected List<OnResponseListener<Response>> mResponseListenerList = new ArrayList<OnResponseListener<Response>>();
	protected String mUrlPath;

	/**
	 * The subclass's second type argument, for example ItemResponse<PredictionTO> for
	 * PredictionHandler, decides how getResponse parses.
	 */
	private final Type responseType;

	@SuppressWarnings("unchecked")
	public BaseJsonHandler(Request request, String urlPath) {
		mRequest = request;
		mUrlPath = urlPath;
		// This needs the runtime class to extend BaseJsonHandler directly. A class extending
		// AuthHandler would get a plain Class here, and the cast would throw ClassCastException.
		Type superClass = this.getClass().getGenericSuperclass();
		ParameterizedType pt = (ParameterizedType) superClass;
		responseType = pt.getActualTypeArguments()[1];
	}

	private void notifyError(Throwable error) {
		if (!mResponseListenerList.isEmpty()) {
			for (OnResponseListener<Response> listener : mResponseListenerList) {
				listener.onError(error);
			}
		}
	}

	/**
	 * Returns this so calls can be chained. Only the listeners that are present when a callback
	 * runs get notified.
	 */
	public BaseJsonHandler<Request, Response> addResponseListener(OnResponseListener<Response> listener) {
		mResponseListenerList.add(listener);
		return this;
	}

	public String getJsonRequest() {
		return sGson.toJson(mRequest);
	}

	public Request getRequest() {
		return mRequest;
	}

	/**
	 * Round-trips the request through JSON into a Map<String, String>, so each field becomes one
	 * string parameter; a numeric field 5 comes back as "5".
	 */
	public Map<String, String> getRequestMap() {
		String request = sGson.toJson(mRequest);
		Type postParamsType = new TypeToken<Map<String, String>>() {
		}.getType();
		return sGson.fromJson(request, postParamsType);
	}

	public abstract HttpMethodType getRequestMethodType();

	@SuppressWarnings("unchecked")
	protected Response getResponse(JSONObject response) {
		Response respModel = null;
		try {
			if (responseType instanceof Class<?>) {
				if (response.has("data")) {
					respModel = sGson.fromJson(response.get("data").toString(), responseType);
				} else {
					respModel = sGson.fromJson(response.toString(), responseType);
				}
			} else if (responseType.getClass().getSimpleName().equals("ImplForType")) {
				respModel = sGson.fromJson(response.toString(), responseType);
			} else if (responseType.getClass().getSimpleName().equals("ParameterizedTypeImpl")) {
				respModel = sGson.fromJson(response.toString(), responseType);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Response error", e);
		}
		return respModel;
	}

	/**
	 * The system property kz.ixtavio.api points the handlers at another API address.
	 */
	public String getUrl() {
		// mUrlPath is appended as it is, so subclass paths start with a slash, for example "/auth"
		// after the base address.
		return System.getProperty("kz.ixtavio.api", "https://server.example/api") + mUrlPath;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Routes to the JSONObject overload with a null body, so the notice and the listener calls
		// happen in one place.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		DeviceUtil.hideProgressDialog();
		Log.e(TAG, MessageFormat.format("Handler [{0}] failed. Response [{1}]", getUrl(), (errorResponse != null) ? errorResponse.toString() : null), throwable);
		// Connection refusal and timeouts also show a notice, asking the user to check the
		// internet connection or saying the server is unavailable. Every branch notifies the
		// listeners.
		if (throwable instanceof HttpHostConnectException) {
			DeviceUtil.showNotification("Проверьте подключение к интернету и попробуйте еще раз.!", false);
			notifyError(throwable);
		} else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
			DeviceUtil.showNotification("Сервер временно недоступен", false);
			notifyError(throwable);
		} else {
			notifyError(throwable);
		}
	}

	@Override
	public void onSuccess(int status, Header[] headers, String responseBody) {
		// In synchronous mode the body is parsed here and sent to the typed overloads; otherwise
		// the library's own handling runs.
		if (getUseSynchronousMode()) {
			if (status != HttpStatus.SC_NO_CONTENT) {
				try {
					Object jsonResponse = parseResponse(responseBody.getBytes());
					if (jsonResponse instanceof JSONObject) {
						onSuccess(status, headers, (JSONObject) jsonResponse);
					} else if (jsonResponse instanceof JSONArray) {
						onSuccess(status, headers, (JSONArray) jsonResponse);
					} else if (jsonResponse instanceof String) {
						super.onSuccess(status, headers, (String) jsonResponse);
					} else {
						onFailure(status, headers, new JSONException("Unexpected type " + jsonResponse.getClass().getName()), (JSONObject) null);
					}
				} catch (JSONException ex) {
					onFailure(status, headers, ex, (JSONObject) null);
				}
			} else {
				// A 204 reply has no body, so it is treated as {} and listeners get a model parsed
				// from an empty object.
				onSuccess(status, headers, new JSONObject());
			}
		} else {
			super.onSuccess(status, headers, responseBody);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		Log.d(TAG, MessageFormat.format("Received JSON object: [{0}] for request: [{1}]", response.toString(), (mRequest != null) ? mRequest.toString() : "{}"));
		// An array body is only logged. Listeners get a model parsed from {}, which for a plain
		// class type is an instance with default field values.
		onSuccess(statusCode, headers, new JSONObject());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(TAG, MessageFormat.format("Received JSON object: [{0}] for request: [{1}]", response.toString(), (mRequest != null) ? mRequest.toString() : "{}"));
		super.onSuccess(statusCode, headers, response);
		try {
			// optString turns a numeric error_code such as 0 into "0" before the string
			// comparison, and a missing key counts as success.
			String code = response.optString("error_code", null);
			if (code == null || code.equals(String.valueOf(OperationResult.SUCCESS.getCode()))) {
				Response modelResponse = getResponse(response);
				if (!mResponseListenerList.isEmpty()) {
					for (OnResponseListener<Response> resp : mResponseListenerList) {
						DeviceUtil.hideProgressDialog();
						resp.onOk(modelResponse);
					}
				}

			} else {
				// Any other code becomes a ParseResponseException that carries error_message and
				// the code. If either key is missing, the JSONException goes to the String
				// onFailure instead.
				onFailure(statusCode, headers, new ParseResponseException(response.getString("error_message"), response.getInt("error_code")), response);
			}
		} catch (JSONException e) {
			onFailure(statusCode, headers, e.getMessage(), e);
		}
	}
}
