/*
 * A TextView for pull-to-refresh layouts; both checks return true without looking at text length
 * or scroll offset, so either gesture may start at any time.
 */
package com.lorleria.xigua.ui.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PullableTextView extends TextView implements Pullable {
	public PullableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableTextView(Context context) {
		super(context);
	}

	public PullableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown()
	{
			return true;
	}

	@Override
	public boolean canPullUp()
	{
			return true;
	}
}
