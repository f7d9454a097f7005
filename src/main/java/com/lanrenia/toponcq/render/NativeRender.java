/*
 * Renders a TopOn native ad as a white vertical LinearLayout built in code. createView makes a
 * title and description TextView pair, renderAdView fills them from the NativeAd, and the root is
 * kept as the click area for getmClickView.
 */
package com.lanrenia.toponcq.render;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

/**
 * Builds the flow ad's views in code: the ad's title over its description. The whole ad takes the
 * click.
 */
public class NativeRender implements ATNativeAdRenderer {
    private final Context mContext;
    private View mClickView;

    public NativeRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // Views use the constructor's context, not the one passed in.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(mContext);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        TextView desc = new TextView(mContext);
        desc.setTextColor(Color.DKGRAY);
        root.addView(title);
        root.addView(desc);
        // Only the latest createView's root is kept, so with several ads in flight getmClickView
        // returns the last one.
        mClickView = root;
        return root;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        // Relies on createView's layout: child 0 is the title and child 1 the description; any
        // other view would fail the cast.
        LinearLayout root = (LinearLayout) view;
        ((TextView) root.getChildAt(0)).setText(ad.getTitle());
        ((TextView) root.getChildAt(1)).setText(ad.getDescriptionText());
    }

    public View getmClickView() {
        return mClickView;
    }
}
