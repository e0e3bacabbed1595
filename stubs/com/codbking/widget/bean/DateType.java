// Stand-in for codbking's DateType (not served): which fields DatePickDialog lets the user pick.
package com.codbking.widget.bean;

public enum DateType {
    /** year, month, day, hour and minute */
    TYPE_ALL,
    /** year, month and day */
    TYPE_YMD
}
