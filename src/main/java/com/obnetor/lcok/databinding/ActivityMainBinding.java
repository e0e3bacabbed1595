/*
 * Connects the main screen's layout to a MainViewModel by attaching six of the model's click
 * commands. The targets are the InsLoadingView ivOpen, the back image, the image at slot 6,
 * tvApplayRights, and the image views tvLoginout and tvScanCodeUnlock. setViewModel (bit 0x1) and
 * invalidateAll (bit 0x2) only mark mDirtyFlags and request a rebind. executeBindings then reads
 * and clears the bits and, when either is set, rereads all six commands and reapplies them. No
 * observable field is registered, so replacing the model and invalidating are the only triggers.
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qintong.library.InsLoadingView;
import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.MainViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // rlTitle at slot 7 and tvApplayLeft at slot 8 have ids but no bindings. With the tagged
        // slots 0 to 6, that makes 9 views.
        sViewsWithIds.put(R.id.rl_title, 7);
        sViewsWithIds.put(R.id.tv_applay_left, 8);
    }
    // views
    @NonNull
    public final InsLoadingView ivOpen;
    /**
     * The root and the images at slots 1 and 6 have bindings but no id, so only executeBindings
     * reaches them, through these private fields.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final TextView tvApplayLeft;
    @NonNull
    public final TextView tvApplayRights;
    @NonNull
    public final ImageView tvLoginout;
    @NonNull
    public final ImageView tvScanCodeUnlock;
    // variables
    @Nullable
    private MainViewModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 listener slots, because no binding expression reads an observable value.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivOpen = (InsLoadingView) bindings[5];
        // Clears the tag mapBindings used to find each bound view; rlTitle and tvApplayLeft were
        // found by id and keep theirs.
        this.ivOpen.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[7];
        this.tvApplayLeft = (TextView) bindings[8];
        this.tvApplayRights = (TextView) bindings[4];
        this.tvApplayRights.setTag(null);
        this.tvLoginout = (ImageView) bindings[2];
        this.tvLoginout.setTag(null);
        this.tvScanCodeUnlock = (ImageView) bindings[3];
        this.tvScanCodeUnlock.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so every click command is attached before the screen is used.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial -1. Bit 0x2 alone matches the 0x3
                // mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Id 1 is the only variable. Other ids return false, and an object that is not a
            // MainViewModel fails the cast for id 1.
            case 1 :
                setViewModel((MainViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null model is accepted and leaves all six views with null click commands after the next
     * pass.
     */
    public void setViewModel(@Nullable MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no cases because nothing was registered, so field changes never schedule a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a change made during this pass
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The commands start as null, so a null model binds null to every click target.
        MainViewModel ViewModel = mViewModel;
        BindingCommand ViewModelStartBluetool = null;
        BindingCommand ViewModelScanUnlock = null;
        BindingCommand ViewModelApplayRights = null;
        BindingCommand ViewModelLoginOut = null;
        BindingCommand ViewModelBackFinish = null;
        BindingCommand ViewModelOneKeyUnlock = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (ViewModel != null) {
                    // read viewModel.startBluetool
                    ViewModelStartBluetool = ViewModel.startBluetool;
                    // read viewModel.scanUnlock
                    ViewModelScanUnlock = ViewModel.scanUnlock;
                    // read viewModel.applayRights
                    ViewModelApplayRights = ViewModel.applayRights;
                    // read viewModel.loginOut
                    ViewModelLoginOut = ViewModel.loginOut;
                    // read viewModel.backFinish
                    ViewModelBackFinish = ViewModel.backFinish;
                    // read viewModel.oneKeyUnlock
                    ViewModelOneKeyUnlock = ViewModel.oneKeyUnlock;
                }
        }
        // All six handlers are reapplied together. For example, setting a model whose only new
        // command is scanUnlock still rebinds the other five views.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.onClickCommand(this.ivOpen, ViewModelOneKeyUnlock, false);
            ViewAdapter.onClickCommand(this.mboundView1, ViewModelBackFinish, false);
            ViewAdapter.onClickCommand(this.mboundView6, ViewModelStartBluetool, false);
            ViewAdapter.onClickCommand(this.tvApplayRights, ViewModelApplayRights, false);
            ViewAdapter.onClickCommand(this.tvLoginout, ViewModelLoginOut, false);
            ViewAdapter.onClickCommand(this.tvScanCodeUnlock, ViewModelScanUnlock, false);
        }
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityMainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then lets bind check the root tag.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A root view without this layout's tag throws instead of being wrapped.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
