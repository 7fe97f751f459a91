/*
 * Posts a map of fields as a URL-encoded body like a=1&b=2 over HttpURLConnection and reads the
 * reply as text. getPostDataString builds the body that sendPostRequest writes.
 */
package com.weldevio.morningmantra.LifeMantra;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends form-encoded POST requests. Callers run it off the main thread.
 */
public class RequestHandler {

    /**
     * Returns the response body, or "" when the request fails or the server does not answer 200,
     * so that callers reach their JSON error path.
     */
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // 15 seconds each for connecting and for waiting on data; a timeout lands in the catch
            // and yields the empty result.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // The body must be written before getResponseCode, which sends the request and waits
            // for the status.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String response;
                // readLine drops the line breaks, so a reply of several lines comes back joined
                // into one.
                while ((response = br.readLine()) != null) {
                    sb.append(response);
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Joins the pairs with & and encodes keys and values as UTF-8 form data, spaces as +, e.g.
     * {name=a b} gives name=a+b. Pair order follows HashMap iteration, not insertion.
     */
    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
