package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the vivo ad SDK stand-in: an ad of one kind. Loading makes it ready; showing puts a plain
 * placeholder on the activity (a solid box with the kind and position id, and a close button);
 * the user's close removes it and calls onAdClose. Callbacks arrive on the UI thread.
 */
public class BaseAd {
    private final Activity activity;
    private final String kind;
    private final String posId;
    private final int color;
    private final FrameLayout.LayoutParams params;
    protected final UnifiedAdListener listener;
    private boolean ready;
    private View view;

    protected BaseAd(Activity activity, String kind, String posId, int color, FrameLayout.LayoutParams params, UnifiedAdListener listener) {
        this.activity = activity;
        this.kind = kind;
        this.posId = posId;
        this.color = color;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Log.i("VivoAdSDK", kind + " " + posId + " ready");
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (!ready) {
            listener.onAdFailed(new VivoAdError(-1, kind + " not loaded"));
            return;
        }
        ready = false;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(color);
        TextView word = new TextView(activity);
        word.setText(kind + " " + posId);
        word.setTextColor(0xFFFFFFFF);
        box.addView(word);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClose();
            }
        });
        box.addView(close);
        destroy();
        view = box;
        activity.addContentView(box, params);
        Log.i("VivoAdSDK", kind + " " + posId + " shown");
        listener.onAdShow();
    }

    protected void onUserClose() {
        destroy();
        listener.onAdClose();
    }

    /** Removes the ad without a callback. */
    public void destroy() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
            Log.i("VivoAdSDK", kind + " " + posId + " closed");
        }
    }
}
