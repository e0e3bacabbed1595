/*
 * Binds one list row to a NetWorkItemApplyingViewModel. Four observables on the view model supply
 * the text of three TextViews and the text colour of one of them. Pending work is kept as bits in
 * mDirtyFlags: each observable's change callback sets its own bit from 0x1 to 0x8, setViewModel
 * sets 0x10 and invalidateAll sets 0x20. requestRebind makes the base class call executeBindings,
 * which takes and clears those bits, reads only the affected values, moves the change listeners to
 * them and writes the views. The static inflate and bind methods build an instance from the row
 * layout.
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
import com.obnetor.lcok.ui.vm.NetWorkItemApplyingViewModel;

public class ItemNetworkApplyingBinding extends ViewDataBinding {
    /**
     * Both are null, so mapBindings finds the four views only through their binding tags. No
     * included layouts or id-only views are involved.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView2;
    private final TextView mboundView3;
    public final TextView tvListNumber;
    // variables
    private NetWorkItemApplyingViewModel mViewModel;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true from construction on, before
     * invalidateAll narrows the value to 0x20.
     */
    private long mDirtyFlags = -1;

    public ItemNetworkApplyingBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots. It must match localFieldId 0 to 3 in
        // onFieldChange and the slots passed to updateRegistration in executeBindings.
        super(bindingComponent, root, 4);
        // Index 0 is the root LinearLayout and index 1 is tvListNumber. Indexes 2 and 3 are the
        // state views, and each cast relies on the layout's tag order.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvListNumber = (TextView) bindings[1];
        this.tvListNumber.setTag(null);
        // The per-view tags were only needed for the lookup above, so they are cleared. The root
        // keeps a tag that links it to this binding.
        setRootTag(root);
        // This schedules the first pass with every value dirty, so all views get written even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is a plain assignment rather than an OR. Bit 0x20 is part of every mask that
            // executeBindings tests, so one flag is enough to force all four reads and writes.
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
                setViewModel((com.obnetor.lcok.ui.vm.NetWorkItemApplyingViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null view model is allowed. The next pass then writes null texts and colour 0 and removes
     * all four listeners.
     */
    public void setViewModel(NetWorkItemApplyingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every read and write mask (0x31, 0x32, 0x34, 0x38), so a new view
            // model refreshes all views.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public NetWorkItemApplyingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that updateRegistration gave the observable. A true result
        // tells the base class that bits were set and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHouseNameApplying((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelOpenLockStyleApplying((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelTvApplyStateApplying((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelTvApplyStateColorApplying((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHouseNameApplying(ObservableField<String> ViewModelHouseNameApplying, int fieldId) {
        // Only fieldId 0, meaning the whole observable changed, marks the house-name bit. Any
        // other id leaves the flags alone and returns false.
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
    private boolean onChangeViewModelOpenLockStyleApplying(ObservableField<String> ViewModelOpenLockStyleApplying, int fieldId) {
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
    private boolean onChangeViewModelTvApplyStateApplying(ObservableField<String> ViewModelTvApplyStateApplying, int fieldId) {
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
    private boolean onChangeViewModelTvApplyStateColorApplying(ObservableInt ViewModelTvApplyStateColorApplying, int fieldId) {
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
        // The bits are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and leads to another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHouseNameApplyingGet = null;
        java.lang.String viewModelOpenLockStyleApplyingGet = null;
        java.lang.String viewModelTvApplyStateApplyingGet = null;
        ObservableField<java.lang.String> viewModelHouseNameApplying = null;
        ObservableField<java.lang.String> viewModelOpenLockStyleApplying = null;
        ObservableField<java.lang.String> viewModelTvApplyStateApplying = null;
        ObservableInt viewModelTvApplyStateColorApplying = null;
        com.obnetor.lcok.ui.vm.NetWorkItemApplyingViewModel viewModel = mViewModel;
        int viewModelTvApplyStateColorApplyingGet = 0;

        // The mask 0x3f covers all six flags.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 means the house-name bit, the view-model bit or the full-refresh bit. For
            // example, if only houseNameApplying fires, the flags are 0x1 and only this read and
            // the tvListNumber write run.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.houseNameApplying
                    viewModelHouseNameApplying = viewModel.houseNameApplying;
                }
                // This runs even when the observable is null. It moves slot 0's listener to the
                // current observable or drops it, so an old view model's field stops triggering
                // rebinds.
                updateRegistration(0, viewModelHouseNameApplying);
                if(viewModelHouseNameApplying != null) {
                    // read viewModel.houseNameApplying.get()
                    viewModelHouseNameApplyingGet = viewModelHouseNameApplying.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.openLockStyleApplying
                    viewModelOpenLockStyleApplying = viewModel.openLockStyleApplying;
                }
                updateRegistration(1, viewModelOpenLockStyleApplying);
                if(viewModelOpenLockStyleApplying != null) {
                    // read viewModel.openLockStyleApplying.get()
                    viewModelOpenLockStyleApplyingGet = viewModelOpenLockStyleApplying.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tv_ApplyStateApplying
                    viewModelTvApplyStateApplying = viewModel.tv_ApplyStateApplying;
                }
                updateRegistration(2, viewModelTvApplyStateApplying);
                if(viewModelTvApplyStateApplying != null) {
                    // read viewModel.tv_ApplyStateApplying.get()
                    viewModelTvApplyStateApplyingGet = viewModelTvApplyStateApplying.get();
                }
            }
            // If the view model or this field is null, the colour stays 0. Passed to setTextColor,
            // 0 is a fully transparent colour.
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tv_ApplyStateColorApplying
                    viewModelTvApplyStateColorApplying = viewModel.tv_ApplyStateColorApplying;
                }
                updateRegistration(3, viewModelTvApplyStateColorApplying);
                if(viewModelTvApplyStateColorApplying != null) {
                    // read viewModel.tv_ApplyStateColorApplying.get()
                    viewModelTvApplyStateColorApplyingGet = viewModelTvApplyStateColorApplying.get();
                }
            }
        }
        // Writes happen after all reads and reuse the same masks, so a view is only written when
        // its value was just read.
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelOpenLockStyleApplyingGet);
        }
        // mboundView3 has two separate triggers. Its text follows bit 0x4 and its colour follows
        // bit 0x8, so one can change without rewriting the other.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTvApplyStateApplyingGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.mboundView3.setTextColor(viewModelTvApplyStateColorApplyingGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.tvListNumber, viewModelHouseNameApplyingGet);
        }
    }

    public static ItemNetworkApplyingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which may be null if none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkApplyingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return  DataBindingUtil.<ItemNetworkApplyingBinding>inflate(inflater, R.layout.item_network_applying, root, attachToRoot, bindingComponent);
    }
    public static ItemNetworkApplyingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkApplyingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent, so root layout parameters from the XML are not
        // applied. Then bind checks the tag.
        return bind(inflater.inflate(R.layout.item_network_applying, null, false), bindingComponent);
    }
    public static ItemNetworkApplyingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkApplyingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal the tag string for this layout. Any other view, including an
        // untagged one, makes bind throw a RuntimeException that shows the tag it found.
        if (!"layout/item_network_applying_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNetworkApplyingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.houseNameApplying
        flag 1 (0x2L): viewModel.openLockStyleApplying
        flag 2 (0x4L): viewModel.tv_ApplyStateApplying
        flag 3 (0x8L): viewModel.tv_ApplyStateColorApplying
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
