/*
 * Single-method contract that formats contents according to an integer mode.
 */
package com.obnetor.lcok.android.encode;

interface Formatter {
    CharSequence format(CharSequence contents, int mode);
}
