// Stand-in for xUtils' HttpRequest (not served): only its HttpMethod, the method HttpUtils.send
// uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
