/*
 * Response whose data key holds a single object of type Item. Item must be Serializable so that
 * the whole response stays Serializable.
 */
package kz.ixtavio.server.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemResponse<Item extends Serializable> extends BaseResponse {

    private static final long serialVersionUID = 5330515430618612958L;

    @SerializedName("data")
    private Item item;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
