/*
 * Common base for server responses, holding the error code and message that every reply maps from
 * error_code and error_message.
 */
package kz.ixtavio.server.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.MessageFormat;

import kz.ixtavio.enums.OperationResult;

public abstract class BaseResponse implements Serializable {

    private static final long serialVersionUID = 5719418018461454495L;

    @SerializedName("error_code")
    private int errorCode = OperationResult.SUCCESS.getCode();

    @SerializedName("error_message")
    private String errorMessage = OperationResult.SUCCESS.getMessage();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return MessageFormat.format("BaseResponse <" +
                        "code: [{0}], msg: [{1}]>",
                errorCode, errorMessage);
    }
}
