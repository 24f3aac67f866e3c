/*
 * Sends a PredictionRequest to /getBet with GET, and Gson reads the whole JSON reply into an
 * ItemResponse holding one PredictionTO.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.server.request.PredictionRequest;
import kz.ixtavio.server.response.ItemResponse;

public class PredictionHandler extends BaseJsonHandler<PredictionRequest, ItemResponse<PredictionTO>> {

	public static final String METHOD_URL = "/getBet";

	public PredictionHandler(PredictionRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
