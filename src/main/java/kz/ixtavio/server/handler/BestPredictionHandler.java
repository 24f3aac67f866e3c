/*
 * Fetches one prediction from /getGreateBet with GET. The response type is parameterized, so the
 * whole JSON object, not its "data" member, becomes the ItemResponse.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.server.request.EmptyRequest;
import kz.ixtavio.server.response.ItemResponse;

public class BestPredictionHandler extends BaseJsonHandler<EmptyRequest, ItemResponse<PredictionTO>> {

	public static final String METHOD_URL = "/getGreateBet";

	public BestPredictionHandler(EmptyRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}
}
