/*
 * Enumerates intent sources: a native app, two link kinds, or NONE.
 */
package com.obnetor.lcok.android;

enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE;
}
