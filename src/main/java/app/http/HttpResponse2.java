package app.http;

/**
 * Status code and body text of one HttpGetRequest; the body is null when the connection gave no
 * stream.
 */
public class HttpResponse2 {

    private final int code;

    private final String body;

    public HttpResponse2(final int code, final String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
