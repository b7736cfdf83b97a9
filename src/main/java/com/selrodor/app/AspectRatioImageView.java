/*
 * ImageView whose height follows its width at 16:9, so a cover fills the card width and keeps the
 * video's shape whatever the column width.
 */
package com.selrodor.app;

import android.content.Context;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: 510 px wide gives 286 px high.
        setMeasuredDimension(width, (int) (width * 9f / 16f));
    }
}
