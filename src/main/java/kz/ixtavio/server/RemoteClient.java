package kz.ixtavio.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import kz.ixtavio.server.handler.BaseJsonHandler;
import kz.ixtavio.utils.DeviceUtil;

/**
 * Sends a handler's request to its address; the answer comes back through the handler.
 */
public class RemoteClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * A non-null context shows the progress dialog until the handler hides it.
	 */
	public static void request(Context context, BaseJsonHandler<?, ?> handler) {
		if (context != null) {
			DeviceUtil.showProgressDialog(context);
		}
		client.get(handler.getUrl(), new RequestParams(handler.getRequestMap()), handler);
	}
}
