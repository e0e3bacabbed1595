// Stand-in for AllenVersionChecker's AllenChecker (not served): starts the version check, that is
// the AVersionService subclass named in the params, which asks the update address and hands the
// answer to its onResponses.
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

public class AllenChecker {

    public static void startVersionCheck(Context context, VersionParams versionParams) {
        Intent intent = new Intent(context, versionParams.getService());
        intent.putExtra(AVersionService.VERSION_PARAMS_KEY, versionParams);
        context.startService(intent);
    }
}
