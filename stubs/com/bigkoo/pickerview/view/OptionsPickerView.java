/*
 * Stand-in for Android-PickerView (not served): one or two levels of options picked in the
 * platform's single-choice dialogs, then handed to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int option1;
    private final int option2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int option1, int option2) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /**
     * Each level is picked by one tap in its own dialog, with no confirm or cancel step like the
     * library's wheel picker has. The view handed to the listener is always null, where the
     * library passes the clicked confirm button.
     */
    public void show() {
        choose(options1Items, option1, first -> {
            if (options2Items == null || first >= options2Items.size()) {
                listener.onOptionsSelect(first, 0, 0, null);
            } else {
                choose(options2Items.get(first), option2,
                        second -> listener.onOptionsSelect(first, second, 0, null));
            }
        });
    }

    private interface Choice {
        void onChosen(int which);
    }

    private void choose(List<T> items, int checked, Choice choice) {
        CharSequence[] labels = new CharSequence[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked < labels.length ? checked : -1, (dialog, which) -> {
                    dialog.dismiss();
                    choice.onChosen(which);
                })
                .show();
    }
}
