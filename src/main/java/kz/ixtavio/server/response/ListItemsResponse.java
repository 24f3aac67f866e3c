/*
 * Response whose data key holds a JSON array, read into a list of Item.
 */
package kz.ixtavio.server.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListItemsResponse<Item extends Serializable> extends BaseResponse {

    private static final long serialVersionUID = 5052187312134102756L;

    @SerializedName("data")
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }
}
