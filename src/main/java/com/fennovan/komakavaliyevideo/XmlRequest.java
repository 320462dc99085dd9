/*
 * Fetches a URL with HttpURLConnection and accepts only status 200. It reads the whole body into
 * memory before decoding it, and it logs any failure and turns it into null.
 */
package com.fennovan.komakavaliyevideo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET for the XML feed; call it off the main thread.
 */
public class XmlRequest {

    /**
     * Returns the body of the answer decoded as UTF-8, or null when the request fails or the
     * server answers with an error status.
     */
    public String XMLUrlHttpRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 seconds; a timeout throws, lands in the catch and gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request; any status other than 200, such as 204 or 404,
            // yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("XmlRequest", url + " answered " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after the whole body is buffered keeps intact any multi-byte UTF-8
            // character that a read splits across two buffers.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.w("XmlRequest", e);
            return null;
        } finally {
            // Runs on every path, including the early non-200 return and every exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
