/*
 * Request body for a list of predictions, sent next to the session token. It holds a timestamp, an
 * expert id and a flag that chooses archived or latest entries, each under its own JSON key.
 */
package kz.ixtavio.server.request;

import com.google.gson.annotations.SerializedName;

import java.text.MessageFormat;

public class PredictionsRequest extends BaseRequest {

    private static final long serialVersionUID = -6910258693192033840L;

    /**
     * The constructor does not set this, so it stays 0 until setExpertId is called.
     */
    @SerializedName("expert_id")
    private long expertId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("history")
    private int history;//1: Get archive predictions, 0: Get last predictions

    public PredictionsRequest(long timestamp,
                              boolean isOldDataLoading) {
        this.timestamp = timestamp;
        // Maps the boolean onto the integer the JSON field expects: true gives 1 (archive) and
        // false gives 0 (latest).
        this.history = isOldDataLoading ? 1 : 0;
    }

    public long getExpertId() {
        return expertId;
    }

    public int getHistory() {
        return history;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return MessageFormat.format("PredictionListRequest<" +
                        "expertId [{0}], timestamp[{1}], load old [{2}]>",
                expertId, timestamp, history);
    }
}
