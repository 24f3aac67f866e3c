/*
 * Sends a PushSettingRequest to /setPush with GET and hands listeners the resulting
 * PushSettingResponse, read from "data" when the reply has one.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.request.PushSettingRequest;
import kz.ixtavio.server.response.PushSettingResponse;

public class PushSettingHandler extends BaseJsonHandler<PushSettingRequest, PushSettingResponse> {

	public static final String METHOD_URL = "/setPush";

	public PushSettingHandler(PushSettingRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
