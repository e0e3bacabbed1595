// Stand-in for MVVMHabit's BaseViewModel (not served): the base of the screen models; holds the
// screen's context, shows a wait dialog while a request runs, opens screens, and is told when its
// view is destroyed.
package me.goldze.mvvmhabit.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

public class BaseViewModel {

    /** The screen (an Activity) the model was built with; null with the no-argument constructor. **/
    protected Context context;

    private ProgressDialog dialog;

    public BaseViewModel() {
    }

    public BaseViewModel(Context context) {
        this.context = context;
    }

    /** Shows a "please wait" dialog on the screen; only an Activity context can show one. **/
    public void showDialog() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍后...");
            dialog.setCancelable(true);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Opens the given screen from this model's context. **/
    public void startActivity(Class<?> clz) {
        Intent intent = new Intent(context, clz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the screen when it is destroyed; subclasses release what they hold. **/
    public void onDestroyView() {
        dismissDialog();
        dialog = null;
    }
}
