/*
 * List response that also carries a timestamp. The timestamp is read from the JSON key timestamp,
 * next to the data array inherited from ListItemsResponse.
 */
package kz.ixtavio.server.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferenceListResponse<Item extends Serializable> extends ListItemsResponse<Item> {

    private static final long serialVersionUID = 5052187312134102756L;

    @SerializedName("timestamp")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
