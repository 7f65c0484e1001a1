/*
 * Pairs a database file's bytes and name with the response fields held by BaseAPIObject.
 */
package com.cyvetec.iloyalty.pojo;

import java.util.Arrays;

public class DatabaseObject extends BaseAPIObject {
    private byte[] database;
    private String dbName;

    public DatabaseObject(int responseCode, String responseStatus, String msgcode, String message, byte[] database, String dbName) {
        super(responseCode, responseStatus, msgcode, message);
        this.database = database;
        this.dbName = dbName;
    }

    /**
     * For database content that does not come from an API reply, the response code is 0 and the
     * status, message code and message are null.
     */
    public DatabaseObject(byte[] database, String dbName) {
        super(0, null, null, null);
        this.database = database;
        this.dbName = dbName;
    }

    public byte[] getDatabase() {
        return database;
    }

    public void setDatabase(byte[] database) {
        this.database = database;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, so the output grows with the size of the database.
        return "DatabaseObject{" +
                "database=" + Arrays.toString(database) +
                ", dbName='" + dbName + '\'' +
                '}';
    }
}
