// Stand-in for AllenVersionChecker's HttpParams (not served): the parameters the version check
// sends to the update address, each value sent as its toString().
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
