/*
 * Binds the activity_apply_permission layout to an ApplyPermissionModel. It shows six observable
 * string fields in text views, wires nine commands to clicks and switch changes, and copies edited
 * text back into the matching model fields. Pending work is kept as bits in one long of dirty
 * flags: each observed field, the model reference and a full-refresh flag own one bit each.
 * Callbacks OR bits in under a lock, and executeBindings takes and clears the whole set, then
 * redoes only the blocks whose mask overlaps it. Callers get an instance from inflate or bind and
 * then supply the model with setViewModel or with setVariable using id 1.
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.view.View;

import com.obnetor.lcok.R;
import com.obnetor.lcok.widget.ClearEditText;

public class ActivityApplyPermissionBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 16 to 18 of the bindings array, for views that have an id but no
     * binding expression; slots 0 to 15 are found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers here must stay below the array size of 19 passed to mapBindings in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 16);
        sViewsWithIds.put(R.id.rl_other_name, 17);
        sViewsWithIds.put(R.id.framelayout, 18);
    }
    // views
    public final ClearEditText etOtherName;
    /**
     * framelayout, rlOtherName and rlTitle come from the id-mapped slots and take part in no
     * binding, so the constructor leaves their tags alone.
     */
    public final android.widget.FrameLayout framelayout;
    public final android.widget.ImageView ivOpen;
    public final android.widget.RelativeLayout rlOtherName;
    public final android.widget.RelativeLayout rlTitle;
    public final com.suke.widget.SwitchButton sbPasswordOpenlock;
    public final com.suke.widget.SwitchButton sbScancodeOpenlock;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TextView tvEndTime;
    public final android.widget.TextView tvLoginout;
    public final android.widget.TextView tvStartTime;
    /**
     * The mboundViewN fields are bound views with no id, named after their slot in the bindings
     * array; they are private and used only by the listeners and executeBindings below.
     */
    private final android.widget.ImageView mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.RelativeLayout mboundView11;
    private final android.widget.RelativeLayout mboundView13;
    private final android.widget.TextView mboundView5;
    private final android.widget.RelativeLayout mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.RelativeLayout mboundView9;
    // variables
    private com.obnetor.lcok.ui.vm.ApplyPermissionModel mViewModel;
    // listeners
    private InverseBindingListener etOtherNameandroidTextAttrChanged = new InverseBindingListener() {
        // Two-way path for etOtherName: reads the current text as a String and stores it in
        // viewModel.otherName, and it runs when the text watcher attached in executeBindings
        // reports an edit. mViewModel is read once into a local, so a setViewModel in between
        // cannot swap the model after the null check.
        @Override
        public void onChange() {
            // Inverse of viewModel.otherName.get()
            //         is viewModel.otherName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etOtherName);
            // localize variables for thread safety
            // viewModel
            com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel = mViewModel;
            // viewModel.otherName != null
            boolean viewModelOtherNameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.otherName
            android.databinding.ObservableField<java.lang.String> viewModelOtherName = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // If the model or its otherName field is null the edit is dropped: the view keeps its
            // text but nothing is stored.
            if (viewModelJavaLangObjectNull) {




                // viewModel.otherName
                viewModelOtherName = viewModel.otherName;

                viewModelOtherNameJavaLangObjectNull = (viewModelOtherName) != (null);
                if (viewModelOtherNameJavaLangObjectNull) {




                    // When the value changes, the field notifies this binding through slot 3,
                    // which sets bit 0x8 and schedules a pass that writes the same text back into
                    // etOtherName.
                    viewModelOtherName.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Same two-way path for mboundView10: its text goes into viewModel.tv_houseDetail, whose slot
     * 5 notification then sets bit 0x20.
     */
    private InverseBindingListener mboundView10androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_houseDetail.get()
            //         is viewModel.tv_houseDetail.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView10);
            // localize variables for thread safety
            // viewModel.tv_houseDetail
            android.databinding.ObservableField<java.lang.String> viewModelTvHouseDetail = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel = mViewModel;
            // viewModel.tv_houseDetail != null
            boolean viewModelTvHouseDetailJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // A null model or null tv_houseDetail drops the edit without error.
            if (viewModelJavaLangObjectNull) {




                // viewModel.tv_houseDetail
                viewModelTvHouseDetail = viewModel.tv_houseDetail;

                // viewModel.tv_houseDetail != null
                viewModelTvHouseDetailJavaLangObjectNull = (viewModelTvHouseDetail) != (null);
                if (viewModelTvHouseDetailJavaLangObjectNull) {




                    viewModelTvHouseDetail.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for mboundView5: its text goes into viewModel.tv_Phone, registered in slot 1,
     * so a change comes back as bit 0x2.
     */
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_Phone.get()
            //         is viewModel.tv_Phone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // viewModel
            com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel = mViewModel;
            // viewModel.tv_Phone != null
            boolean viewModelTvPhoneJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.tv_Phone
            android.databinding.ObservableField<java.lang.String> viewModelTvPhone = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Nothing is stored while no model, or no tv_Phone field, is present.
            if (viewModelJavaLangObjectNull) {




                // viewModel.tv_Phone
                viewModelTvPhone = viewModel.tv_Phone;

                viewModelTvPhoneJavaLangObjectNull = (viewModelTvPhone) != (null);
                if (viewModelTvPhoneJavaLangObjectNull) {




                    viewModelTvPhone.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for mboundView7: its text goes into viewModel.tv_RemarkName, slot 4, so a
     * change comes back as bit 0x10.
     */
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_RemarkName.get()
            //         is viewModel.tv_RemarkName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // viewModel.tv_RemarkName != null
            boolean viewModelTvRemarkNameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel = mViewModel;
            // viewModel.tv_RemarkName
            android.databinding.ObservableField<java.lang.String> viewModelTvRemarkName = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // viewModel.tv_RemarkName
                viewModelTvRemarkName = viewModel.tv_RemarkName;

                viewModelTvRemarkNameJavaLangObjectNull = (viewModelTvRemarkName) != (null);
                if (viewModelTvRemarkNameJavaLangObjectNull) {




                    viewModelTvRemarkName.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for tvEndTime: its text goes into viewModel.tv_EndTime, slot 2, so a change
     * comes back as bit 0x4.
     */
    private InverseBindingListener tvEndTimeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_EndTime.get()
            //         is viewModel.tv_EndTime.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(tvEndTime);
            // localize variables for thread safety
            // viewModel
            com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel = mViewModel;
            // viewModel.tv_EndTime != null
            boolean viewModelTvEndTimeJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.tv_EndTime
            android.databinding.ObservableField<java.lang.String> viewModelTvEndTime = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // viewModel.tv_EndTime
                viewModelTvEndTime = viewModel.tv_EndTime;

                viewModelTvEndTimeJavaLangObjectNull = (viewModelTvEndTime) != (null);
                if (viewModelTvEndTimeJavaLangObjectNull) {




                    viewModelTvEndTime.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for tvStartTime: its text goes into viewModel.tv_StartTime, slot 0, so a change
     * comes back as bit 0x1.
     */
    private InverseBindingListener tvStartTimeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_StartTime.get()
            //         is viewModel.tv_StartTime.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(tvStartTime);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.tv_StartTime != null
            boolean viewModelTvStartTimeJavaLangObjectNull = false;
            // viewModel
            com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel = mViewModel;
            // viewModel.tv_StartTime
            android.databinding.ObservableField<java.lang.String> viewModelTvStartTime = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // viewModel.tv_StartTime
                viewModelTvStartTime = viewModel.tv_StartTime;

                viewModelTvStartTimeJavaLangObjectNull = (viewModelTvStartTime) != (null);
                if (viewModelTvStartTimeJavaLangObjectNull) {




                    viewModelTvStartTime.set(callbackArg0);
                }
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Finds every view in the inflated tree, keeps the ones the layout uses, and schedules a full
     * first pass; mDirtyFlags starts as -1, all bits set, until invalidateAll replaces it.
     */
    public ActivityApplyPermissionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observable slots, matching ids 0 to 5 used by updateRegistration
        // and onFieldChange; adding an observed field means raising it.
        super(bindingComponent, root, 6);
        // Fills a 19-entry array: tagged views land at their tag index, id-only views at the slots
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.etOtherName = (ClearEditText) bindings[8];
        // Each bound view's lookup tag is cleared once the view has been found; views outside the
        // binding keep theirs.
        this.etOtherName.setTag(null);
        this.framelayout = (android.widget.FrameLayout) bindings[18];
        this.ivOpen = (android.widget.ImageView) bindings[15];
        this.ivOpen.setTag(null);
        this.rlOtherName = (android.widget.RelativeLayout) bindings[17];
        this.rlTitle = (android.widget.RelativeLayout) bindings[16];
        this.sbPasswordOpenlock = (com.suke.widget.SwitchButton) bindings[4];
        this.sbPasswordOpenlock.setTag(null);
        this.sbScancodeOpenlock = (com.suke.widget.SwitchButton) bindings[3];
        this.sbScancodeOpenlock.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.tvEndTime = (android.widget.TextView) bindings[14];
        this.tvEndTime.setTag(null);
        this.tvLoginout = (android.widget.TextView) bindings[2];
        this.tvLoginout.setTag(null);
        this.tvStartTime = (android.widget.TextView) bindings[12];
        this.tvStartTime.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so the binding can later be found from the view.
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass reads every value and attaches the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR is enough, because every mask tested in
                // executeBindings includes 0x80; for example 0x80 & 0xc2 = 0x80, which is not
                // zero.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use; any set bit, including the full-refresh bit
        // before the first pass, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true only for variable id 1, the model; any other id is reported as not handled
        // and changes nothing.
        boolean variableSet = true;
        // 1: viewModel
        if (1 == variableId) {
            // A variable of another type throws ClassCastException here; null is accepted and
            // detaches the model.
            setViewModel((com.obnetor.lcok.ui.vm.ApplyPermissionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x40 makes the next pass re-read all commands and fields from the new model and
            // move the field registrations over to them.
            mDirtyFlags |= 0x40L;
        }
        // Tells property listeners on this binding that variable 1 changed.
        notifyPropertyChanged(1);
        // The new model takes effect only when the scheduled pass runs, not during this call.
        super.requestRebind();
    }
    public com.obnetor.lcok.ui.vm.ApplyPermissionModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings; an
        // unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTvStartTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTvPhone((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTvEndTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelOtherName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTvRemarkName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTvHouseDetail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0, the id a field's set reports with, marks bit 0x1; any other id returns
     * false. A true result makes the base class request a rebind.
     */
    private boolean onChangeViewModelTvStartTime(android.databinding.ObservableField<java.lang.String> ViewModelTvStartTime, int fieldId) {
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
    /**
     * Same rule for tv_Phone in slot 1, marking bit 0x2.
     */
    private boolean onChangeViewModelTvPhone(android.databinding.ObservableField<java.lang.String> ViewModelTvPhone, int fieldId) {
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
    /**
     * Same rule for tv_EndTime in slot 2, marking bit 0x4.
     */
    private boolean onChangeViewModelTvEndTime(android.databinding.ObservableField<java.lang.String> ViewModelTvEndTime, int fieldId) {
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
    /**
     * Same rule for otherName in slot 3, marking bit 0x8.
     */
    private boolean onChangeViewModelOtherName(android.databinding.ObservableField<java.lang.String> ViewModelOtherName, int fieldId) {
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
    /**
     * Same rule for tv_RemarkName in slot 4, marking bit 0x10.
     */
    private boolean onChangeViewModelTvRemarkName(android.databinding.ObservableField<java.lang.String> ViewModelTvRemarkName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule for tv_houseDetail in slot 5, marking bit 0x20.
     */
    private boolean onChangeViewModelTvHouseDetail(android.databinding.ObservableField<java.lang.String> ViewModelTvHouseDetail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and zeroes them atomically; a change that arrives while this pass
        // runs sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All locals start null, and each is assigned only under the same mask that later guards
        // its setter, so a view is written only when its value was just read.
        java.lang.String viewModelOtherNameGet = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.Boolean> viewModelScanCodeOpen = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelChooseHouse = null;
        android.databinding.ObservableField<java.lang.String> viewModelTvHouseDetail = null;
        com.obnetor.lcok.ui.vm.ApplyPermissionModel viewModel = mViewModel;
        java.lang.String viewModelTvEndTimeGet = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelBackFinish = null;
        java.lang.String viewModelTvPhoneGet = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelStartTime = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRemarkName = null;
        java.lang.String viewModelTvRemarkNameGet = null;
        java.lang.String viewModelTvStartTimeGet = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelApplyList = null;
        android.databinding.ObservableField<java.lang.String> viewModelOtherName = null;
        android.databinding.ObservableField<java.lang.String> viewModelTvEndTime = null;
        android.databinding.ObservableField<java.lang.String> viewModelTvRemarkName = null;
        java.lang.String viewModelTvHouseDetailGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTvStartTime = null;
        android.databinding.ObservableField<java.lang.String> viewModelTvPhone = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand<java.lang.Boolean> viewModelPassWordOpen = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelEndTime = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelSubmitApply = null;

        // Example: an edit of tv_Phone leaves dirtyFlags at 0x2. Here 0x2 & 0xff passes and 0x2 &
        // 0xc0 fails, so the commands are skipped. Only the 0xc2 blocks run, updating mboundView5
        // alone.
        if ((dirtyFlags & 0xffL) != 0) {


            // Commands are plain fields, not observables, so they are re-read only when the model
            // changes or on a full refresh.
            if ((dirtyFlags & 0xc0L) != 0) {

                    // With no model every command stays null, and null is handed to the view
                    // adapters below.
                    if (viewModel != null) {
                        // read viewModel commands
                        viewModelApplyList = viewModel.applyList;
                        viewModelStartTime = viewModel.startTime;
                        viewModelSubmitApply = viewModel.submitApply;
                        viewModelEndTime = viewModel.endTime;
                        viewModelScanCodeOpen = viewModel.scanCodeOpen;
                        viewModelChooseHouse = viewModel.chooseHouse;
                        viewModelBackFinish = viewModel.backFinish;
                        viewModelRemarkName = viewModel.remarkName;
                        viewModelPassWordOpen = viewModel.passWordOpen;
                    }
            }
            // Mask 0xc1 covers the full-refresh bit, the model bit and tv_StartTime's own bit.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_StartTime
                        viewModelTvStartTime = viewModel.tv_StartTime;
                    }
                    // Listens to whichever field object the model holds now, in slot 0, and drops
                    // any earlier one. This runs even with a null model, so the old model's field
                    // stops notifying.
                    updateRegistration(0, viewModelTvStartTime);


                    // A missing field leaves the text null, and the setter at the end then clears
                    // tvStartTime.
                    if (viewModelTvStartTime != null) {
                        // read viewModel.tv_StartTime.get()
                        viewModelTvStartTimeGet = viewModelTvStartTime.get();
                    }
            }
            // Mask 0xc2 adds tv_Phone's bit to the model and full-refresh bits; the registration
            // in slot 1 feeds onChangeViewModelTvPhone.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_Phone
                        viewModelTvPhone = viewModel.tv_Phone;
                    }
                    updateRegistration(1, viewModelTvPhone);


                    if (viewModelTvPhone != null) {
                        // read viewModel.tv_Phone.get()
                        viewModelTvPhoneGet = viewModelTvPhone.get();
                    }
            }
            // Mask 0xc4 covers tv_EndTime, registered in slot 2.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_EndTime
                        viewModelTvEndTime = viewModel.tv_EndTime;
                    }
                    updateRegistration(2, viewModelTvEndTime);


                    if (viewModelTvEndTime != null) {
                        // read viewModel.tv_EndTime.get()
                        viewModelTvEndTimeGet = viewModelTvEndTime.get();
                    }
            }
            // Mask 0xc8 covers otherName, registered in slot 3.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.otherName
                        viewModelOtherName = viewModel.otherName;
                    }
                    updateRegistration(3, viewModelOtherName);


                    if (viewModelOtherName != null) {
                        // read viewModel.otherName.get()
                        viewModelOtherNameGet = viewModelOtherName.get();
                    }
            }
            // Mask 0xd0 covers tv_RemarkName, registered in slot 4.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_RemarkName
                        viewModelTvRemarkName = viewModel.tv_RemarkName;
                    }
                    updateRegistration(4, viewModelTvRemarkName);


                    if (viewModelTvRemarkName != null) {
                        // read viewModel.tv_RemarkName.get()
                        viewModelTvRemarkNameGet = viewModelTvRemarkName.get();
                    }
            }
            // Mask 0xe0 covers tv_houseDetail, registered in slot 5.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_houseDetail
                        viewModelTvHouseDetail = viewModel.tv_houseDetail;
                    }
                    updateRegistration(5, viewModelTvHouseDetail);


                    if (viewModelTvHouseDetail != null) {
                        // read viewModel.tv_houseDetail.get()
                        viewModelTvHouseDetailGet = viewModelTvHouseDetail.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc8L) != 0) {

            // Same 0xc8 mask as the read above, so this writes only a freshly read value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etOtherName, viewModelOtherNameGet);
        }
        // Only the full-refresh bit attaches the six watchers, so a model swap alone does not
        // attach them again. The inverse listeners read mViewModel each time they fire, so they
        // follow a swapped model.
        if ((dirtyFlags & 0x80L) != 0) {

            // Only the after-change hook is given, which is the one that calls the matching
            // inverse listener; the before and on-change hooks are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etOtherName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etOtherNameandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView10, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView10androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvEndTime, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvEndTimeandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvStartTime, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvStartTimeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Connects clicks on seven views to model commands; with no model each receives a null
            // command.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivOpen, viewModelSubmitApply, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView1, viewModelBackFinish, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView11, viewModelStartTime, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView13, viewModelEndTime, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView6, viewModelRemarkName, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView9, viewModelChooseHouse, false);
            // The two switches report checked-state changes to the model's Boolean commands.
            com.obnetor.lcok.viewadapter.ViewAdapter.onCheckedChangeCommand(this.sbPasswordOpenlock, viewModelPassWordOpen);
            com.obnetor.lcok.viewadapter.ViewAdapter.onCheckedChangeCommand(this.sbScancodeOpenlock, viewModelScanCodeOpen);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvLoginout, viewModelApplyList, false);
        }
        // From here each text view is set under the same mask its value was read under: 0xe0 for
        // tv_houseDetail, 0xc2 for tv_Phone, 0xd0 for tv_RemarkName, 0xc4 for tv_EndTime, and 0xc1
        // for tv_StartTime.
        if ((dirtyFlags & 0xe0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelTvHouseDetailGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelTvPhoneGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelTvRemarkNameGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndTime, viewModelTvEndTimeGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartTime, viewModelTvStartTimeGet);
        }
    }
    /**
     * Inflates the layout under an optional parent using the default binding component.
     */
    public static ActivityApplyPermissionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityApplyPermissionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflation through DataBindingUtil builds the binding, ending in this class's
        // constructor.
        return android.databinding.DataBindingUtil.<ActivityApplyPermissionBinding>inflate(inflater, R.layout.activity_apply_permission, root, attachToRoot, bindingComponent);
    }
    public static ActivityApplyPermissionBinding inflate(android.view.LayoutInflater inflater) {
        // Inflates with no parent and no attachment, then binds the resulting view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityApplyPermissionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Passing a null parent means the layout's root layout parameters are not resolved against
        // any container.
        return bind(inflater.inflate(R.layout.activity_apply_permission, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view using the default component.
     */
    public static ActivityApplyPermissionBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityApplyPermissionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or binding fails with a RuntimeException that
        // names the tag it found; a view from another layout or an untagged view is refused.
        if (!"layout/activity_apply_permission_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding over the view and its subtree.
        return new ActivityApplyPermissionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.tv_StartTime
        flag 1 (0x2L): viewModel.tv_Phone
        flag 2 (0x4L): viewModel.tv_EndTime
        flag 3 (0x8L): viewModel.otherName
        flag 4 (0x10L): viewModel.tv_RemarkName
        flag 5 (0x20L): viewModel.tv_houseDetail
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
