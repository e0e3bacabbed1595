/*
 * Keeps one Bluetooth list row in step with its item model. setViewModel and the field-change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings then takes the bits,
 * re-reads and re-registers only the observables whose own bit, the model bit or the
 * full-invalidate bit is set, and pushes the values into the row's views. The model's click
 * command is attached to the root row. mDirtyFlags is read and written only inside synchronized
 * blocks, because setters, callbacks and the binding pass all touch it.
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.BlueToothItemModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Binds one item_bluetooth row to a BlueToothItemModel. Slots 0..5 watch deviceName, deviceNum,
 * tvLinkState, tvLinkColor (the state's text colour), tvLinkStateColor (its background) and
 * ivSingleState; bit 6 means the view model was replaced and bit 7 a full invalidation.
 */
public class ItemBluetoothBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Views 1, 2 and 3 receive the device name, the device number and the link state text, and
     * view 4 receives the signal drawable, as executeBindings assigns them.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final ImageView mboundView4;
    // variables
    @Nullable
    private BlueToothItemModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemBluetoothBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 observable slots, matching localFieldId 0..5. itemClick is not observable.
        super(bindingComponent, root, 6);
        // Five views are mapped, the root and its four bound children, at indices 0 to 4.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-invalidate bit, and every mask tested in executeBindings
                // includes it, so this refreshes every view and the click command.
                mDirtyFlags = 0x80L;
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
        boolean variableSet = true;
        switch (variableId) {
            // Id 1 routes to setViewModel; any other id returns false.
            case 1 :
                setViewModel((BlueToothItemModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BlueToothItemModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 marks the model itself as replaced; every per-view mask contains 0xc0, so
            // all six fields and the click command are read again from the new model.
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that variable 1 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public BlueToothItemModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot's whole-value change (fieldId 0) sets its own bit.
        switch (localFieldId) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
                return onChangeViewModelField(localFieldId, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets a bit; any other field id leaves the flags unchanged and returns false.
     * For example, a change on slot 3 (tvLinkColor) sets 1 << 3 = 0x8.
     */
    private boolean onChangeViewModelField(int localFieldId, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 1L << localFieldId;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so a change that arrives mid-pass sets new
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelDeviceName = null;
        String viewModelDeviceNameGet = null;
        ObservableField<String> viewModelDeviceNum = null;
        String viewModelDeviceNumGet = null;
        ObservableField<String> viewModelTvLinkState = null;
        String viewModelTvLinkStateGet = null;
        ObservableInt viewModelTvLinkColor = null;
        int viewModelTvLinkColorGet = 0;
        ObservableInt viewModelTvLinkStateColor = null;
        int viewModelTvLinkStateColorGet = 0;
        ObservableField<Drawable> viewModelIvSingleState = null;
        Drawable viewModelIvSingleStateGet = null;
        BindingCommand viewModelItemClick = null;
        // Reads the model once into a local, so the whole pass works against one reference even if
        // setViewModel runs meanwhile.
        BlueToothItemModel viewModel = mViewModel;

        // 0xff covers all eight bits, so this block runs whenever anything at all is dirty.
        if ((dirtyFlags & 0xffL) != 0) {
            // For example, a deviceName change sets 0x1 and matches 0xc1; a new model (0x40) or a
            // full invalidate (0x80) matches as well, while a change to deviceNum alone (0x2) does
            // not.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.deviceName
                    viewModelDeviceName = viewModel.deviceName;
                }
                // Moves slot 0's listener onto the current observable, or drops it when the model
                // is null, so changes to a previous model's field no longer mark this row dirty.
                updateRegistration(0, viewModelDeviceName);
                // With a null model or a null observable the value stays null, and the name view
                // is given null text.
                if (viewModelDeviceName != null) {
                    viewModelDeviceNameGet = viewModelDeviceName.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.deviceNum
                    viewModelDeviceNum = viewModel.deviceNum;
                }
                updateRegistration(1, viewModelDeviceNum);
                if (viewModelDeviceNum != null) {
                    viewModelDeviceNumGet = viewModelDeviceNum.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tvLinkState
                    viewModelTvLinkState = viewModel.tvLinkState;
                }
                updateRegistration(2, viewModelTvLinkState);
                if (viewModelTvLinkState != null) {
                    viewModelTvLinkStateGet = viewModelTvLinkState.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tvLinkColor
                    viewModelTvLinkColor = viewModel.tvLinkColor;
                }
                // An absent int observable leaves the value at 0, so a null model sets text colour
                // 0.
                updateRegistration(3, viewModelTvLinkColor);
                if (viewModelTvLinkColor != null) {
                    viewModelTvLinkColorGet = viewModelTvLinkColor.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tvLinkStateColor
                    viewModelTvLinkStateColor = viewModel.tvLinkStateColor;
                }
                updateRegistration(4, viewModelTvLinkStateColor);
                if (viewModelTvLinkStateColor != null) {
                    viewModelTvLinkStateColorGet = viewModelTvLinkStateColor.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.ivSingleState
                    viewModelIvSingleState = viewModel.ivSingleState;
                }
                updateRegistration(5, viewModelIvSingleState);
                if (viewModelIvSingleState != null) {
                    viewModelIvSingleStateGet = viewModelIvSingleState.get();
                }
            }
            // The click command is read again only on a new model or a full invalidate.
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                // read viewModel.itemClick
                viewModelItemClick = viewModel.itemClick;
            }
        }
        // Only a new model or a full invalidate reaches this adapter call; with a null model it
        // receives a null command.
        if ((dirtyFlags & 0xc0L) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelItemClick, false);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelDeviceNameGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelDeviceNumGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTvLinkStateGet);
        }
        // The link state text, its colour and its background all target view 3 but each has its
        // own bit, so a colour change does not reset the text or the background.
        if ((dirtyFlags & 0xc8L) != 0) {
            this.mboundView3.setTextColor(viewModelTvLinkColorGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The int colour is wrapped in a colour drawable before it is set as the background.
            ViewBindingAdapter.setBackground(this.mboundView3, Converters.convertColorToDrawable(viewModelTvLinkStateColorGet));
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView4, viewModelIvSingleStateGet);
        }
    }

    @NonNull
    public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the item layout id, optionally attaching to the
        // given parent.
        return DataBindingUtil.<ItemBluetoothBinding>inflate(inflater, R.layout.item_bluetooth, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new view.
        return bind(inflater.inflate(R.layout.item_bluetooth, null, false), bindingComponent);
    }
    @NonNull
    public static ItemBluetoothBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBluetoothBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as the root of this layout, with a RuntimeException that
        // quotes the tag it found.
        if (!"layout/item_bluetooth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBluetoothBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.deviceName
        flag 1 (0x2L): viewModel.deviceNum
        flag 2 (0x4L): viewModel.tvLinkState
        flag 3 (0x8L): viewModel.tvLinkColor
        flag 4 (0x10L): viewModel.tvLinkStateColor
        flag 5 (0x20L): viewModel.ivSingleState
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
