/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection, returning response bodies as
 * strings or writing them to a file, plus a helper that turns query strings into maps. Each
 * request opens its own connection and rejects any status outside 200–299. String responses are
 * also rejected when their declared length is 10 MiB or more, and are then read by
 * getResponseString. The asynchronous POST runs the map-based POST inside an AsyncTask, and every
 * downloadFromUrl overload calls the four-argument version; no state is kept between calls.
 */
package com.misarel.gsp.android.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    /**
     * Called only from the plain copy loop, with the bytes written so far and the server's
     * Content-Length, which is -1 when that header is absent.
     */
    public interface ProgressListener {
        void update(long progress, long total);
    }

    /**
     * Reads the whole stream as UTF-8 and joins the lines with their line breaks dropped, so
     * "a\nb" becomes "ab"; any exception is caught, and the method then returns null.
     */
    private static String getResponseString(InputStream inputStream) {
    	String result = null;
    	try{
    		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
    		StringBuilder stringBuilder = new StringBuilder();
    		String line;
    		while ((line = in.readLine()) != null) {
    			stringBuilder.append(line);
    		}
    		inputStream.close();
    		result = stringBuilder.toString();
    	}catch (Exception e){
    		
    	}
    	return result;
    }

    /**
     * Returns the body of a GET request as a string, or null if reading the body fails after the
     * status and length checks pass.
     */
    public static String stringFromUrl(String url) throws IOException {
        URL connectionUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) connectionUrl.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        int responseCode = connection.getResponseCode();
        // HTTP_OK is 200 and HTTP_MULT_CHOICE is 300, so only 2xx codes get through; for example,
        // 204 passes and 304 throws.
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
        	throw new IOException("Response status is " + responseCode + ", not correct");
        }
        // 10 * 1024 * 1024 is 10,485,760 bytes; getContentLength returns -1 when the length is
        // unknown, so such responses pass this check.
        if (connection.getContentLength() >= (10 * 1024 * 1024)) {
            throw new IOException("Response Content-Length too long");
        }
        InputStream inputStream = connection.getInputStream();
		String result = getResponseString(inputStream);
		Log.i("HttpUtils", "url:" + url + ",result:" + result);
		return result;
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's iteration order, and sends
     * them as the body; for example, {a=1, b=2} gives "a=1&b=2" if a comes first. Keys and values
     * are written as given, without URL encoding.
     */
    public static String stringFromPost(String url, Map<String, String> postParams) throws IOException {
        StringBuilder postData = new StringBuilder();
        for (String key : postParams.keySet()) {
        	if (postData.length() != 0) {
        		postData.append("&");
        	}
            postData.append(key).append("=").append(postParams.get(key));
        }
        String content = postData.toString();
        
        URL connectionUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) connectionUrl.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", "AHC");
        // Closing the writer flushes the UTF-8 body to the server before the response code is
        // read.
        connection.connect();
        BufferedWriter buffWriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
        buffWriter.write(content);
        buffWriter.close();

        int responseCode = connection.getResponseCode();
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
        	throw new IOException("Response status is " + responseCode + ", not correct");
        }
        if (connection.getContentLength() >= (10 * 1024 * 1024)) {
            throw new IOException("Response Content-Length too long");
        }
        InputStream inputStream = connection.getInputStream();
        
		String result = getResponseString(inputStream);
		Log.i("HttpUtils", "url:" + url + ",request data:" + content + ",result:" + result);
		return result;
    }

    /**
     * Sends content as the raw body, encoded with the platform default charset by getBytes.
     */
    public static String stringFromPost(String url, String content) throws IOException {
        URL connectionUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) connectionUrl.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", "AHC");
    	byte[] bytes = content.getBytes();
        // getOutputStream opens the connection itself, so the connect call that follows has no
        // further effect.
        connection.getOutputStream().write(bytes);
        connection.connect();

        int responseCode = connection.getResponseCode();
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
        	throw new IOException("Response status is " + responseCode + ", not correct");
        }
        if (connection.getContentLength() >= (10 * 1024 * 1024)) {
            throw new IOException("Response Content-Length too long");
        }
        InputStream inputStream = connection.getInputStream();
        
		String result = getResponseString(inputStream);
		Log.i("HttpUtils", "url:" + url + ", request content:" + content + ",result:" + result);
		return result;
    }

	/**
	 * The result and any exception are only logged, and nothing is returned to the caller.
	 */
	public static void stringAysnFromPost(final String url , final Map<String, String> postParams){
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
				try{
					String result = stringFromPost(url, postParams);
					Log.d("stringAysnFromPost" , "url=" + url + ",postParams=" + postParams + ",stringAysnFromPost result=" + result);
				}
				catch(Exception e){
					Log.e("stringAysnFromPost", "Unable to send register track to ", e);
				}
				return null;
            }
		};
		// ContextUtils.executeTask receives the task together with an empty argument array.
		ContextUtils.executeTask(task, new Void[0]);
	}

	public static long downloadFromUrl(String url, String filePath) throws IOException {
    	return downloadFromUrl(url, filePath, false, null);
    }
    
    public static long downloadFromUrl(String url, String filePath, ProgressListener progressListener) throws IOException {
    	return downloadFromUrl(url, filePath, false, progressListener);
    }

	public static long downloadFromUrl(String url, String filePath, boolean useZip) throws IOException {
    	return downloadFromUrl(url, filePath, useZip, null);
    }

    /**
     * Streams the response into filePath and returns the server's Content-Length; that value is -1
     * when unknown and, for a gzip response, it is the compressed size rather than the number of
     * bytes written.
     */
    public static long downloadFromUrl(String url, String filePath, boolean useZip, ProgressListener progressListener) throws IOException {
    	URL connectionUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) connectionUrl.openConnection();
        connection.setRequestMethod("GET");
        // Gzip is only requested here; whether the body is decompressed depends on the
        // Content-Encoding the server sends back.
        if (useZip) {
        	connection.setRequestProperty("Accept-Encoding", "gzip");
        }
        connection.connect();

        int responseCode = connection.getResponseCode();
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
        	throw new IOException("Response status is " + responseCode + ", not correct");
        }

		InputStream inputStream = connection.getInputStream();
        // The file is created or truncated before any bytes are copied.
        FileOutputStream fout = new FileOutputStream(filePath);
        boolean finishCopy=false;
        if (useZip) {
        	String contentEncoding = connection.getContentEncoding();
        	// Only an explicit gzip encoding takes this path, and this path never calls the
        	// progress listener.
        	if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
        		finishCopy=true;
        		GZIPInputStream gzstream = new GZIPInputStream(inputStream);
        		byte[] buf = new byte[4096];
        		int length;
	            while ((length = gzstream.read(buf)) > 0) {
	                fout.write(buf, 0, length);
	            }
			    gzstream.close();
        		inputStream.close();
        	}
        }
        
        // Plain copy when the response was not gzip-encoded
        if(!finishCopy){
        	byte[] buf = new byte[4096];
        	int bufsize = 0;
        	long progress = 0;
        	// progress adds up the bytes written; for example, reads of 4096, 4096 and 1000 bytes
        	// report 4096, 8192 and 9192 against the same total.
        	while ((bufsize = inputStream.read(buf)) != -1) {
        		fout.write(buf, 0, bufsize);
        		progress += bufsize;
        		if (progressListener != null ) {
        			progressListener.update(progress, connection.getContentLength());
        		}
        	}
        }
	    fout.close();
	    return connection.getContentLength();
    }
    
    /**
     * Splits on & and then on =, and decodes each key and value with StringUtils.urlDecodeUtf8;
     * "a=1&b" yields a→"1" and b→"". Null input returns null.
     */
    public static Map<String, String> parseQuery(String query) {
        if (query == null) return null;
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>(params.length);
        for (String param : params) {
            // Only the text before a second = is kept, so "k=x=y" maps k to "x"; when a key
            // repeats, its last value wins.
            String[] keyAndValue = param.split("=");
            String name = StringUtils.urlDecodeUtf8(keyAndValue[0]);
            String value = keyAndValue.length > 1 ? StringUtils.urlDecodeUtf8(keyAndValue[1]) : "";
            map.put(name, value);
        }
        return map;
    }
}
