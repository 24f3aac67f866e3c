/*
 * Request body that identifies one prediction by its id, sent alongside the session token.
 */
package kz.ixtavio.server.request;

import com.google.gson.annotations.SerializedName;

import java.text.MessageFormat;

public class PredictionRequest extends BaseRequest {

    /**
     * Serialized under the JSON key betId, not predictionId.
     */
    @SerializedName("betId")
    private long predictionId;

    public PredictionRequest(final long predictionId) {
        this.predictionId = predictionId;
    }

    public long getPredictionId() {
        return predictionId;
    }

    public void setPredictionId(long predictionId) {
        this.predictionId = predictionId;
    }

    @Override
    public String toString() {
        // The id goes through MessageFormat number formatting, so 25000 appears as 25,000 under an
        // English locale.
        return MessageFormat.format("PredictionRequest<prediction id [{0}]>",
                predictionId);
    }
}
