/*
 * Parses a server answer body into a JSON object. A body that is not a JSON object throws
 * JSONException.
 */
package com.lanrevan.core.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public static ParsedResponse parse(String body) throws JSONException {
        return new ParsedResponse(body);
    }

    /**
     * The server's JSON answer, read with getString and getInt.
     */
    public static class ParsedResponse extends JSONObject {
        ParsedResponse(String body) throws JSONException {
            super(body);
        }
    }
}
