// Stand-in for binding-collection-adapter 1.x's BindingCollectionAdapters (not served): the
// conversion a layout applies to its itemView expression.
package me.tatarka.bindingcollectionadapter;

import android.databinding.BindingConversion;

public class BindingCollectionAdapters {

    @BindingConversion
    public static <T> ItemViewArg<T> toItemViewArg(ItemViewSelector<T> selector) {
        return selector == null ? null : ItemViewArg.of(selector);
    }
}
