/*
 * Gson reply with the base status fields and a port number. An absent socketPort parses as 0.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Port of the POS socket server; the host comes from AppConfig.
 */
public class SocketPort extends BaseAPIObject {

    @SerializedName("socketPort")
    private int socketPort;

    public int getSocketPort() {
        return socketPort;
    }
}
