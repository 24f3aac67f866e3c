/*
 * Fetches predictions from /getBetsList with GET using a BaseRequest, and Gson reads the whole
 * JSON object into a ListItemsResponse of PredictionTO.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.server.request.BaseRequest;
import kz.ixtavio.server.response.ListItemsResponse;

public class PredictionListHandler extends BaseJsonHandler<BaseRequest, ListItemsResponse<PredictionTO>> {

	public static final String METHOD_URL = "/getBetsList";

	public PredictionListHandler(BaseRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
