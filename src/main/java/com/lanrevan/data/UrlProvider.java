/*
 * Builds each endpoint by appending a fixed path to server: a server value of X gives X/status.
 * Until Client.init sets server, every address begins with "null".
 */
package com.lanrevan.data;

/**
 * The payment server's addresses.
 */
public class UrlProvider {
    /**
     * The server, from the lanrevan_server setting that Client.init reads.
     */
    public static String server;

    public static String getStatusUrl() {
        return server + "/status";
    }

    public static String getPaymentQueryUrl() {
        return server + "/query";
    }

    public static String getCardUrl() {
        return server + "/card";
    }

    /**
     * The page that hands a wallet payment over to the wallet.
     */
    public static String getWalletUrl() {
        return server + "/wallet";
    }
}
