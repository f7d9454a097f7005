// Stand-in for Tuia's floating ad view (an ad service, not served): a plain placeholder for a slot.
package com.mediamain.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class FoxWrapperView extends TextView {

    public FoxWrapperView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07));
    }

    public void loadAd(int slotId) {
        setText("Ad " + slotId);
    }
}
