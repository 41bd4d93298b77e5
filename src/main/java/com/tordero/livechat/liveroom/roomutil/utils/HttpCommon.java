/*
 * Defines shared millisecond timeouts, a default text encoding and buffer sizes for abstract
 * Runnable subclasses, which must supply run().
 */
package com.tordero.livechat.liveroom.roomutil.utils;

public abstract class HttpCommon implements Runnable {

    public static final int TIMEOUT_SHORT = 1000 * 10;
    public static final int TIMEOUT = 1000 * 30;

    /**
     * Per-network timeouts in milliseconds, e.g. 1000 * 8 = 8,000 ms.
     */
    public static final int TIMEOUT_WIFI_4G = 1000 * 8;
    public static final int TIMEOUT_3G = 1000 * 10;
    public static final int TIMEOUT_2G = 1000 * 30;

    protected String mEncoding = "UTF-8";

    protected static final int BUFFERED_READER_SIZE = 1024 * 8;

    /** A reasonable buffer size for socket */
    protected static final int SOCKET_BUFFER_SIZE = 1024 * 2;

    public HttpCommon() {
        super();
    }

}
