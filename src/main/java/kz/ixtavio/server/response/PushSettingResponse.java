/*
 * Response to the push setting request. It adds a result string, read from the JSON key result, to
 * the status fields.
 */
package kz.ixtavio.server.response;

import com.google.gson.annotations.SerializedName;

public class PushSettingResponse extends BaseResponse {

    private static final long serialVersionUID = 5330515430618612958L;

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
