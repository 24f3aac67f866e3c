/*
 * Request body for the experts list, adding a timestamp to the inherited session token.
 */
package kz.ixtavio.server.request;

import com.google.gson.annotations.SerializedName;

import java.text.MessageFormat;

public class ExpertsRequest extends BaseRequest {

    private static final long serialVersionUID = 8993291843494111621L;

    @SerializedName("timestamp")
    private long timestamp;

    public ExpertsRequest(final long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // MessageFormat formats the long with locale grouping, so 1234567 prints as 1,234,567
        // under an English locale.
        return MessageFormat.format("ExpertsRequest <timestamp [{0}]>",
                timestamp);
    }
}
