/*
 * Request with no fields of its own; it sends only the session token.
 */
package kz.ixtavio.server.request;

import kz.ixtavio.utils.DataUtil;

public class EmptyRequest extends BaseRequest {

    private static final long serialVersionUID = 1920717760599575533L;

    public EmptyRequest() {
        // Reads the token again after the field initializer in BaseRequest has already set it
        // once.
        setSid(DataUtil.getSessionToken());
    }

    @Override
    public String toString() {
        return "EmptyRequest <>";
    }
}
