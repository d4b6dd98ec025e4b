// Stand-in for Google's sign-in button (play-services-base's SignInButton): a plain button that
// says what it does; size and colour scheme are kept but change nothing.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Google");
    }

    public void setSize(int size) {
    }

    public void setColorScheme(int colorScheme) {
    }
}
