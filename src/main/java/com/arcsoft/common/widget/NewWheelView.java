/*
 * Keeps a copy of a list of texts and shows it in a NumberPicker, one value per text. The picked
 * value is then used directly as the index into that copy.
 */
package com.arcsoft.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel to pick one of a list of texts.
 */
public class NewWheelView extends NumberPicker {
    private final List<String> items = new ArrayList<>();

    public NewWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // The old texts are cleared first, so a shorter old array is never used against the new
        // range.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still gives the range 0..0.
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    public int getSeletedIndex() {
        return getValue();
    }

    public String getSeletedItem() {
        // Returns null when the list is empty.
        return items.isEmpty() ? null : items.get(getValue());
    }
}
