/*
 * Sends one JSON body by HTTP POST and reads the whole text answer, giving an empty string for any
 * non-200 status.
 */
package com.testin.agent.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads to the crash server.
 */
class Uploader {
    /**
     * POSTs the body to the URL, with the type as a query parameter, and returns the server's
     * answer; "" when there is none.
     */
    String post(String url, String body, String type, int timeout) throws IOException {
        // The type is URL-encoded so characters such as spaces or "&" cannot break the query
        // string.
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "?type=" + URLEncoder.encode(type, "UTF-8"))
                .openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Reading the status sends the request; a failed upload and an empty successful answer
            // both come back as "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            StringBuilder answer = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // Lines are joined without separators, so a multi-line answer loses its line breaks.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                answer.append(line);
            }
            reader.close();
            return answer.toString();
        } finally {
            // Runs on every path, including when an IOException propagates to the caller.
            conn.disconnect();
        }
    }
}
