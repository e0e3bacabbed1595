// Stand-in for AllenVersionChecker's HttpRequestMethod (not served): how the version check sends
// its request parameters (GET as a query, POST as a form body).
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET, POST
}
