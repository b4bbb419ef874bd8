/*
 * Error panel whose image acts as a retry button. setUpViews inflates the layout and wires the
 * image's click to the listener set through setRetryListener.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.utils.FastClickUtil;

public class ErrorLoadView extends FrameLayout {
    private OnRetryListener retryListener;

    public ErrorLoadView(Context context) {
        super(context);
        setUpViews(context);
    }

    public ErrorLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    private void setUpViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root drops the XML root's layout params, so addView gives the view this
        // FrameLayout's default params.
        View view = inflater.inflate(R.layout.error_load, null);
        addView(view);
        View errorLoadView = view.findViewById(R.id.iv_error_load_view);
        errorLoadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a tap that comes too soon after the previous one, and any tap made
                // before a listener is set.
                if (FastClickUtil.isFastClick() || retryListener == null) {
                    return;
                }
                retryListener.onRetry();
            }
        });
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface OnRetryListener {
        public void onRetry();
    }
}
