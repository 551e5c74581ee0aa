/*
 * An EditText that reports its whole text to one TextChangeListener after every change, through a
 * TextWatcher installed in the constructor.
 */
package com.valrevio.kdtk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框: 文字每次改变后告诉delegate(TextChangeListener)。
 */
public class KDTKEditText extends EditText {

    /**
     * 文字改变
     */
    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }

    /**
     * Optional; while it is null, changes are simply not reported. Setting a new one replaces the
     * previous listener.
     */
    private TextChangeListener delegate;

    public KDTKEditText(Context context) {
        this(context, null);
    }

    public KDTKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delegate != null) {
                    // Passes the Editable itself, which is the view's live text; a listener that
                    // needs a stable copy should call toString().
                    delegate.onTextChanged(s);
                }
            }
        });
    }

    public void setDelegate(TextChangeListener delegate) {
        this.delegate = delegate;
    }
}
