/*
 * Binds the views of the activity_apply_item_detail layout to an ApplyItemModel, so that fourteen
 * observable fields of the model drive texts, images and background colours, and two command
 * fields drive pull-to-refresh and a back click. The constructor finds the views with mapBindings
 * and calls invalidateAll. setViewModel and observable changes reported through onFieldChange set
 * bits in mDirtyFlags. executeBindings later takes and clears those bits, reads only the model
 * values whose bits are set, and pushes them into the views. Eight text views also write their
 * text back into the model through InverseBindingListener instances. After its initializer, every
 * read and write of mDirtyFlags sits inside synchronized(this).
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.ApplyItemModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.swiperefresh.ViewAdapter;

/**
 * Holds direct references to the layout's views and to the current ApplyItemModel. The
 * ViewDataBinding base class runs executeBindings after requestRebind and calls onFieldChange when
 * a registered observable reports a change.
 */
public class ActivityApplyItemDetailBinding extends ViewDataBinding {
    /**
     * There are no included sub-layouts, so mapBindings receives null here and walks only this
     * layout's own views.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array for views that executeBindings never writes to.
     * mapBindings places them at indices 16 to 19, after the bound views at 0 to 15.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These four slots are the last of the 20 the constructor asks mapBindings for. Changing
        // an index here needs the same index in the matching cast in the constructor.
        sViewsWithIds.put(R.id.rl_title, 16);
        sViewsWithIds.put(R.id.rl_top, 17);
        sViewsWithIds.put(R.id.iv_submit_apply, 18);
        sViewsWithIds.put(R.id.ll_refuse_info, 19);
    }
    // views
    @NonNull
    public final SwipeRefreshLayout applyOrderDetail;
    /**
     * Found by id only, at slot 18. Nothing in executeBindings writes to it, whereas tvSubmitApply
     * receives the permissing_Ico drawable.
     */
    @NonNull
    public final ImageView ivSubmitApply;
    /**
     * Slot 19, found through sViewsWithIds; the refusal text itself is written to tvRefuseDetail.
     */
    @NonNull
    public final LinearLayout llRefuseInfo;
    /**
     * Its click handler is the model's backFinish command. That command is re-read only when the
     * model is replaced or all bindings are invalidated.
     */
    @NonNull
    private final ImageView ivBack;
    /**
     * Two-way: it shows tv_PhoneNumber and, through tvPhoneNumberAttrChanged, writes its own text
     * back to that same field.
     */
    @NonNull
    private final TextView tvPhoneNumber;
    @NonNull
    private final TextView tvOtherName;
    @NonNull
    private final TextView tvChooseHouse;
    /**
     * Shows the end_Ico drawable, refreshed on bit 0x2000 or on a model or full refresh.
     */
    @NonNull
    private final ImageView ivEndIco;
    @NonNull
    private final TextView tvScanCodeUnlock;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final RelativeLayout rlTop;
    /**
     * Public, but bound two-way to tv_current_state in the same way as the private text views, on
     * bit 0x1000.
     */
    @NonNull
    public final TextView tvCurrentState;
    @NonNull
    public final TextView tvEndTime;
    @NonNull
    public final TextView tvRefuseDetail;
    @NonNull
    public final TextView tvStartTime;
    // variables
    @Nullable
    private ApplyItemModel mViewModel;
    // Inverse Binding Event Handlers
    private InverseBindingListener tvPhoneNumberAttrChanged = new InverseBindingListener() {
        // Runs when tvPhoneNumber's text changes, once setTextWatcher has attached this listener
        // in a full binding pass. It copies the view's text into tv_PhoneNumber and does nothing
        // while the model or that field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_PhoneNumber.get()
            //         is viewModel.tv_PhoneNumber.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvPhoneNumber);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ApplyItemModel viewModel = mViewModel;
            // viewModel.tv_PhoneNumber != null
            boolean viewModelTvPhoneNumberJavaLangObjectNull = false;
            // viewModel.tv_PhoneNumber
            ObservableField<String> viewModelTvPhoneNumber = null;

            // Tests the local copy, not mViewModel, so a setViewModel(null) on another thread
            // between the check and the use cannot make it null halfway.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTvPhoneNumber = viewModel.tv_PhoneNumber;

                viewModelTvPhoneNumberJavaLangObjectNull = (viewModelTvPhoneNumber) != (null);
                // If the model exists but this field is null, the edit is dropped without any
                // error.
                if (viewModelTvPhoneNumberJavaLangObjectNull) {

                    // Setting the field reaches onFieldChange as slot 3 and sets bit 0x8. The
                    // rebind then calls TextViewBindingAdapter.setText with the same text, which
                    // it skips when the contents match, so the view and the model do not keep
                    // feeding each other.
                    viewModelTvPhoneNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for tvOtherName and tv_OtherName; a write here comes back as bit 0x10 through
     * onFieldChange slot 4.
     */
    private InverseBindingListener tvOtherNameAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_OtherName.get()
            //         is viewModel.tv_OtherName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvOtherName);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ApplyItemModel viewModel = mViewModel;
            // viewModel.tv_OtherName != null
            boolean viewModelTvOtherNameJavaLangObjectNull = false;
            // viewModel.tv_OtherName
            ObservableField<String> viewModelTvOtherName = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTvOtherName = viewModel.tv_OtherName;

                viewModelTvOtherNameJavaLangObjectNull = (viewModelTvOtherName) != (null);
                if (viewModelTvOtherNameJavaLangObjectNull) {

                    viewModelTvOtherName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies tvChooseHouse's text into tv_ChooseHouse (slot 0, bit 0x1). The null checks run on a
     * snapshot of mViewModel taken before them.
     */
    private InverseBindingListener tvChooseHouseAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_ChooseHouse.get()
            //         is viewModel.tv_ChooseHouse.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvChooseHouse);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.tv_ChooseHouse != null
            boolean viewModelTvChooseHouseJavaLangObjectNull = false;
            // viewModel
            ApplyItemModel viewModel = mViewModel;
            // viewModel.tv_ChooseHouse
            ObservableField<String> viewModelTvChooseHouse = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTvChooseHouse = viewModel.tv_ChooseHouse;

                viewModelTvChooseHouseJavaLangObjectNull = (viewModelTvChooseHouse) != (null);
                if (viewModelTvChooseHouseJavaLangObjectNull) {

                    viewModelTvChooseHouse.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Feeds tvScanCodeUnlock back into scanCodeUnlock, which returns as slot 7 and bit 0x80.
     */
    private InverseBindingListener tvScanCodeUnlockAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanCodeUnlock.get()
            //         is viewModel.scanCodeUnlock.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvScanCodeUnlock);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ApplyItemModel viewModel = mViewModel;
            // viewModel.scanCodeUnlock != null
            boolean viewModelScanCodeUnlockJavaLangObjectNull = false;
            // viewModel.scanCodeUnlock
            ObservableField<String> viewModelScanCodeUnlock = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelScanCodeUnlock = viewModel.scanCodeUnlock;

                viewModelScanCodeUnlockJavaLangObjectNull = (viewModelScanCodeUnlock) != (null);
                if (viewModelScanCodeUnlockJavaLangObjectNull) {

                    viewModelScanCodeUnlock.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes tvCurrentState into tv_current_state. That field returns as bit 0x1000, which
     * executeBindings tests with mask 0xd000.
     */
    private InverseBindingListener tvCurrentStateAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_current_state.get()
            //         is viewModel.tv_current_state.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvCurrentState);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ApplyItemModel viewModel = mViewModel;
            // viewModel.tv_current_state != null
            boolean viewModelTvCurrentStateJavaLangObjectNull = false;
            // viewModel.tv_current_state
            ObservableField<String> viewModelTvCurrentState = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTvCurrentState = viewModel.tv_current_state;

                viewModelTvCurrentStateJavaLangObjectNull = (viewModelTvCurrentState) != (null);
                if (viewModelTvCurrentStateJavaLangObjectNull) {

                    viewModelTvCurrentState.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes tvEndTime into tv_EndTime, which comes back as slot 9 and bit 0x200.
     */
    private InverseBindingListener tvEndTimeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_EndTime.get()
            //         is viewModel.tv_EndTime.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvEndTime);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ApplyItemModel viewModel = mViewModel;
            // viewModel.tv_EndTime != null
            boolean viewModelTvEndTimeJavaLangObjectNull = false;
            // viewModel.tv_EndTime
            ObservableField<String> viewModelTvEndTime = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTvEndTime = viewModel.tv_EndTime;

                viewModelTvEndTimeJavaLangObjectNull = (viewModelTvEndTime) != (null);
                if (viewModelTvEndTimeJavaLangObjectNull) {

                    viewModelTvEndTime.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes tvRefuseDetail into tv_refuse_details, which comes back as slot 8 and bit 0x100.
     */
    private InverseBindingListener tvRefuseDetailAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_refuse_details.get()
            //         is viewModel.tv_refuse_details.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvRefuseDetail);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.tv_refuse_details != null
            boolean viewModelTvRefuseDetailsJavaLangObjectNull = false;
            // viewModel.tv_refuse_details
            ObservableField<String> viewModelTvRefuseDetails = null;
            // viewModel
            ApplyItemModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTvRefuseDetails = viewModel.tv_refuse_details;

                viewModelTvRefuseDetailsJavaLangObjectNull = (viewModelTvRefuseDetails) != (null);
                if (viewModelTvRefuseDetailsJavaLangObjectNull) {

                    viewModelTvRefuseDetails.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes tvStartTime into tv_StartTime, which comes back as slot 1 and bit 0x2.
     */
    private InverseBindingListener tvStartTimeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tv_StartTime.get()
            //         is viewModel.tv_StartTime.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvStartTime);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ApplyItemModel viewModel = mViewModel;
            // viewModel.tv_StartTime != null
            boolean viewModelTvStartTimeJavaLangObjectNull = false;
            // viewModel.tv_StartTime
            ObservableField<String> viewModelTvStartTime = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTvStartTime = viewModel.tv_StartTime;

                viewModelTvStartTimeJavaLangObjectNull = (viewModelTvStartTime) != (null);
                if (viewModelTvStartTimeJavaLangObjectNull) {

                    viewModelTvStartTime.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * An ImageView that shows the permissing_Ico drawable, on bit 0x4.
     */
    @NonNull
    public final ImageView tvSubmitApply;
    /**
     * An ImageView that shows the using_Ico drawable, on bit 0x20.
     */
    @NonNull
    public final ImageView tvUsing;
    /**
     * Its background is centerColor, turned into a drawable by Converters.convertColorToDrawable,
     * on bit 0x400.
     */
    @NonNull
    public final View viewCenter;
    /**
     * Its background comes from rightColor, on bit 0x40.
     */
    @NonNull
    public final View viewEnd;
    /**
     * Its background comes from submitColor, on bit 0x800.
     */
    @NonNull
    public final View viewLeft;
    // all flags set until the first invalidateAll()
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Builds the binding over an already inflated root; bind reaches it only after checking the
     * root's tag.
     */
    public ActivityApplyItemDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the number of observable slots this binding can register. It matches localFieldId
        // 0 to 13 in onFieldChange and the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 14);
        // Walks the view tree once and returns 20 views indexed by slot. sViewsWithIds supplies
        // indices 16 to 19, and the bound views at 0 to 15 are located through their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.applyOrderDetail = (SwipeRefreshLayout) bindings[0];
        // Clears the tag mapBindings used to find this view, so the view's plain tag is free
        // again.
        this.applyOrderDetail.setTag(null);
        // Slots 18 and 19 come from sViewsWithIds, so their tags are left untouched.
        this.ivSubmitApply = (ImageView) bindings[18];
        this.llRefuseInfo = (LinearLayout) bindings[19];
        this.ivBack = (ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.tvPhoneNumber = (TextView) bindings[10];
        this.tvPhoneNumber.setTag(null);
        this.tvOtherName = (TextView) bindings[11];
        this.tvOtherName.setTag(null);
        this.tvChooseHouse = (TextView) bindings[12];
        this.tvChooseHouse.setTag(null);
        this.ivEndIco = (ImageView) bindings[7];
        this.ivEndIco.setTag(null);
        this.tvScanCodeUnlock = (TextView) bindings[9];
        this.tvScanCodeUnlock.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[16];
        this.rlTop = (RelativeLayout) bindings[17];
        this.tvCurrentState = (TextView) bindings[8];
        this.tvCurrentState.setTag(null);
        this.tvEndTime = (TextView) bindings[14];
        this.tvEndTime.setTag(null);
        this.tvRefuseDetail = (TextView) bindings[15];
        this.tvRefuseDetail.setTag(null);
        this.tvStartTime = (TextView) bindings[13];
        this.tvStartTime.setTag(null);
        this.tvSubmitApply = (ImageView) bindings[3];
        this.tvSubmitApply.setTag(null);
        this.tvUsing = (ImageView) bindings[5];
        this.tvUsing.setTag(null);
        this.viewCenter = (View) bindings[4];
        this.viewCenter.setTag(null);
        this.viewEnd = (View) bindings[6];
        this.viewEnd.setTag(null);
        this.viewLeft = (View) bindings[2];
        this.viewLeft.setTag(null);
        // Records this binding on the root, so DataBindingUtil can find the binding from the view
        // later.
        setRootTag(root);
        // Replaces the all-ones start value with the single bit 0x8000 and requests the first
        // binding pass.
        invalidateAll();
    }

    /**
     * Assigns 0x8000 instead of OR-ing it in, which discards pending per-field bits. That loses
     * nothing, because every read and write mask in executeBindings includes 0x8000. The next pass
     * therefore refreshes every view, and it also attaches the text watchers, which only 0x8000
     * triggers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts, so after setViewModel or an observable change this stays true until
     * executeBindings takes and clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 1 is the only one this layout accepts. Other ids leave the binding untouched and
     * return false, so the caller can tell. A wrong object type for id 1 fails at the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((ApplyItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, then sets bit 0x4000, which every mask except the watcher block contains.
     * The next pass re-reads every field from the new model and moves each registration to its
     * observables. For example, flags at 0 become 0x4000, which alone matches masks such as 0xc001
     * and 0xe000. Passing null leaves texts and images null and colours 0 on that pass.
     * notifyPropertyChanged(1) tells this binding's own listeners the variable changed.
     */
    public void setViewModel(@Nullable ApplyItemModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public ApplyItemModel getViewModel() {
        return mViewModel;
    }

    /**
     * The base class calls this with the slot an observable was registered under in
     * executeBindings. Slots 0 to 13 map one to one onto dirty bits 1 << slot, as the flag table
     * at the end of the class lists. Returning true makes the base class request a rebind; an
     * unknown slot returns false and queues nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTvChooseHouse((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTvStartTime((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelPermissingIco((ObservableField<Drawable>) object, fieldId);
            case 3 :
                return onChangeViewModelTvPhoneNumber((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelTvOtherName((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelUsingIco((ObservableField<Drawable>) object, fieldId);
            case 6 :
                return onChangeViewModelRightColor((ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelScanCodeUnlock((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeViewModelTvRefuseDetails((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeViewModelTvEndTime((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeViewModelCenterColor((ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModelSubmitColor((ObservableInt) object, fieldId);
            case 12 :
                return onChangeViewModelTvCurrentState((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeViewModelEndIco((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole observable changed, which is what ObservableField.set reports. Any
     * other id returns false, so no rebind is queued for it.
     */
    private boolean onChangeViewModelTvChooseHouse(ObservableField<String> ViewModelTvChooseHouse, int fieldId) {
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
     * Slot 1 marks tv_StartTime with bit 0x2, which later rewrites tvStartTime.
     */
    private boolean onChangeViewModelTvStartTime(ObservableField<String> ViewModelTvStartTime, int fieldId) {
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
     * Slot 2: a permissing_Ico change sets bit 0x4, which later refreshes tvSubmitApply's
     * drawable.
     */
    private boolean onChangeViewModelPermissingIco(ObservableField<Drawable> ViewModelPermissingIco, int fieldId) {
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
     * Slot 3 sets bit 0x8 for tv_PhoneNumber; writes from tvPhoneNumberAttrChanged also come back
     * through here.
     */
    private boolean onChangeViewModelTvPhoneNumber(ObservableField<String> ViewModelTvPhoneNumber, int fieldId) {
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
     * Slot 4 sets bit 0x10 for tv_OtherName, which later rewrites tvOtherName.
     */
    private boolean onChangeViewModelTvOtherName(ObservableField<String> ViewModelTvOtherName, int fieldId) {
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
     * Slot 5 sets bit 0x20 for using_Ico, which later refreshes tvUsing.
     */
    private boolean onChangeViewModelUsingIco(ObservableField<Drawable> ViewModelUsingIco, int fieldId) {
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
    /**
     * Slot 6 sets bit 0x40 for rightColor; ObservableInt.set also reports fieldId 0, so the same
     * test applies.
     */
    private boolean onChangeViewModelRightColor(ObservableInt ViewModelRightColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7 sets bit 0x80 for scanCodeUnlock, which later rewrites tvScanCodeUnlock.
     */
    private boolean onChangeViewModelScanCodeUnlock(ObservableField<String> ViewModelScanCodeUnlock, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 sets bit 0x100 for tv_refuse_details, which later rewrites tvRefuseDetail.
     */
    private boolean onChangeViewModelTvRefuseDetails(ObservableField<String> ViewModelTvRefuseDetails, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9 sets bit 0x200 for tv_EndTime, which later rewrites tvEndTime.
     */
    private boolean onChangeViewModelTvEndTime(ObservableField<String> ViewModelTvEndTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10 sets bit 0x400 for centerColor, which later repaints viewCenter.
     */
    private boolean onChangeViewModelCenterColor(ObservableInt ViewModelCenterColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 11 sets bit 0x800 for submitColor, which later repaints viewLeft.
     */
    private boolean onChangeViewModelSubmitColor(ObservableInt ViewModelSubmitColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 12 sets bit 0x1000 for tv_current_state, which later rewrites tvCurrentState.
     */
    private boolean onChangeViewModelTvCurrentState(ObservableField<String> ViewModelTvCurrentState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 13 sets bit 0x2000 for end_Ico. This is the highest per-field bit, just below 0x4000,
     * which setViewModel uses.
     */
    private boolean onChangeViewModelEndIco(ObservableField<Drawable> ViewModelEndIco, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works in two phases. First, for each group whose mask meets the taken flags, it reads the
     * observable from the model, moves that slot's registration to it and reads its value. Then it
     * writes those values into the views under the same masks. Each field mask is its own bit plus
     * 0xc000. For example, tv_EndTime.set leaves dirtyFlags at 0x200, so only the 0xc200 groups
     * run and only tvEndTime is rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock before reading anything. A change that arrives
        // while views are being updated then sets a fresh bit and triggers a later pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read viewModel.tv_ChooseHouse.get()
        java.lang.String viewModelTvChooseHouseGet = null;
        // Read viewModel.onRefreshDetial
        BindingCommand viewModelOnRefreshDetial = null;
        // Read viewModel.tv_StartTime.get()
        java.lang.String viewModelTvStartTimeGet = null;
        // Read viewModel.end_Ico.get()
        android.graphics.drawable.Drawable viewModelEndIcoGet = null;
        // Read viewModel.permissing_Ico.get()
        android.graphics.drawable.Drawable viewModelPermissingIcoGet = null;
        // Read viewModel.tv_PhoneNumber.get()
        java.lang.String viewModelTvPhoneNumberGet = null;
        // Read viewModel.tv_OtherName.get()
        java.lang.String viewModelTvOtherNameGet = null;
        // Read viewModel.using_Ico.get()
        android.graphics.drawable.Drawable viewModelUsingIcoGet = null;
        // Read viewModel.rightColor
        android.databinding.ObservableInt viewModelRightColor = null;
        // Read viewModel.scanCodeUnlock
        android.databinding.ObservableField<java.lang.String> viewModelScanCodeUnlock = null;
        // Read viewModel.tv_StartTime
        android.databinding.ObservableField<java.lang.String> viewModelTvStartTime = null;
        // Read viewModel.tv_refuse_details.get()
        java.lang.String viewModelTvRefuseDetailsGet = null;
        // Read viewModel.rightColor.get()
        int viewModelRightColorGet = 0;
        // Read viewModel.tv_OtherName
        android.databinding.ObservableField<java.lang.String> viewModelTvOtherName = null;
        // Read viewModel.scanCodeUnlock.get()
        java.lang.String viewModelScanCodeUnlockGet = null;
        // Read viewModel.end_Ico
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelEndIco = null;
        // Read viewModel
        com.obnetor.lcok.ui.vm.ApplyItemModel viewModel = mViewModel;
        // Read viewModel.tv_refuse_details
        android.databinding.ObservableField<java.lang.String> viewModelTvRefuseDetails = null;
        // Read viewModel.tv_EndTime.get()
        java.lang.String viewModelTvEndTimeGet = null;
        // Read viewModel.tv_EndTime
        android.databinding.ObservableField<java.lang.String> viewModelTvEndTime = null;
        // Read viewModel.centerColor
        android.databinding.ObservableInt viewModelCenterColor = null;
        // Read viewModel.tv_PhoneNumber
        android.databinding.ObservableField<java.lang.String> viewModelTvPhoneNumber = null;
        // Read viewModel.centerColor.get()
        int viewModelCenterColorGet = 0;
        // Read viewModel.backFinish
        BindingCommand viewModelBackFinish = null;
        // Read viewModel.submitColor
        android.databinding.ObservableInt viewModelSubmitColor = null;
        // Read viewModel.submitColor.get()
        int viewModelSubmitColorGet = 0;
        // Read viewModel.tv_ChooseHouse
        android.databinding.ObservableField<java.lang.String> viewModelTvChooseHouse = null;
        // Read viewModel.permissing_Ico
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelPermissingIco = null;
        // Read viewModel.tv_current_state
        android.databinding.ObservableField<java.lang.String> viewModelTvCurrentState = null;
        // Read viewModel.tv_current_state.get()
        java.lang.String viewModelTvCurrentStateGet = null;
        // Read viewModel.using_Ico
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelUsingIco = null;

        // 0xffff covers all sixteen flag bits. When none is set, nothing is read, and every write
        // block below is skipped too because their masks lie inside it.
        if ((dirtyFlags & 0xffffL) != 0) {


                if ((dirtyFlags & 0xc001L) != 0) {

                    // With a null model the observable stays null, so updateRegistration below
                    // drops whatever this slot was watching and the view is later given null.
                    if (viewModel != null) {
                        // read viewModel.tv_ChooseHouse
                        viewModelTvChooseHouse = viewModel.tv_ChooseHouse;
                    }
                    // Slot 0 here must match case 0 in onFieldChange. Registering moves the
                    // listener only when the model supplies a different ObservableField object
                    // than the one already watched.
                    updateRegistration(0, viewModelTvChooseHouse);


                    if (viewModelTvChooseHouse != null) {
                        // read viewModel.tv_ChooseHouse.get()
                        viewModelTvChooseHouseGet = viewModelTvChooseHouse.get();
                    }
                }
            // The two commands are plain fields, not observables, so they get no slot and are
            // refreshed only on bits 0x4000 or 0x8000.
            if ((dirtyFlags & 0xc000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onRefreshDetial
                        viewModelOnRefreshDetial = viewModel.onRefreshDetial;
                        // read viewModel.backFinish
                        viewModelBackFinish = viewModel.backFinish;
                    }
            }
                if ((dirtyFlags & 0xc002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_StartTime
                        viewModelTvStartTime = viewModel.tv_StartTime;
                    }
                    updateRegistration(1, viewModelTvStartTime);


                    if (viewModelTvStartTime != null) {
                        // read viewModel.tv_StartTime.get()
                        viewModelTvStartTimeGet = viewModelTvStartTime.get();
                    }
                }
                // permissing_Ico feeds tvSubmitApply, not ivSubmitApply; the Drawable is passed
                // through unchanged.
                if ((dirtyFlags & 0xc004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.permissing_Ico
                        viewModelPermissingIco = viewModel.permissing_Ico;
                    }
                    updateRegistration(2, viewModelPermissingIco);


                    if (viewModelPermissingIco != null) {
                        // read viewModel.permissing_Ico.get()
                        viewModelPermissingIcoGet = viewModelPermissingIco.get();
                    }
                }
                if ((dirtyFlags & 0xc008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_PhoneNumber
                        viewModelTvPhoneNumber = viewModel.tv_PhoneNumber;
                    }
                    updateRegistration(3, viewModelTvPhoneNumber);


                    if (viewModelTvPhoneNumber != null) {
                        // read viewModel.tv_PhoneNumber.get()
                        viewModelTvPhoneNumberGet = viewModelTvPhoneNumber.get();
                    }
                }
                if ((dirtyFlags & 0xc010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_OtherName
                        viewModelTvOtherName = viewModel.tv_OtherName;
                    }
                    updateRegistration(4, viewModelTvOtherName);


                    if (viewModelTvOtherName != null) {
                        // read viewModel.tv_OtherName.get()
                        viewModelTvOtherNameGet = viewModelTvOtherName.get();
                    }
                }
                if ((dirtyFlags & 0xc020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.using_Ico
                        viewModelUsingIco = viewModel.using_Ico;
                    }
                    updateRegistration(5, viewModelUsingIco);


                    if (viewModelUsingIco != null) {
                        // read viewModel.using_Ico.get()
                        viewModelUsingIcoGet = viewModelUsingIco.get();
                    }
                }
                // An ObservableInt read leaves 0 when the model or the field is null, and 0 later
                // becomes a fully transparent ColorDrawable.
                if ((dirtyFlags & 0xc040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rightColor
                        viewModelRightColor = viewModel.rightColor;
                    }
                    updateRegistration(6, viewModelRightColor);


                    if (viewModelRightColor != null) {
                        // read viewModel.rightColor.get()
                        viewModelRightColorGet = viewModelRightColor.get();
                    }
                }
                if ((dirtyFlags & 0xc080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanCodeUnlock
                        viewModelScanCodeUnlock = viewModel.scanCodeUnlock;
                    }
                    updateRegistration(7, viewModelScanCodeUnlock);


                    if (viewModelScanCodeUnlock != null) {
                        // read viewModel.scanCodeUnlock.get()
                        viewModelScanCodeUnlockGet = viewModelScanCodeUnlock.get();
                    }
                }
                if ((dirtyFlags & 0xc100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_refuse_details
                        viewModelTvRefuseDetails = viewModel.tv_refuse_details;
                    }
                    updateRegistration(8, viewModelTvRefuseDetails);


                    if (viewModelTvRefuseDetails != null) {
                        // read viewModel.tv_refuse_details.get()
                        viewModelTvRefuseDetailsGet = viewModelTvRefuseDetails.get();
                    }
                }
                if ((dirtyFlags & 0xc200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_EndTime
                        viewModelTvEndTime = viewModel.tv_EndTime;
                    }
                    updateRegistration(9, viewModelTvEndTime);


                    if (viewModelTvEndTime != null) {
                        // read viewModel.tv_EndTime.get()
                        viewModelTvEndTimeGet = viewModelTvEndTime.get();
                    }
                }
                if ((dirtyFlags & 0xc400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.centerColor
                        viewModelCenterColor = viewModel.centerColor;
                    }
                    updateRegistration(10, viewModelCenterColor);


                    if (viewModelCenterColor != null) {
                        // read viewModel.centerColor.get()
                        viewModelCenterColorGet = viewModelCenterColor.get();
                    }
                }
                if ((dirtyFlags & 0xc800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.submitColor
                        viewModelSubmitColor = viewModel.submitColor;
                    }
                    updateRegistration(11, viewModelSubmitColor);


                    if (viewModelSubmitColor != null) {
                        // read viewModel.submitColor.get()
                        viewModelSubmitColorGet = viewModelSubmitColor.get();
                    }
                }
                // 0xd000 is bit 0x1000 plus 0xc000, following the same rule as the other groups.
                if ((dirtyFlags & 0xd000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tv_current_state
                        viewModelTvCurrentState = viewModel.tv_current_state;
                    }
                    updateRegistration(12, viewModelTvCurrentState);


                    if (viewModelTvCurrentState != null) {
                        // read viewModel.tv_current_state.get()
                        viewModelTvCurrentStateGet = viewModelTvCurrentState.get();
                    }
                }
                // 0xe000 is bit 0x2000 plus 0xc000, for end_Ico.
                if ((dirtyFlags & 0xe000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.end_Ico
                        viewModelEndIco = viewModel.end_Ico;
                    }
                    updateRegistration(13, viewModelEndIco);


                    if (viewModelEndIco != null) {
                        // read viewModel.end_Ico.get()
                        viewModelEndIcoGet = viewModelEndIco.get();
                    }
                }
        }
        // Runs on a new model or a full refresh. It hands the refresh command to the swipe layout
        // and the back command to ivBack through the mvvmhabit view adapters.
        if ((dirtyFlags & 0xc000L) != 0) {

            ViewAdapter.onRefreshCommand(this.applyOrderDetail, viewModelOnRefreshDetial);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBackFinish, false);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            TextViewBindingAdapter.setText(this.tvPhoneNumber, viewModelTvPhoneNumberGet);
        }
        // Only invalidateAll sets 0x8000, and no per-field bit reaches this block. The eight
        // watchers are therefore attached on the first pass and after each invalidateAll, not on a
        // model change. They read mViewModel when an edit happens, so a later setViewModel needs
        // no reattachment.
        if ((dirtyFlags & 0x8000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.tvPhoneNumber, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvPhoneNumberAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvOtherName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvOtherNameAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvChooseHouse, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvChooseHouseAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvScanCodeUnlock, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvScanCodeUnlockAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvCurrentState, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvCurrentStateAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvEndTime, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvEndTimeAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvRefuseDetail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvRefuseDetailAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvStartTime, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvStartTimeAttrChanged);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            TextViewBindingAdapter.setText(this.tvOtherName, viewModelTvOtherNameGet);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            TextViewBindingAdapter.setText(this.tvChooseHouse, viewModelTvChooseHouseGet);
        }
        // setImageDrawable receives the Drawable as read, so a null field or model clears the
        // image.
        if ((dirtyFlags & 0xe000L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivEndIco, viewModelEndIcoGet);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            TextViewBindingAdapter.setText(this.tvScanCodeUnlock, viewModelScanCodeUnlockGet);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            TextViewBindingAdapter.setText(this.tvCurrentState, viewModelTvCurrentStateGet);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            TextViewBindingAdapter.setText(this.tvEndTime, viewModelTvEndTimeGet);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            TextViewBindingAdapter.setText(this.tvRefuseDetail, viewModelTvRefuseDetailsGet);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            TextViewBindingAdapter.setText(this.tvStartTime, viewModelTvStartTimeGet);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.tvSubmitApply, viewModelPermissingIcoGet);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.tvUsing, viewModelUsingIcoGet);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // convertColorToDrawable wraps the int in a ColorDrawable, so a value of 0 gives a
            // fully transparent background.
            ViewBindingAdapter.setBackground(this.viewCenter, Converters.convertColorToDrawable(viewModelCenterColorGet));
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            ViewBindingAdapter.setBackground(this.viewEnd, Converters.convertColorToDrawable(viewModelRightColorGet));
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            ViewBindingAdapter.setBackground(this.viewLeft, Converters.convertColorToDrawable(viewModelSubmitColorGet));
        }
    }
    /**
     * Inflates with the app-wide default DataBindingComponent and delegates to the overload below.
     */
    @NonNull
    public static ActivityApplyItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is true,
     * and returns the binding it builds for it.
     */
    @NonNull
    public static ActivityApplyItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityApplyItemDetailBinding)DataBindingUtil.<ActivityApplyItemDetailBinding>inflate(inflater, R.layout.activity_apply_item_detail, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent, using the default DataBindingComponent.
     */
    @NonNull
    public static ActivityApplyItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, then goes through bind, which checks the
     * root tag.
     */
    @NonNull
    public static ActivityApplyItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_apply_item_detail, null, false), bindingComponent);
    }
    /**
     * Binds an existing view with the default DataBindingComponent.
     */
    @NonNull
    public static ActivityApplyItemDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Refuses any view whose tag is not this layout's root tag, throwing a RuntimeException that
     * shows the tag it found. This means a view from another layout, or one with no tag, is never
     * bound here.
     */
    @NonNull
    public static ActivityApplyItemDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_apply_item_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityApplyItemDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.tv_ChooseHouse
        flag 1 (0x2L): viewModel.tv_StartTime
        flag 2 (0x4L): viewModel.permissing_Ico
        flag 3 (0x8L): viewModel.tv_PhoneNumber
        flag 4 (0x10L): viewModel.tv_OtherName
        flag 5 (0x20L): viewModel.using_Ico
        flag 6 (0x40L): viewModel.rightColor
        flag 7 (0x80L): viewModel.scanCodeUnlock
        flag 8 (0x100L): viewModel.tv_refuse_details
        flag 9 (0x200L): viewModel.tv_EndTime
        flag 10 (0x400L): viewModel.centerColor
        flag 11 (0x800L): viewModel.submitColor
        flag 12 (0x1000L): viewModel.tv_current_state
        flag 13 (0x2000L): viewModel.end_Ico
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): null
    flag mapping end*/
}
