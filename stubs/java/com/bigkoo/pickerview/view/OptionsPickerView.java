/*
 * Stand-in for Android-PickerView 4.x (not served here): a one-level options picker shown as a
 * titled list dialog; tapping an option reports its index to the builder's listener and closes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(options.context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(options.textColorCenter);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize);
                return tv;
            }
        };
        // A tap picks at once, with no wheel or confirm button as in the library; levels two and
        // three always report 0, and the view is null.
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.title)
                .setAdapter(adapter, (d, which) -> options.listener.onOptionsSelect(which, 0, 0, null))
                .create();
        dialog.getListView().setDivider(new ColorDrawable(options.dividerColor));
        dialog.getListView().setDividerHeight(1);
        dialog.show();
    }
}
