/*
 * Shows the network-failure screen and reports taps on its refresh text to a single registered
 * listener. The constructor inflates network_invalid_layout directly into this FrameLayout, and
 * initView wires the click handler. The listener can be set or replaced at any time, because the
 * click reads the field only when it fires.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorleria.xigua.R;

public class NetworkInvalidLayout extends FrameLayout {

    public interface OnNetworkLayoutListener {
        void onRefresh();
    }

    private OnNetworkLayoutListener mListener;

    private Context mContext;
    private FrameLayout mRoot;

    public NetworkInvalidLayout(Context context) {
        this(context, null);
    }

    public NetworkInvalidLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkInvalidLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Passing this as the parent attaches the layout and returns this view itself, so mRoot is
        // this FrameLayout and the cast holds.
        mRoot = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.network_invalid_layout,this);

        initView();
    }

    private void initView() {
        TextView refresh = (TextView) mRoot.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set, or after it is set to null, are ignored.
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    public void setOnNetworkLayoutListener(OnNetworkLayoutListener listener) {
        mListener = listener;
    }

}
