// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview): only the members this app calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * ================================================
 * 功能：数字滚轮（min~max 取值，内部是一个 NumberPicker），滚动后回调 onValueChange
 * ================================================
 */
public class NumberPickerView extends FrameLayout {

    private final NumberPicker mPicker;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Wraps the platform NumberPicker, so the look and scrolling follow the system widget,
        // unlike the library, whose NumberPickerView draws its own wheel.
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMinValue(int minValue) {
        mPicker.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        mPicker.setMaxValue(maxValue);
    }

    public void setValue(int value) {
        mPicker.setValue(value);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }
}
