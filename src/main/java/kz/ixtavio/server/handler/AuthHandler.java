/*
 * Sends an AuthRequest to /auth with GET and hands listeners a UserProfileResponse, read from the
 * "data" member when the reply has one.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.request.AuthRequest;
import kz.ixtavio.server.response.UserProfileResponse;

public class AuthHandler extends BaseJsonHandler<AuthRequest, UserProfileResponse> {

	public static final String METHOD_URL = "/auth";

	public AuthHandler(AuthRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
