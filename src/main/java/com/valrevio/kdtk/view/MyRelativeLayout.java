/*
 * A RelativeLayout that reports its measured height to a LayoutHeightDelegate once, right after
 * its first measure pass.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	/**
	 * Cleared on the first onMeasure, so only that pass reports the height; a delegate set later
	 * never receives it.
	 */
	private boolean firstMeasure = true;

	private LayoutHeightDelegate delegate;

	public LayoutHeightDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(LayoutHeightDelegate delegate) {
		this.delegate = delegate;
	}

	public static class LayoutHeightDelegate {
		@SuppressWarnings("UnusedParameters")
		public void getLayoutHeight(int height) {
		}
	}

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Every pass still measures normally; the first pass also forwards getMeasuredHeight to the
	 * delegate.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!firstMeasure) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			firstMeasure = false;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (delegate != null) {
				delegate.getLayoutHeight(getMeasuredHeight());
			}
		}
	}

}
