// Stand-in for codbking's OnChangeLisener (not served): DatePickDialog reports each change of the
// picked date here.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
