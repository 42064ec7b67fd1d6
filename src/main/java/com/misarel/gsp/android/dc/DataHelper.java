/*
 * Builds a form from the params, compresses it with zlib deflate, posts it with Content-Encoding
 * deflate and returns the response body decoded as UTF-8.
 */
package com.misarel.gsp.android.dc;

import com.misarel.gsp.android.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * Posts DC batches: the form body (values URL-encoded) is deflated before it is sent.
 */
public class DataHelper {

    /**
     * Returns the answer's body; a status outside 2xx throws IOException.
     */
    public static String respFromPostDeflate(String url, Map<String, String> params) throws IOException {
        // Only values are URL-encoded, so keys must already be form-safe; the field order is the
        // map's iteration order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(entry.getKey()).append('=').append(StringUtils.urlEnocdeUtf8(entry.getValue()));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        DeflaterOutputStream zip = new DeflaterOutputStream(deflated);
        zip.write(form.toString().getBytes("UTF-8"));
        // close finishes the deflate stream and writes its trailer; reading the bytes before this
        // would give a cut-off body.
        zip.close();
        byte[] body = deflated.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Encoding", "deflate");
        // The fixed length is the compressed size, so HttpURLConnection streams the body instead
        // of buffering it, and writing any other byte count fails.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();

        int responseCode = connection.getResponseCode();
        // Only statuses 200 to 299 pass; for example, a 500 throws before any body is read.
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            throw new IOException("Response status is " + responseCode + ", not correct");
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            answer.write(buf, 0, n);
        }
        in.close();
        return answer.toString("UTF-8");
    }
}
