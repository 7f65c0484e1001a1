/*
 * Wraps a database download as a Volley request whose parsed result pairs the raw response bytes
 * with the database name given at construction.
 */
package com.cyvetec.iloyalty.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.cyvetec.iloyalty.pojo.DatabaseObject;
import com.galriro.library.RequestProgressListener;
import com.galriro.library.request.AndroidRequest;

public class DownloadDatabaseRequest extends AndroidRequest<DatabaseObject> {

    private String dbName;

    public DownloadDatabaseRequest(int method, String url, Response.ErrorListener errorListener, String dbName) {
        // No parsing happens here beyond wrapping, so any body the server sends, including an
        // empty one, becomes a DatabaseObject.
        super(method, url, null, errorListener);
        this.dbName = dbName;
    }

    @Override
    protected Response<DatabaseObject> parseNetworkResponse(NetworkResponse response) {
        // The null cache entry means Volley stores nothing for this response.
        return Response.success(new DatabaseObject(response.data, dbName), null);
    }

    public DownloadDatabaseRequest(int method, String url, Response.ErrorListener errorListener,
                                   RequestProgressListener requestProgressListener,
                                   String dbName) {
        // Same as the other constructor, plus a progress listener passed to the base request.
        super(method, url, null, errorListener, requestProgressListener);
        this.dbName = dbName;
    }
}
