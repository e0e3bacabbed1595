/*
 * Shows the phone number from a PersonalCenterViewModel in tvPhoneNum and hands the clicks of six
 * views to the model's commands. A phoneNum change sets 0x1 and rewrites only the text. A new
 * model sets 0x2 and re-reads the commands as well, and the constructor's full invalidate (0x4)
 * does both.
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.PersonalCenterViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

/**
 * Binds the activity_personal_center layout to a PersonalCenterViewModel: the phone number text
 * (one way, from phoneNum) and six click commands. Bit 0x1 is phoneNum, 0x2 the view model and
 * 0x4 a full invalidation.
 */
public class ActivityPersonalCenterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot, for views that mapBindings must find by id rather than by a
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The title bar has an id but no expression, so it takes index 8 after the bound views.
        sViewsWithIds.put(R.id.rl_title, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The image that runs backFinish on click.
     */
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    public final RelativeLayout rlApplyPermission;
    @NonNull
    public final RelativeLayout rlOpenLockPermission;
    @NonNull
    public final RelativeLayout rlOpenLockRecord;
    @NonNull
    public final RelativeLayout rlPrivacy;
    /**
     * Found only by its id; executeBindings never writes to it.
     */
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final TextView tvExitLogin;
    @NonNull
    public final TextView tvPhoneNum;
    // variables
    @Nullable
    private PersonalCenterViewModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Needs a root tagged for activity_personal_center; bind checks that tag first.
     */
    public ActivityPersonalCenterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable (phoneNum) can be watched, under local id 0.
        super(bindingComponent, root, 1);
        // Nine slots: the eight bound views at 0 to 7, plus rlTitle at 8 from sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.rlApplyPermission = (RelativeLayout) bindings[4];
        this.rlApplyPermission.setTag(null);
        this.rlOpenLockPermission = (RelativeLayout) bindings[3];
        this.rlOpenLockPermission.setTag(null);
        this.rlOpenLockRecord = (RelativeLayout) bindings[5];
        this.rlOpenLockRecord.setTag(null);
        this.rlPrivacy = (RelativeLayout) bindings[6];
        this.rlPrivacy.setTag(null);
        // No setTag(null) here, since rlTitle was found by its id.
        this.rlTitle = (RelativeLayout) bindings[8];
        this.tvExitLogin = (TextView) bindings[7];
        this.tvExitLogin.setTag(null);
        this.tvPhoneNum = (TextView) bindings[2];
        this.tvPhoneNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both the 0x6 and 0x7 masks, so the first pass sets the text and
                // every click command.
                mDirtyFlags = 0x4L;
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
            // Id 1 is viewModel, as in the BR keys of DataBinderMapper; other ids return false.
            case 1 :
                setViewModel((PersonalCenterViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null model is accepted; the next pass then clears the text and passes null to each click
     * command.
     */
    public void setViewModel(@Nullable PersonalCenterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 (0x2) re-reads the commands and phoneNum from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public PersonalCenterViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is phoneNum, registered in executeBindings; returning true asks for a
                // rebind.
                return onChangeViewModelPhoneNum((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNum(ObservableField<String> ViewModelPhoneNum, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0 alone: 0x1 & 0x6 = 0 skips the commands, while 0x1 & 0x7 = 0x1
                        // rewrites the text.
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
        synchronized(this) {
            // Taken and cleared under the lock, so a change that arrives during the pass sets a
            // fresh bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PersonalCenterViewModel viewModel = mViewModel;
        ObservableField<String> viewModelPhoneNum = null;
        String viewModelPhoneNumGet = null;
        BindingCommand viewModelBackFinish = null;
        BindingCommand viewModelOpenLockPermission = null;
        BindingCommand viewModelOpenLockApplyPermission = null;
        BindingCommand viewModelOpenLockRecord = null;
        BindingCommand viewModelPrivacy = null;
        BindingCommand viewModelExitLogin = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Commands are not observed, so they are read only for a new model or a full
            // invalidate.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel commands
                        viewModelBackFinish = viewModel.backFinish;
                        viewModelOpenLockPermission = viewModel.openLockPermission;
                        viewModelOpenLockApplyPermission = viewModel.openLockApplyPermission;
                        viewModelOpenLockRecord = viewModel.openLockRecord;
                        viewModelPrivacy = viewModel.privacy;
                        viewModelExitLogin = viewModel.exitLogin;
                    }
            }

                // There is no inner check here: every pass that gets past 0x7 reads phoneNum again
                // and registers slot 0 again.
                if (viewModel != null) {
                    // read viewModel.phoneNum
                    viewModelPhoneNum = viewModel.phoneNum;
                }
                // Moves slot 0's watcher to the current model's phoneNum; with a null model or
                // field it just unregisters.
                updateRegistration(0, viewModelPhoneNum);


                // Without a field the text stays null, which empties tvPhoneNum.
                if (viewModelPhoneNum != null) {
                    // read viewModel.phoneNum.get()
                    viewModelPhoneNumGet = viewModelPhoneNum.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            ViewAdapter.onClickCommand(this.mboundView1, viewModelBackFinish, false);
            // The pairing is crossed by name: rlApplyPermission runs openLockApplyPermission, and
            // rlOpenLockPermission runs openLockPermission.
            ViewAdapter.onClickCommand(this.rlApplyPermission, viewModelOpenLockApplyPermission, false);
            ViewAdapter.onClickCommand(this.rlOpenLockPermission, viewModelOpenLockPermission, false);
            ViewAdapter.onClickCommand(this.rlOpenLockRecord, viewModelOpenLockRecord, false);
            ViewAdapter.onClickCommand(this.rlPrivacy, viewModelPrivacy, false);
            ViewAdapter.onClickCommand(this.tvExitLogin, viewModelExitLogin, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged.
            TextViewBindingAdapter.setText(this.tvPhoneNum, viewModelPhoneNumGet);
        }
    }
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which reaches bind below through DataBinderMapper.
        return DataBindingUtil.<ActivityPersonalCenterBinding>inflate(inflater, R.layout.activity_personal_center, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root is not attached anywhere.
        return bind(inflater.inflate(R.layout.activity_personal_center, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPersonalCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalCenterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_personal_center carries this tag; any other view fails with a
        // RuntimeException.
        if (!"layout/activity_personal_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonalCenterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.phoneNum
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
