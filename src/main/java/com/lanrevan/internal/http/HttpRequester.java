/*
 * Sends a GET with the given parameters encoded as the query and returns the whole body as one
 * string. Network failures and answers other than 200 become a PayException with code ERROR.
 */
package com.lanrevan.internal.http;

import android.content.Context;
import android.net.Uri;

import com.lanrevan.data.ResultCodes;
import com.lanrevan.internal.exception.PayException;
import com.lanrevan.internal.log.PayLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class HttpRequester {
    public static class Response {
        private final String body;

        Response(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * GETs url with params (nulls left out) as its query; info, the signed text, is logged. No
     * answer or an HTTP status other than 200 throws a PayException with code ERROR.
     */
    public static Response request(Context context, String url, String info, Map<String, Object> params)
            throws PayException {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        // Values are sent as their toString. For params a=1 and b=null, the query is ?a=1.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                uri.appendQueryParameter(param.getKey(), param.getValue().toString());
            }
        }
        PayLogger.debug("request " + uri + " signed " + info);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            // Ten seconds for connecting and ten for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Thrown inside the try but not an IOException, so it leaves the method as it is,
                // without passing through the catch below.
                throw new PayException(ResultCodes.ERROR, "HTTP " + connection.getResponseCode());
            }
            // The \A delimiter makes the whole stream a single token. An empty body has no token
            // and gives "".
            try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new Response(body.hasNext() ? body.next() : "");
            }
        } catch (IOException e) {
            throw new PayException(ResultCodes.ERROR, e.getMessage());
        }
    }
}
