/*
 * Builds an HTTPS GET request from a base URL, a parameter map and optional headers, sends it, and
 * returns the status code and body text as an HttpResponse2. buildQuery and appendQuery
 * form-encode the parameters and attach them to the URL. execute then applies the headers
 * collected by addHeader, connects and reads the body as UTF-8 through readStream. Each execute
 * call opens and closes its own connection, so a header takes effect only if addHeader is called
 * before execute.
 */
package app.http;

import com.cyvetec.iloyalty.util.LogController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;

    private final Map<String, String> params;

    private final Map<String, String> headers;

    /**
     * The params map is stored by reference, so entries the caller changes before execute still
     * show up in the query. Headers always start empty.
     */
    public HttpGetRequest(final String url, final Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<String, String>();
    }

    /**
     * A null value is encoded as an empty string, so a pair with a null value becomes "a=". Every
     * Java platform supports UTF-8, so the checked exception is rethrown unchecked.
     */
    private static String encodeValue(final String value) {
        try {
            return URLEncoder.encode(value != null ? value : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keys are appended as given and values are form-encoded. The first pair is written outside
     * the loop so no leading "&" appears, and pair order follows the map's iteration order.
     * Example: {q: "a b"} gives "q=a+b".
     */
    private String buildQuery(final Map<String, String> params) {
        final StringBuilder builder = new StringBuilder();

        final Iterator<Map.Entry<String, String>> iterator = params.entrySet()
                .iterator();

        if (!iterator.hasNext()) {
            return "";
        }

        Map.Entry<String, String> pair = iterator.next();
        builder.append(pair.getKey()).append(
                "=" + encodeValue(pair.getValue()));

        while (iterator.hasNext()) {
            pair = iterator.next();
            builder.append("&").append(pair.getKey())
                    .append("=" + encodeValue(pair.getValue()));
        }

        return builder.toString();
    }

    private String appendQuery(final String url, final Map<String, String> params) {
        final String query = this.buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }

        final StringBuilder sb = new StringBuilder();
        if (!url.contains("?")) {
            sb.append(url).append("?").append(query);
        } else {
            sb.append(url);

            if (!url.endsWith("&")) {
                sb.append("&");
            }

            sb.append(query);
        }

        return sb.toString();
    }

    /**
     * Reads in 8192-char chunks until read returns -1, always decoding as UTF-8. The reader is not
     * closed here; execute closes the underlying stream.
     */
    private String readStream(InputStream stream) throws IOException {
        final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

        final char[] buffer = new char[8192];
        final StringBuilder result = new StringBuilder();
        int count;

        while ((count = reader.read(buffer)) != -1) {
            result.append(buffer, 0, count);
        }

        return result.toString();
    }


    public HttpResponse2 execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream inputStream = null;

        try {
            final String finalURL = this.appendQuery(this.url, this.params);
            LogController.log("GET Request URL: " + finalURL);
            // The cast requires an https URL.
            connection = (HttpsURLConnection) new URL(finalURL).openConnection();
            // Both timeouts are in milliseconds.
            connection.setReadTimeout(10000); //10 seconds
            connection.setConnectTimeout(10000); //10 seconds
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.connect();
            // getResponseCode sends the request and reads the status line. For error status codes
            // getInputStream throws IOException, so those responses leave execute as an exception
            // rather than as an HttpResponse2.
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();

            final String streamString;
            if (inputStream != null) {
                streamString = this.readStream(inputStream);
            } else {
                streamString = null;
            }

            final HttpResponse2 response = new HttpResponse2(responseCode, streamString);
            return response;

        } finally {
            // Runs on both success and failure, so the stream and the connection are released on
            // every path.
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns this so calls can be chained. A repeated header name replaces the earlier value.
     */
    public HttpGetRequest addHeader(final String header, final String value) {
        this.headers.put(header, value);

        return this;
    }

}
