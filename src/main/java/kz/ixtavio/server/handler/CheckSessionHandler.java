/*
 * Checks the current session at /checkSession with GET and hands listeners a UserProfileResponse,
 * read from "data" when the reply has one.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.request.EmptyRequest;
import kz.ixtavio.server.response.UserProfileResponse;

public class CheckSessionHandler extends BaseJsonHandler<EmptyRequest, UserProfileResponse> {

	public static final String METHOD_URL = "/checkSession";

	public CheckSessionHandler(EmptyRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
