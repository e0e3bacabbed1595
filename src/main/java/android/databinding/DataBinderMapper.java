package android.databinding;

import android.view.View;

import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivityApplyItemDetailBinding;
import com.obnetor.lcok.databinding.ActivityApplyPermissionBinding;
import com.obnetor.lcok.databinding.ActivityBlueToothBinding;
import com.obnetor.lcok.databinding.ActivityBlueToothLinkBinding;
import com.obnetor.lcok.databinding.ActivityLoginBinding;
import com.obnetor.lcok.databinding.ActivityMainBinding;
import com.obnetor.lcok.databinding.ActivityPersonalCenterBinding;
import com.obnetor.lcok.databinding.ActivitySplashBinding;
import com.obnetor.lcok.databinding.ItemBluetoothBinding;
import com.obnetor.lcok.databinding.ItemNetworkApplyingBinding;
import com.obnetor.lcok.databinding.ItemNetworkBinding;

/**
 * What the data-binding compiler generates for DataBindingUtil: maps each data-bound layout to its
 * binding class. A data-bound layout's root carries the tag "layout/<name>_0".
 */
class DataBinderMapper {

    /** The app's minSdkVersion; ViewDataBinding keeps its view tags by id from 14 on. **/
    final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    /** The binding of a layout whose root view is view; null for a layout without one. **/
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_apply_item_detail) {
            return ActivityApplyItemDetailBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_apply_permission) {
            return ActivityApplyPermissionBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_blue_tooth) {
            return ActivityBlueToothBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_blue_tooth_link) {
            return ActivityBlueToothLinkBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_login) {
            return ActivityLoginBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_main) {
            return ActivityMainBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_personal_center) {
            return ActivityPersonalCenterBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_splash) {
            return ActivitySplashBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_bluetooth) {
            return ItemBluetoothBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_network_applying) {
            return ItemNetworkApplyingBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_network) {
            return ItemNetworkBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** Layouts with several root views (a <merge> root); this app has none. **/
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** The layout of a root tag "layout/<name>_0"; 0 when the tag names no data-bound layout. **/
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_apply_item_detail_0":
                return R.layout.activity_apply_item_detail;
            case "layout/activity_apply_permission_0":
                return R.layout.activity_apply_permission;
            case "layout/activity_blue_tooth_0":
                return R.layout.activity_blue_tooth;
            case "layout/activity_blue_tooth_link_0":
                return R.layout.activity_blue_tooth_link;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_personal_center_0":
                return R.layout.activity_personal_center;
            case "layout/activity_splash_0":
                return R.layout.activity_splash;
            case "layout/item_bluetooth_0":
                return R.layout.item_bluetooth;
            case "layout/item_network_applying_0":
                return R.layout.item_network_applying;
            case "layout/item_network_0":
                return R.layout.item_network;
            default:
                return 0;
        }
    }

    /** The name of a BR id (com.obnetor.lcok.BR); null for an unknown id. **/
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "viewModel"};
    }
}
