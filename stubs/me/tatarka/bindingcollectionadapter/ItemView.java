// Stand-in for binding-collection-adapter 1.x's ItemView (not served): which layout a row uses
// and which binding variable receives the row's item.
package me.tatarka.bindingcollectionadapter;

import android.support.annotation.LayoutRes;

public final class ItemView {

    private int bindingVariable;
    @LayoutRes
    private int layoutRes;

    public ItemView set(int bindingVariable, @LayoutRes int layoutRes) {
        this.bindingVariable = bindingVariable;
        this.layoutRes = layoutRes;
        return this;
    }

    public int bindingVariable() {
        return bindingVariable;
    }

    @LayoutRes
    public int layoutRes() {
        return layoutRes;
    }
}
