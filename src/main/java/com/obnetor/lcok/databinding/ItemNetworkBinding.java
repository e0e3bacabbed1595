/*
 * Binds one list row to a NetWorkItemViewModel. Four observables set the text of three TextViews
 * and the colour of one, and the view model's itemClick command is attached to the root layout as
 * its click handler. Changes become bits in mDirtyFlags: change callbacks set 0x1 to 0x8,
 * setViewModel sets 0x10 and invalidateAll sets 0x20. executeBindings takes the bits, rereads only
 * the affected values, moves the listeners to them and writes the views. The static inflate and
 * bind methods create instances from the row layout and check its root tag.
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.NetWorkItemViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class ItemNetworkBinding extends ViewDataBinding {
    /**
     * Both are null, so views are found only by their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView2;
    private final TextView mboundView3;
    public final TextView tvListNumber;
    // variables
    private NetWorkItemViewModel mViewModel;
    /**
     * At -1 every bit is set, so a pass is reported pending until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1;

    public ItemNetworkBinding(DataBindingComponent bindingComponent, View root) {
        // There are four observable slots, numbered 0 to 3. Their order differs from the list-row
        // binding for the applying state: here slot 0 is openLockStyle and slot 1 is houseName.
        super(bindingComponent, root, 4);
        // Index 1 is tvListNumber and indexes 2 and 3 are the lock-style and state views. The
        // casts depend on that tag order.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvListNumber = (TextView) bindings[1];
        this.tvListNumber.setTag(null);
        // The child tags are cleared after lookup, and the root keeps the tag that ties it to this
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x20, rather than ORing it, still forces every read and write, because
            // each mask tested in executeBindings includes 0x20.
            mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setViewModel((com.obnetor.lcok.ui.vm.NetWorkItemViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The view model may be null. Then texts become null, the colour becomes 0, the listeners are
     * removed and a null command is passed to the click adapter.
     */
    public void setViewModel(NetWorkItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every mask includes 0x10, so a new view model refreshes every view and the click
            // command.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public NetWorkItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers must match the updateRegistration calls. For example, slot 2 is the
        // ObservableInt colour, so a mismatch would fail the cast.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOpenLockStyle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelHouseName((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelTvApplyStateColor((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelTvApplyState((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOpenLockStyle(ObservableField<String> ViewModelOpenLockStyle, int fieldId) {
        // Only fieldId 0, meaning the whole observable changed, sets the lock-style bit. Other ids
        // return false and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelHouseName(ObservableField<String> ViewModelHouseName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTvApplyStateColor(ObservableInt ViewModelTvApplyStateColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTvApplyState(ObservableField<String> ViewModelTvApplyState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. Changes that arrive while binding set
        // new bits and lead to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelOpenLockStyleGet = null;
        ObservableField<java.lang.String> viewModelOpenLockStyle = null;
        java.lang.String viewModelHouseNameGet = null;
        ObservableField<java.lang.String> viewModelHouseName = null;
        BindingCommand viewModelItemClick = null;
        ObservableInt viewModelTvApplyStateColor = null;
        java.lang.String viewModelTvApplyStateGet = null;
        ObservableField<java.lang.String> viewModelTvApplyState = null;
        int viewModelTvApplyStateColorGet = 0;
        com.obnetor.lcok.ui.vm.NetWorkItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is the lock-style bit plus the view-model and full-refresh bits. For example,
            // flags 0x1 rebind only mboundView2.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.openLockStyle
                    viewModelOpenLockStyle = viewModel.openLockStyle;
                }
                // Re-registering even with null drops the old listener, so a replaced view model's
                // observable no longer triggers rebinds.
                updateRegistration(0, viewModelOpenLockStyle);
                if(viewModelOpenLockStyle != null) {
                    // read viewModel.openLockStyle.get()
                    viewModelOpenLockStyleGet = viewModelOpenLockStyle.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.houseName
                    viewModelHouseName = viewModel.houseName;
                }
                updateRegistration(1, viewModelHouseName);
                if(viewModelHouseName != null) {
                    // read viewModel.houseName.get()
                    viewModelHouseNameGet = viewModelHouseName.get();
                }
            }
            // itemClick is not an observable and has no slot. Assigning a new command to the same
            // view model therefore takes effect only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel.itemClick
                viewModelItemClick = viewModel.itemClick;
            }
            // The colour stays 0, which is transparent, when the view model or field is null.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tv_ApplyStateColor
                    viewModelTvApplyStateColor = viewModel.tv_ApplyStateColor;
                }
                updateRegistration(2, viewModelTvApplyStateColor);
                if(viewModelTvApplyStateColor != null) {
                    // read viewModel.tv_ApplyStateColor.get()
                    viewModelTvApplyStateColorGet = viewModelTvApplyStateColor.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tv_ApplyState
                    viewModelTvApplyState = viewModel.tv_ApplyState;
                }
                updateRegistration(3, viewModelTvApplyState);
                if(viewModelTvApplyState != null) {
                    // read viewModel.tv_ApplyState.get()
                    viewModelTvApplyStateGet = viewModelTvApplyState.get();
                }
            }
        }
        // Only 0x10 or 0x20 rebinds the click. Changes to the four observables leave the click
        // handler on the root layout untouched.
        if ((dirtyFlags & 0x30L) != 0) {
            ViewAdapter.onClickCommand(this.mboundView0, viewModelItemClick, false);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelOpenLockStyleGet);
        }
        // mboundView3 has two separate triggers. Its text follows 0x8 and its colour follows 0x4.
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTvApplyStateGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.mboundView3.setTextColor(viewModelTvApplyStateColorGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.tvListNumber, viewModelHouseNameGet);
        }
    }

    public static ItemNetworkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set for the app, which can be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return  DataBindingUtil.<ItemNetworkBinding>inflate(inflater, R.layout.item_network, root, attachToRoot, bindingComponent);
    }
    public static ItemNetworkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, so layout parameters are not applied. Then bind
        // verifies the tag.
        return bind(inflater.inflate(R.layout.item_network, null, false), bindingComponent);
    }
    public static ItemNetworkBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's tag string, including null, makes bind throw a
        // RuntimeException that shows the tag actually found.
        if (!"layout/item_network_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNetworkBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.openLockStyle
        flag 1 (0x2L): viewModel.houseName
        flag 2 (0x4L): viewModel.tv_ApplyStateColor
        flag 3 (0x8L): viewModel.tv_ApplyState
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
