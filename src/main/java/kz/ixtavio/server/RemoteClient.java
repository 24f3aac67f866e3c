/*
 * Holds one shared asynchronous client. request optionally shows the progress dialog, then issues
 * a GET to the handler's address with its request map as query parameters. The handler is also the
 * response handler, so it receives the reply on completion and is the one that hides the dialog.
 */
package kz.ixtavio.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import kz.ixtavio.server.handler.BaseJsonHandler;
import kz.ixtavio.utils.DeviceUtil;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends a handler's request to its address; the answer comes back through the handler.
 */
public class RemoteClient {

	/**
	 * One client for the whole process, so its settings and thread pool are shared by all
	 * requests.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request keeps its own context over the client's shared one, where requests made at
		 * once would take each other's connection and fail.
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// Wrapping the shared context gives a child that reads the parent's attributes but
			// keeps its own writes.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * A non-null context shows the progress dialog until the handler hides it.
	 */
	public static void request(Context context, BaseJsonHandler<?, ?> handler) {
		if (context != null) {
			DeviceUtil.showProgressDialog(context);
		}
		// Always a GET, whatever the handler; the map becomes query parameters.
		client.get(handler.getUrl(), new RequestParams(handler.getRequestMap()), handler);
	}
}
