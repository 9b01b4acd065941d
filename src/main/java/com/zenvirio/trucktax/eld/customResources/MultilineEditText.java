package com.zenvirio.trucktax.eld.customResources;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that takes several lines (dialog_spilt_hours' location description).
 */
public class MultilineEditText extends AppCompatEditText {

    public MultilineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
