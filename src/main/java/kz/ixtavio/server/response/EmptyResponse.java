/*
 * Response that carries only the status fields of BaseResponse.
 */
package kz.ixtavio.server.response;

import java.text.MessageFormat;

public class EmptyResponse extends BaseResponse {

    private static final long serialVersionUID = -5995346551916210953L;

    @Override
    public String toString() {
        // Puts this class's own label in front of the code and message text from the base class.
        return MessageFormat.format("EmptyResponse <> => {0}",
                super.toString());
    }
}
