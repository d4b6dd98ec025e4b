// Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit): a plain indeterminate
// ProgressBar; app:SpinKit_Color tints it and app:SpinKit_Style is accepted (every style spins
// the same way).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lorrolio.apps.igub2.R;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinKitView);
        if (a.hasValue(R.styleable.SpinKitView_SpinKit_Color)) {
            setIndeterminateTintList(ColorStateList.valueOf(a.getColor(R.styleable.SpinKitView_SpinKit_Color, 0)));
        }
        a.recycle();
    }
}
