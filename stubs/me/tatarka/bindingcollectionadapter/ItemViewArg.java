// Stand-in for binding-collection-adapter 1.x's ItemViewArg (not served): what a layout passes to
// the adapters, wrapping an ItemViewSelector.
package me.tatarka.bindingcollectionadapter;

public final class ItemViewArg<T> {

    private final ItemViewSelector<T> selector;
    private final ItemView itemView = new ItemView();

    public static <T> ItemViewArg<T> of(ItemViewSelector<T> selector) {
        return new ItemViewArg<>(selector);
    }

    private ItemViewArg(ItemViewSelector<T> selector) {
        this.selector = selector;
    }

    /** The ItemView of the row at position holding item. **/
    public ItemView select(int position, T item) {
        selector.select(itemView, position, item);
        return itemView;
    }

    public int viewTypeCount() {
        return selector.viewTypeCount();
    }
}
