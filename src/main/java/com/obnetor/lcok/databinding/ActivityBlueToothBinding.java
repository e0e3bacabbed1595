/*
 * Connects the Bluetooth scan screen's layout to a BluetoothModel. It keeps the layout's views,
 * records which inputs changed as bits in mDirtyFlags, and applies the model's click and refresh
 * commands, the list adapter and the list's layout manager. setViewModel and changes to the
 * model's observable list only set bits and request a rebind. The base ViewDataBinding later calls
 * executeBindings, which reads and clears the bits and rebinds only the views that depend on them.
 * The constructor runs invalidateAll, so the first pass binds every view, including the layout
 * manager and line manager that later passes skip.
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.BlueToothItemModel;
import com.obnetor.lcok.ui.vm.BluetoothModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.recyclerview.LineManagers;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;
import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;

public class ActivityBlueToothBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, keyed to their slot in the bindings array.
     * Slots 7 and 8 follow the seven tagged views at slots 0 to 6, which is why mapBindings is
     * asked for 9 views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_title, 7);
        sViewsWithIds.put(R.id.iv_loading, 8);
    }
    // views
    @NonNull
    public final ImageView ivLoading;
    /**
     * Views at slots 0, 1, 5 and 6 have bindings but no id, so only executeBindings uses them,
     * through these private fields.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TwinklingRefreshLayout mboundView5;
    @NonNull
    private final RecyclerView mboundView6;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final TextView tvLoginout;
    @NonNull
    public final TextView tvStartScan;
    @NonNull
    public final TextView tvStopScan;
    // variables
    @Nullable
    private BluetoothModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityBlueToothBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable-field listener slot, used as local field 0 for the model's
        // observableList.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivLoading = (ImageView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find each bound view. rlTitle and ivLoading were
        // found by id, so they are left alone.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (TwinklingRefreshLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (RecyclerView) bindings[6];
        this.mboundView6.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[7];
        this.tvLoginout = (TextView) bindings[2];
        this.tvLoginout.setTag(null);
        this.tvStartScan = (TextView) bindings[3];
        this.tvStartScan.setTag(null);
        this.tvStopScan = (TextView) bindings[4];
        this.tvStopScan.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because every block in
                // executeBindings tests a mask that includes 0x4, so all views rebind. The
                // assignment also replaces the initial value of -1.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still owed; executeBindings clears all of them at once.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the only variable this layout has and is routed to setViewModel. Any other id
     * returns false, so the caller can tell the variable does not belong here. An object of the
     * wrong type for id 1 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setViewModel((BluetoothModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null model is accepted; the next pass then binds null commands and a null list to every
     * view.
     */
    public void setViewModel(@Nullable BluetoothModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 matches the 0x7 and 0x6 masks, so the list and all commands are reread. It
            // does not match the 0x4-only layout-manager block.
            mDirtyFlags |= 0x2L;
        }
        // Lets anything observing this binding learn that property 1 changed before the rebind
        // runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public BluetoothModel getViewModel() {
        return mViewModel;
    }

    /**
     * Local field 0 is the observableList registered in executeBindings. A true return makes the
     * base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObservableList((ObservableList<BlueToothItemModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObservableList(ObservableList<BlueToothItemModel> ViewModelObservableList, int fieldId) {
        switch (fieldId) {
            // Only field id 0 of the list marks it dirty with 0x1. The next pass then rereads
            // itemView and observableList and resets the adapter, leaving the click and refresh
            // commands as they were.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every input starts as null, so a null model leaves each bound view with null values.
        ItemViewSelector<BlueToothItemModel> ViewModelItemView = null;
        BindingCommand ViewModelOnRefreshCommand = null;
        BindingCommand ViewModelOnLoadMoreCommand = null;
        ObservableList<BlueToothItemModel> ViewModelObservableList = null;
        BindingCommand ViewModelReSearch = null;
        BindingCommand ViewModelBackFinish = null;
        BindingCommand ViewModelStopScan = null;
        BindingCommand ViewModelStartScan = null;
        BluetoothModel ViewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (ViewModel != null) {
                    // read viewModel.itemView
                    ViewModelItemView = ViewModel.itemView;
                    // read viewModel.observableList
                    ViewModelObservableList = ViewModel.observableList;
                }
            // Moves the list listener from the previous list to the current one, or drops it when
            // the model or list is null. For example, swapping in a model that holds a new list
            // stops change events from the old list.
            updateRegistration(0, ViewModelObservableList);
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (ViewModel != null) {
                    // read viewModel.onRefreshCommand
                    ViewModelOnRefreshCommand = ViewModel.onRefreshCommand;
                    // read viewModel.onLoadMoreCommand
                    ViewModelOnLoadMoreCommand = ViewModel.onLoadMoreCommand;
                    // read viewModel.reSearch
                    ViewModelReSearch = ViewModel.reSearch;
                    // read viewModel.backFinish
                    ViewModelBackFinish = ViewModel.backFinish;
                    // read viewModel.stopScan
                    ViewModelStopScan = ViewModel.stopScan;
                    // read viewModel.startScan
                    ViewModelStartScan = ViewModel.startScan;
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            ViewAdapter.onClickCommand(this.mboundView1, ViewModelBackFinish, false);
            com.obnetor.lcok.twinklingrefreshlayout.ViewAdapter.onRefreshAndLoadMoreCommand(this.mboundView5, ViewModelOnRefreshCommand, ViewModelOnLoadMoreCommand);
            ViewAdapter.onClickCommand(this.tvLoginout, ViewModelReSearch, false);
            ViewAdapter.onClickCommand(this.tvStartScan, ViewModelStartScan, false);
            ViewAdapter.onClickCommand(this.tvStopScan, ViewModelStopScan, false);
        }
        // The layout manager and line manager never depend on the model. They are applied only on
        // a full invalidate (0x4), such as the one from the constructor, and not on model or list
        // changes.
        if ((dirtyFlags & 0x4L) != 0) {

            BindingRecyclerViewAdapters.setLayoutManager(this.mboundView6, LayoutManagers.linear());
            me.goldze.mvvmhabit.binding.viewadapter.recyclerview.ViewAdapter.setLineManager(this.mboundView6, LineManagers.horizontal());
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any dirty bit, because the adapter depends on both itemView and the list.
            // It passes no adapter factory, no item ids and no view holder factory.
            BindingRecyclerViewAdapters.setAdapter(this.mboundView6, BindingCollectionAdapters.toItemViewArg(ViewModelItemView), ViewModelObservableList, (BindingRecyclerViewAdapterFactory) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }
    /**
     * Uses the default component; the result is whatever DataBindingUtil builds for
     * R.layout.activity_blue_tooth, cast to this class.
     */
    @NonNull
    public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityBlueToothBinding) DataBindingUtil.inflate(inflater, R.layout.activity_blue_tooth, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, which checks the
        // root tag.
        return bind(inflater.inflate(R.layout.activity_blue_tooth, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBlueToothBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBlueToothBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including the root of a different
        // layout, throws before a binding is built.
        if (!"layout/activity_blue_tooth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBlueToothBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.observableList
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
