package com.game.sdk.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker over a list of values. Positions are one-based: value n shows selectors[n - 1].
 */
public class NumberThreePickerView extends NumberPicker {
    private Object[] selectors;
    private OnValueChanged listener;
    /**
     * One-based, kept so a selection made before setSelector still applies.
     */
    private int selection = 1;

    public NumberThreePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selection = newVal;
                if (listener != null && selectors != null) {
                    listener.onValueChanged(newVal, selectors[newVal - 1]);
                }
            }
        });
    }

    public void setSelector(Object[] selectors) {
        this.selectors = selectors;
        String[] values = new String[selectors.length];
        for (int i = 0; i < selectors.length; i++) {
            values[i] = String.valueOf(selectors[i]);
        }
        // Displayed values are cleared first so the range can change without a size mismatch.
        setDisplayedValues(null);
        setMinValue(1);
        setMaxValue(values.length);
        setDisplayedValues(values);
        setValue(Math.min(selection, values.length));
    }

    public void setSelection(int position) {
        selection = position + 1;
        setValue(selection);
    }

    public void setListener(OnValueChanged listener) {
        this.listener = listener;
    }

    public interface OnValueChanged {
        void onValueChanged(int posi, Object value);
    }
}
