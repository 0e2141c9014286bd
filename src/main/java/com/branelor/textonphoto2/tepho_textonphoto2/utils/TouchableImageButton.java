package com.branelor.textonphoto2.tepho_textonphoto2.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The image button of a text layer's handles. Its touch listener consumes the gesture and then
 * reports it as a click through performClick.
 */
public class TouchableImageButton extends AppCompatImageButton {

    public TouchableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
