// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.e;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of a request.
 */
public class f {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value});
    }

    /**
     * The body parameters as an application/x-www-form-urlencoded string (UTF-8).
     * A parameter whose value is null is left out.
     */
    public String getFormBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (String[] param : bodyParams) {
            if (param[1] == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param[0], "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return body.toString();
    }
}
