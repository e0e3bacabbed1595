/*
 * Wraps the inflated splash layout in a binding object. The static inflate and bind factories
 * produce a view, check its layout tag and call the constructor. The constructor maps the single
 * root view and requests a first rebind. The view model is stored and returned but drives no view
 * updates, so each binding pass only takes and clears the dirty bits.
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
import android.widget.RelativeLayout;

import com.obnetor.lcok.R;
import com.obnetor.lcok.ui.vm.SplashViewModel;

/**
 * Binds the activity_splash layout to a SplashViewModel. The layout has no expressions: only the
 * root is mapped, and the view model is only held so getViewModel returns it (setting it marks
 * nothing dirty). Bit 0x1 is the full invalidation, which leads to no view work.
 */
public class ActivitySplashBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    @Nullable
    private SplashViewModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Passes 0 observable slots to the base class because nothing in this layout is watched, and
     * asks mapBindings for exactly 1 view: the root, at index 0.
     */
    public ActivitySplashBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind already checked; setRootTag then attaches this binding
        // to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the single full-invalidate bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means no binding pass has run since the last invalidateAll; after
            // construction the only possible value here is 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 routes to setViewModel; any other id returns false, so the caller can tell the
        // variable was not taken.
        switch (variableId) {
            case 1 :
                setViewModel((SplashViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SplashViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Nullable
    public SplashViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered, so every field change is reported as not handled and never
        // marks anything dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so an invalidate that arrives later sets
            // fresh bits for a new pass; no view depends on the bits read here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component; the four-argument form lets DataBindingUtil inflate
        // and bind in one step.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySplashBinding>inflate(inflater, R.layout.activity_splash, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the new view to bind.
        return bind(inflater.inflate(R.layout.activity_splash, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag marks the view as the root of this layout; a view from another layout,
        // or one with no tag, fails with a RuntimeException that quotes the tag it found.
        if (!"layout/activity_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
