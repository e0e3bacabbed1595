// Stand-in for binding-collection-adapter 1.x's ItemViewSelector (not served): picks the ItemView
// of each row from its position and item.
package me.tatarka.bindingcollectionadapter;

public interface ItemViewSelector<T> {

    void select(ItemView itemView, int position, T item);

    /** How many different layouts select can pick. **/
    int viewTypeCount();
}
