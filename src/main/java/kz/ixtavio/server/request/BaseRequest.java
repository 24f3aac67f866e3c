/*
 * Common base for request bodies: every subclass carries the session token under the JSON key sid.
 */
package kz.ixtavio.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kz.ixtavio.utils.DataUtil;

public abstract class BaseRequest implements Serializable  {

    private static final long serialVersionUID = -4118397885369867587L;

    @SerializedName("sid")
    private String sid = DataUtil.getSessionToken();

    protected BaseRequest() {
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
