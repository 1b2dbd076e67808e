// Stand-in for Android-PickerView (com.bigkoo.pickerview.model): an item of an options picker, shown by its text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
