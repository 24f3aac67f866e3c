/*
 * Fetches the expert list from /getExpertsList with GET, and Gson reads the whole JSON object into
 * a ReferenceListResponse of ExpertTO items.
 */
package kz.ixtavio.server.handler;

import kz.ixtavio.enums.HttpMethodType;
import kz.ixtavio.server.dto.ExpertTO;
import kz.ixtavio.server.request.ExpertsRequest;
import kz.ixtavio.server.response.ReferenceListResponse;

public class ExpertReferenceHandler extends BaseJsonHandler<ExpertsRequest, ReferenceListResponse<ExpertTO>> {

	public static final String METHOD_URL = "/getExpertsList";

	public ExpertReferenceHandler(ExpertsRequest request) {
		super(request, METHOD_URL);
	}

	@Override
	public HttpMethodType getRequestMethodType() {
		return HttpMethodType.GET;
	}

}
