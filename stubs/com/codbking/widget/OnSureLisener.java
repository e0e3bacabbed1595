// Stand-in for codbking's OnSureLisener (not served): DatePickDialog's confirm button hands the
// picked date here.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
