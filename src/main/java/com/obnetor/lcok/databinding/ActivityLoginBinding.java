/*
 * Keeps the views of activity_login in step with a LoginViewModel through the bit set mDirtyFlags.
 * A change to one of six watched observables sets that field's bit in onFieldChange, setViewModel
 * sets bit 6, and invalidateAll sets bit 7; each of these then asks for a rebind. executeBindings
 * takes and clears the bits under the lock, re-reads from the model only what those bits cover,
 * and pushes the values to the views. The three inverse listeners carry typed text back into the
 * model.
 */
package com.obnetor.lcok.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.LoginViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

/**
 * Binds activity_login to a LoginViewModel. Three EditTexts are two-way bound to String
 * observables (phoneNumber, password, et_url) and each also runs a text-changed command; the phone
 * field runs a focus command that drives the clear button's visibility (clean). The get-code
 * button takes its text and clickable state from the model. The flag mapping is at the end.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings gets no included bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view the class exposes is bound, so none is found by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView btnLogin;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etUrl;
    @NonNull
    public final ImageView ivClean;
    /**
     * Root view in slot 0 of the mapped views; executeBindings never writes to it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvGetmsgcode;
    @NonNull
    public final TextView tvRules;
    @NonNull
    public final TextView tvSureChange;
    // variables
    @Nullable
    private LoginViewModel mViewModel;
    // listeners
    private InverseBindingListener etCodeandroidTextAttrChanged = new InverseBindingListener() {
        // Two-way path: the typed code is written back into viewModel.password. A null model or
        // field drops the edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etCode);
            // The model is read when the text changes, not when the listener was made, so after
            // setViewModel typing goes to the new model without attaching the watcher again.
            LoginViewModel viewModel = mViewModel;
            ObservableField<String> viewModelPassword = null;
            if (viewModel != null) {
                viewModelPassword = viewModel.password;
                if (viewModelPassword != null) {
                    // Setting password fires onChangeViewModelPassword, whose rebind writes the
                    // same text back to etCode. TextViewBindingAdapter.setText leaves the view
                    // alone when the text is unchanged, so this echo does not disturb typing.
                    viewModelPassword.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same two-way path as etCode, from etPhone into viewModel.phoneNumber.
     */
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.get()
            //         is viewModel.phoneNumber.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPhone);
            LoginViewModel viewModel = mViewModel;
            ObservableField<String> viewModelPhoneNumber = null;
            if (viewModel != null) {
                viewModelPhoneNumber = viewModel.phoneNumber;
                if (viewModelPhoneNumber != null) {
                    viewModelPhoneNumber.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same two-way path, from etUrl into viewModel.et_url.
     */
    private InverseBindingListener etUrlandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.et_url.get()
            //         is viewModel.et_url.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etUrl);
            LoginViewModel viewModel = mViewModel;
            ObservableField<String> viewModelEtUrl = null;
            if (viewModel != null) {
                viewModelEtUrl = viewModel.et_url;
                if (viewModelEtUrl != null) {
                    viewModelEtUrl.set(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Needs a root that carries the binding tags of activity_login; the public bind checks the
     * root's tag before calling this constructor.
     */
    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six observables can be watched: local ids 0..5, dispatched in onFieldChange.
        super(bindingComponent, root, 6);
        // Walks the root's tree once and puts each tagged view into a slot of a 9-entry array. The
        // slot numbers come from the layout's tags, so etPhone is slot 1 and etUrl is slot 7.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnLogin = (TextView) bindings[5];
        // Each view's binding tag is cleared once the view is mapped, which leaves setTag free for
        // the app.
        this.btnLogin.setTag(null);
        this.etCode = (EditText) bindings[3];
        this.etCode.setTag(null);
        this.etPhone = (EditText) bindings[1];
        this.etPhone.setTag(null);
        this.etUrl = (EditText) bindings[7];
        this.etUrl.setTag(null);
        this.ivClean = (ImageView) bindings[2];
        this.ivClean.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGetmsgcode = (TextView) bindings[4];
        this.tvGetmsgcode.setTag(null);
        this.tvRules = (TextView) bindings[6];
        this.tvRules.setTag(null);
        this.tvSureChange = (TextView) bindings[8];
        this.tvSureChange.setTag(null);
        // Links the root view to this binding so DataBindingUtil can find the binding from the
        // view later.
        setRootTag(root);
        // Schedules the first full binding; until it runs, the views show only what the layout
        // file sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs; no work is lost because bit 7 already falls inside every mask.
        synchronized(this) {
                // Bit 7 is part of every mask in executeBindings, so this forces a full rebind and
                // attaches the text watchers.
                mDirtyFlags = 0x80L;
        }
        // requestRebind schedules executeBindings instead of running it, so several changes in a
        // row are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit still set means executeBindings has work left.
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
        // Id 1 is viewModel in the BR table (index 1 of DataBinderMapper's keys). Any other id
        // returns false, so the caller knows this layout has no such variable.
        if (1 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null model is accepted; the next pass unregisters all six observables and writes null
     * text, visibility 0 and clickable false.
     */
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 6 makes every field and every command be read again from the new model.
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that its property with BR id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings (0 for
        // phoneNumber up to 5 for et_url). A true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhoneNumber((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelClean((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelGetCodeClickable((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelGetMsgcode((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelEtUrl((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(ObservableField<String> ViewModelPhoneNumber, int fieldId) {
        // fieldId 0 is BR._all, the id these observable types report on set, so a new value sets
        // bit 0 (0x1). Any other id is ignored.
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
    private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 1 (0x2): 0x2 & 0xc2 is non-zero, so only password is re-read and
                        // only etCode gets new text.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelClean(ObservableInt ViewModelClean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 2 (0x4) re-reads clean and sets the clear button's visibility again.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetCodeClickable(ObservableBoolean ViewModelGetCodeClickable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 3 (0x8) re-reads getCodeClickable and changes only whether the
                        // get-code button takes clicks.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGetMsgcode(ObservableField<String> ViewModelGetMsgcode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 4 (0x10) re-reads getMsgcode, which is the get-code button's text.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelEtUrl(ObservableField<String> ViewModelEtUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 5 (0x20) re-reads et_url and rewrites etUrl.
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
        // The bits are taken and cleared under the lock, so a change that lands while the views
        // are being updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once here, so the whole pass works against a single model.
        LoginViewModel viewModel = mViewModel;
        ObservableField<String> viewModelPhoneNumber = null;
        String viewModelPhoneNumberGet = null;
        ObservableField<String> viewModelPassword = null;
        String viewModelPasswordGet = null;
        ObservableInt viewModelClean = null;
        int viewModelCleanGet = 0;
        ObservableBoolean viewModelGetCodeClickable = null;
        boolean viewModelGetCodeClickableGet = false;
        ObservableField<String> viewModelGetMsgcode = null;
        String viewModelGetMsgcodeGet = null;
        ObservableField<String> viewModelEtUrl = null;
        String viewModelEtUrlGet = null;
        BindingCommand<Boolean> viewModelPhoneHasFocus = null;
        BindingCommand viewModelPhoneTextChange = null;
        BindingCommand viewModelCodeTextChange = null;
        BindingCommand viewModelCleanPhone = null;
        BindingCommand viewModelGetCode = null;
        BindingCommand viewModelDoLogin = null;
        BindingCommand viewModelSeeRules = null;
        BindingCommand viewModelEtUrlChange = null;
        BindingCommand viewModelSureChange = null;

        // Each inner mask is bits 6 and 7 plus the field's own bit, so a field is re-read when it
        // changed, when the model was replaced or on a full invalidate.
        if ((dirtyFlags & 0xffL) != 0) {


            // Commands are plain fields with no observer, so they are read only on bits 6 and 7; a
            // change to an observable never re-reads them.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel commands
                        viewModelPhoneHasFocus = viewModel.phoneHasFocus;
                        viewModelPhoneTextChange = viewModel.phoneTextChange;
                        viewModelCodeTextChange = viewModel.codeTextChange;
                        viewModelCleanPhone = viewModel.cleanPhone;
                        viewModelGetCode = viewModel.getCode;
                        viewModelDoLogin = viewModel.doLogin;
                        viewModelSeeRules = viewModel.seeRules;
                        viewModelEtUrlChange = viewModel.et_urlChange;
                        viewModelSureChange = viewModel.sureChange;
                    }
            }
            // Example: typing in etPhone sets only bit 0. Since 0x01 & 0xc1 = 0x01, this block
            // runs, while 0x01 & 0xc2 = 0 skips the password block below.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        viewModelPhoneNumber = viewModel.phoneNumber;
                    }
                    // Moves the watcher in slot 0 from the previous observable to this one; a null
                    // model or field just unregisters slot 0.
                    updateRegistration(0, viewModelPhoneNumber);


                    // A null field leaves the text null, which clears etPhone.
                    if (viewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.get()
                        viewModelPhoneNumberGet = viewModelPhoneNumber.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.password;
                    }
                    updateRegistration(1, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.get()
                        viewModelPasswordGet = viewModelPassword.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.clean
                        viewModelClean = viewModel.clean;
                    }
                    // Slot 2 watches clean. With no model or field the value stays 0, which is
                    // View.VISIBLE.
                    updateRegistration(2, viewModelClean);


                    if (viewModelClean != null) {
                        // read viewModel.clean.get()
                        viewModelCleanGet = viewModelClean.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCodeClickable
                        viewModelGetCodeClickable = viewModel.getCodeClickable;
                    }
                    updateRegistration(3, viewModelGetCodeClickable);


                    // A missing flag leaves false, so the get-code button does not take clicks.
                    if (viewModelGetCodeClickable != null) {
                        // read viewModel.getCodeClickable.get()
                        viewModelGetCodeClickableGet = viewModelGetCodeClickable.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getMsgcode
                        viewModelGetMsgcode = viewModel.getMsgcode;
                    }
                    updateRegistration(4, viewModelGetMsgcode);


                    if (viewModelGetMsgcode != null) {
                        // read viewModel.getMsgcode.get()
                        viewModelGetMsgcodeGet = viewModelGetMsgcode.get();
                    }
            }
            // Example after setViewModel: bit 0x40 falls inside every mask from 0xc1 to 0xe0, so
            // all six fields are read again and registered on the new model's observables.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.et_url
                        viewModelEtUrl = viewModel.et_url;
                    }
                    updateRegistration(5, viewModelEtUrl);


                    if (viewModelEtUrl != null) {
                        // read viewModel.et_url.get()
                        viewModelEtUrlGet = viewModelEtUrl.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneNumberGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.etCode, viewModelPasswordGet);
        }
        // etUrl is written from et_url on bit 5, 6 or 7; a null et_url clears the field.
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.etUrl, viewModelEtUrlGet);
        }
        // The two-way watchers are attached before the text-changed commands below, so a command
        // reading phoneNumber, password or et_url sees the text just typed.
        if ((dirtyFlags & 0x80L) != 0) {

            // Only bit 7 attaches the watchers, and it is set only by invalidateAll. Because the
            // watchers look up mViewModel on each change, a new model needs no new watchers.
            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etUrl, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etUrlandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Attached again on bits 6 and 7, so the views always call the commands of the current
            // model.
            ViewAdapter.onFocusChangeCommand(this.etPhone, viewModelPhoneHasFocus);
            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etPhone, viewModelPhoneTextChange);
            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etCode, viewModelCodeTextChange);
            me.goldze.mvvmhabit.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.etUrl, viewModelEtUrlChange);
            ViewAdapter.onClickCommand(this.ivClean, viewModelCleanPhone, false);
            ViewAdapter.onClickCommand(this.tvGetmsgcode, viewModelGetCode, false);
            ViewAdapter.onClickCommand(this.btnLogin, viewModelDoLogin, false);
            ViewAdapter.onClickCommand(this.tvRules, viewModelSeeRules, false);
            ViewAdapter.onClickCommand(this.tvSureChange, viewModelSureChange, false);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The int goes straight to setVisibility, so clean must hold View.VISIBLE (0),
            // INVISIBLE (4) or GONE (8).
            this.ivClean.setVisibility(viewModelCleanGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            TextViewBindingAdapter.setText(this.tvGetmsgcode, viewModelGetMsgcodeGet);
        }
        // Set after the click listener above, which would otherwise make the button clickable
        // again during the countdown.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.tvGetmsgcode.setClickable(viewModelGetCodeClickableGet);
        }
    }
    /**
     * Inflates through DataBindingUtil with the default component; the binding comes back through
     * DataBinderMapper, which calls bind below.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, the parent is used only to build the root's layout params.
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root is not attached anywhere; bind then checks its tag.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_login carries this tag. Any other view, or one whose
        // tag was changed, fails here with a RuntimeException.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.phoneNumber
        flag 1 (0x2L): viewModel.password
        flag 2 (0x4L): viewModel.clean
        flag 3 (0x8L): viewModel.getCodeClickable
        flag 4 (0x10L): viewModel.getMsgcode
        flag 5 (0x20L): viewModel.et_url
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
