package com.lorleria.xigua.net;

/**
 * Receives the outcome of one ApiClient request, always on the main thread.
 */
public abstract class RequestCallback {

    /**
     * @param resultCode  1 success, 202 no (more) data, 0 cancelled by cancelRequests, -1 network,
     *                    HTTP or parse failure, any other value the server's own error code
     * @param requestCode the request code the call was made under (see ApiClient)
     * @param unused      always 0
     * @param object      the parsed and decoded response for 1 and 202, otherwise null
     */
    protected abstract void onRequest(int resultCode, int requestCode, int unused, Object object);
}
