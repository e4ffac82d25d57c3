/*
 * Sends a form-encoded POST and returns the whole reply as text, closing the connection however
 * the call ends.
 */
package com.galsano.tvremote.data;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class Webservice {

    /**
     * Posts the values as a form to url and returns the reply body. Errors are thrown to the
     * caller.
     */
    public static String Send_data(HashMap<String, String> values, String url) throws Exception {
        // Builds "k1=v1&k2=v2"; pair order follows the HashMap's iteration, which is unspecified.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // URLEncoder turns spaces into '+' and escapes '&' and '=', e.g. "a b&c" becomes
            // "a+b%26c".
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Without setDoOutput the connection does not permit writing a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // For an error status getInputStream throws, so the caller gets an exception rather
            // than the error body.
            try (InputStream in = connection.getInputStream()) {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                // "\\A" makes the whole stream one token; an empty body yields no token, hence "".
                return scanner.hasNext() ? scanner.next() : "";
            }
        } finally {
            connection.disconnect();
        }
    }
}
