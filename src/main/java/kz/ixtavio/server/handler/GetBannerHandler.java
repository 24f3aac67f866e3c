/*
 * Fetches a banner from /getBanner with GET, and Gson reads the whole JSON object, not only its
 * "data" member, into an ItemResponse of BannerTO.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.dto.BannerTO;
import kz.ixtavio.server.request.EmptyRequest;
import kz.ixtavio.server.response.ItemResponse;

public class GetBannerHandler extends BaseJsonHandler<EmptyRequest, ItemResponse<BannerTO>> {

	public static final String METHOD_URL = "/getBanner";

	public GetBannerHandler(EmptyRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
