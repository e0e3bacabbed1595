/*
 * Connects the Bluetooth link screen's layout to a BlueToothLinkModel by attaching three of the
 * model's click commands to ivOpen, the back image and tvLoginout. setViewModel sets bit 0x1 and
 * invalidateAll sets 0x2 in mDirtyFlags, each followed by a rebind request. executeBindings then
 * reads and clears these bits and, if either is set, rereads the commands and reapplies all three
 * click handlers. No observable field is registered, so those two calls are the only triggers for
 * a rebind.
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

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.BlueToothLinkModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class ActivityBlueToothLinkBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // rlTitle and tvApplayRights have ids but no bindings. They sit at slots 4 and 5, after
        // the tagged slots 0 to 3, giving 6 views in all.
        sViewsWithIds.put(R.id.rl_title, 4);
        sViewsWithIds.put(R.id.tv_applay_rights, 5);
    }
    // views
    @NonNull
    public final TextView ivOpen;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final TextView tvApplayRights;
    @NonNull
    public final TextView tvLoginout;
    // variables
    @Nullable
    private BlueToothLinkModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityBlueToothLinkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 listener slots, since no binding expression here reads an observable value.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivOpen = (TextView) bindings[3];
        // Clears the tag mapBindings used to find each bound view; rlTitle and tvApplayRights were
        // found by id and are not touched.
        this.ivOpen.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[4];
        this.tvApplayRights = (TextView) bindings[5];
        this.tvLoginout = (TextView) bindings[2];
        this.tvLoginout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which binds all three click commands.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both bits fall under the single 0x3 mask in executeBindings, so a full
                // invalidate and a new model cause the same work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 is the only variable. Other ids return false, and an object that is not a
        // BlueToothLinkModel fails the cast for id 1.
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setViewModel((BlueToothLinkModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null model is accepted and leaves all three views with null click commands after the next
     * pass.
     */
    public void setViewModel(@Nullable BlueToothLinkModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public BlueToothLinkModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable field was registered, so every field
        // change is ignored and no rebind follows.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so bits set while this pass runs schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand ViewModelStartSearch = null;
        BindingCommand ViewModelBackFinish = null;
        BlueToothLinkModel ViewModel = mViewModel;
        BindingCommand ViewModelCloseOut = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (ViewModel != null) {
                    // read viewModel.startSearch
                    ViewModelStartSearch = ViewModel.startSearch;
                    // read viewModel.backFinish
                    ViewModelBackFinish = ViewModel.backFinish;
                    // read viewModel.closeOut
                    ViewModelCloseOut = ViewModel.closeOut;
                }
        }
        // The three handlers are reapplied together. For example, a new model that differs only in
        // closeOut still rebinds startSearch and backFinish.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.onClickCommand(this.ivOpen, ViewModelStartSearch, false);
            ViewAdapter.onClickCommand(this.mboundView1, ViewModelBackFinish, false);
            ViewAdapter.onClickCommand(this.tvLoginout, ViewModelCloseOut, false);
        }
    }
    @NonNull
    public static ActivityBlueToothLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBlueToothLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityBlueToothLinkBinding) DataBindingUtil.inflate(inflater, R.layout.activity_blue_tooth_link, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBlueToothLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBlueToothLinkBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then lets bind check the root tag.
        return bind(inflater.inflate(R.layout.activity_blue_tooth_link, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBlueToothLinkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBlueToothLinkBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A root view without this layout's tag throws instead of being wrapped.
        if (!"layout/activity_blue_tooth_link_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBlueToothLinkBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
