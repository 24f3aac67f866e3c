/*
 * Sends a PushRegistrationRequest to /registerAbonent with GET and hands listeners the
 * PushSettingResponse, the same reply type that PushSettingHandler uses.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.request.PushRegistrationRequest;
import kz.ixtavio.server.response.PushSettingResponse;

public class DevicePushRegisterHandler extends BaseJsonHandler<PushRegistrationRequest, PushSettingResponse> {

	public static final String METHOD_URL = "/registerAbonent";

	public DevicePushRegisterHandler(PushRegistrationRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
