package com.velvora.framework.view.recycleview.holder;

/**
 * Makes a new ItemHolder for each banner page.
 */
public interface ItemFactory {
    Object createHolder();
}
