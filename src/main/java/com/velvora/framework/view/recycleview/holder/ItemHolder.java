package com.velvora.framework.view.recycleview.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes its view once, updateView binds the item at a position.
 */
public interface ItemHolder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T item);
}
