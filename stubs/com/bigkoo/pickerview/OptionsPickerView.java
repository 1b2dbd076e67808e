// Stand-in for Android-PickerView (com.bigkoo.pickerview): picks one item of a list on a wheel (the platform NumberPicker); submit tells the listener its index.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<T> items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        if (items == null || items.isEmpty()) {
            return;
        }
        final NumberPicker picker = new NumberPicker(builder.context);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.min(builder.selected, texts.length - 1));
        builder.dialog(picker, new Runnable() {
            @Override
            public void run() {
                builder.selected = picker.getValue();
                // The second and third indexes are always 0 here because only one list is shown,
                // whereas the library fills them from its linked second and third lists.
                builder.listener.onOptionsSelect(picker.getValue(), 0, 0, picker);
            }
        }).show();
    }

    public static class Builder extends PickerStyle<Builder> {
        final OnOptionsSelectListener listener;
        int selected;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1) {
            selected = option1;
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
