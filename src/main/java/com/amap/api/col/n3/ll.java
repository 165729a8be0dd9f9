package com.amap.api.col.n3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public final class ll<T extends TextView> extends lj<T> {
    private ColorStateList e;
    private ColorStateList f;

    public ll(Context context, AttributeSet attrs, int defStyleAttr, T host) {
        super(context, attrs, defStyleAttr, host);
    }

    @Override
    protected final void a(TypedArray array) {
        // Indexes 2 and 3 refer to positions in the styleable array that the parent class reads
        // from.
        super.a(array);
        f = array.getColorStateList(2);
        e = array.getColorStateList(3);

    }

    public final void b(int color) {
        f = ColorStateList.valueOf(color);
    }


    public final void a(int color) {
        e = ColorStateList.valueOf(color);
    }

    @Override
    public final void a(boolean enabled) {
        super.a(enabled);
        // When enabled, the enabled colour is applied; otherwise the disabled colour. A null list
        // leaves the current text colour unchanged.
        if(enabled) {
            if(f != null) {
                ((TextView)a).setTextColor(f);
            }

        } else if(e != null) {
            ((TextView)a).setTextColor(e);
        }

    }
}
