/*
 * Builds a list row entirely in code. A 50 dp image sits on the left, and a RelativeLayout fills
 * the remaining width, layering a horizontal progress bar under a row that holds a selection icon,
 * a percentage label and a title. No child is kept in a field; each gets a string tag, which is
 * the only handle other code has to reach it after construction. Sizes go through AppUtils.dpToPx,
 * and layout params come from the numbered factory createLayoutParams.
 */
package ir.lansatec.android.slspush.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListItemView extends LinearLayout {


    /**
     * Any exception while building the children is logged through LogUtils and swallowed, so the
     * view can be left partly built.
     */
    public ListItemView(Context context) {
        super(context);
        try {
            initViews(context);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
    }

    void initViews(Context context) {


        ImageView imageView = new ImageView(context);
        RelativeLayout r1 = new RelativeLayout(context);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout labelRow = new LinearLayout(context);
        ImageView isSelectedImage = new ImageView(context);
        TextView titleTxt = new TextView(context);
        TextView percentageTxt = new TextView(context);


        // The root and its children all get AbsListView.LayoutParams. A LinearLayout or
        // RelativeLayout parent converts these into its own params on addView, keeping only width
        // and height.
        setLayoutParams(createLayoutParams(1));
        setTag("root");
        setOrientation(LinearLayout.HORIZONTAL);

        // image view
        imageView.setTag("image");
        // The cast holds because every case of createLayoutParams builds AbsListView.LayoutParams.
        // An unknown code would return null, and the width assignment would then throw inside the
        // constructor's try.
        AbsListView.LayoutParams imageViewLp = (AbsListView.LayoutParams) createLayoutParams(4);
        imageViewLp.width = AppUtils.dpToPx(50, context);
        imageViewLp.height = AppUtils.dpToPx(50, context);
        imageView.setLayoutParams(imageViewLp);
        imageView.setMaxHeight(AppUtils.dpToPx(50, context));
        imageView.setMaxWidth(AppUtils.dpToPx(50, context));
        imageView.setScaleType(ImageView.ScaleType.CENTER);


        // r1 layout
        r1.setTag("r1");
        r1.setLayoutParams(createLayoutParams(2));
        // 10 dp of padding on all sides insets both the bar and the label row inside r1.
        r1.setPadding(AppUtils.dpToPx(10, context), AppUtils.dpToPx(10, context), AppUtils.dpToPx(10, context), AppUtils.dpToPx(10, context));

        // progress
        progress.setTag("progress");
        AbsListView.LayoutParams progressLp = (AbsListView.LayoutParams) createLayoutParams(3);
        progressLp.height = AppUtils.dpToPx(30, context);
        progress.setLayoutParams(progressLp);
        // Progress is set before max, and it still lands at 50 of 100 because a new ProgressBar
        // already has a maximum of 100.
        progress.setProgress(50);
        progress.setMax(100);

        // labelRow layout
        labelRow.setLayoutParams(createLayoutParams(3));

        // selection indicator
        isSelectedImage.setTag("isSelected");
        AbsListView.LayoutParams isSelectedImageLp = (AbsListView.LayoutParams) createLayoutParams(5);
        isSelectedImageLp.height = AppUtils.dpToPx(30, context);
        isSelectedImageLp.width = AppUtils.dpToPx(30, context);
        isSelectedImage.setLayoutParams(isSelectedImageLp);
        isSelectedImage.setMaxHeight(AppUtils.dpToPx(30, context));
        isSelectedImage.setMaxWidth(AppUtils.dpToPx(30, context));

        // title layout
        titleTxt.setTag("title");
        AbsListView.LayoutParams titleLp = (AbsListView.LayoutParams) createLayoutParams(1);
        titleTxt.setLayoutParams(titleLp);
        titleTxt.setTextColor(Color.parseColor("#ffffff"));
        titleTxt.setTextSize(16);
        // The title is last in the horizontal labelRow and is MATCH_PARENT wide, so it takes the
        // space left after the icon and the percentage, with its text pushed to the right edge.
        titleTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        titleTxt.setText("titleeee");


        // percentage textview
        percentageTxt.setTag("percentage");
        percentageTxt.setLayoutParams(createLayoutParams(5));
        percentageTxt.setTextColor(Color.parseColor("#ffffff"));
        percentageTxt.setTextSize(16);
        percentageTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Only horizontal padding, 10 dp on each side, separates the percentage from its
        // neighbours.
        percentageTxt.setPadding(AppUtils.dpToPx(10, context), 0, AppUtils.dpToPx(10, context), 0);

        /**
         * add items to layout
         */
        // labelRow
        labelRow.addView(isSelectedImage);
        // Add order sets left-to-right placement: the icon added just above, then the percentage,
        // then the title, which must stay last so it fills the rest.
        labelRow.addView(percentageTxt);
        labelRow.addView(titleTxt);

        // r1
        r1.addView(progress);
        // Neither child of the RelativeLayout has positioning rules, so both sit at its top-left,
        // and labelRow, added second, draws over the progress bar.
        r1.addView(labelRow);


        // The image is added first, so it sits at the left of the horizontal root, and r1,
        // MATCH_PARENT wide, takes the rest.
        addView(imageView);
        addView(r1);

    }

    /**
     * Returns a background ColorDrawable and a ClipDrawable over a rectangle, both in near-black
     * rgb(10, 10, 10), with the clip applied vertically from the centre; the background comes
     * first in the array.
     */
    private Drawable[] getLayerDrawable() {
        // Initialize the background color drawable
        ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(10, 10, 10));
        ShapeDrawable rectProgress = new ShapeDrawable();
        rectProgress.getPaint().setColor(Color.rgb(10, 10, 10));
        ClipDrawable progressDrawable = new ClipDrawable(rectProgress, Gravity.CENTER, ClipDrawable.VERTICAL);
        Drawable[] progressDrawables = {colorDrawable, progressDrawable};
        return progressDrawables;
    }


    /**
     * Maps a code to AbsListView.LayoutParams: 1 and 3 give full width by content height, 2 gives
     * full width and height, and 4 and 5 give content size in both directions. Any other code
     * returns null.
     */
    private ViewGroup.LayoutParams createLayoutParams(int i) {
        AbsListView.LayoutParams layoutParams = null;
        switch (i) {
            case 1:
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                break;
            case 2:
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                break;
            case 3:
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                break;
            case 4:
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                break;
            case 5:
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                break;

            default:
                break;
        }
        return layoutParams;
    }


}
