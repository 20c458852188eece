/*
 * Backs a poll list in which each row shows an option's title, optional image and a ProgressBar
 * filled to that option's share of the votes. Shares are recomputed from the vote counts whenever
 * the counts change. Before any vote, selectedPosition is -1: every bar animates to full and the
 * percentages stay hidden. After a vote, bars animate to each option's percent, and animatedStates
 * records which rows have started their animation so a rebind does not restart it. Row clicks and
 * the AdapterView callbacks all lead to selectOption. It changes the counts and selectedPosition,
 * refreshes the list and then calls the click listener.
 */
package ir.lansatec.android.slspush.views;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lansatec.android.slspush.Models.PollOption;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.ListItemView;
import ir.lansatec.android.slspush.Utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PollOptionAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * setOptions replaces this list without recomputing percents or resetting animation flags.
     */
    volatile List<PollOption> options = new ArrayList<PollOption>();
    private Context context;
    /**
     * -1 means no vote yet; getView and selectOption both branch on it.
     */
    int selectedPosition;
    int selectedColor;
    int barColor;
    int backgroundColor;

    private final View.OnClickListener clickListener;


    /**
     * One flag per row, reset to all false in notifyDataSetChanged. A flag turns true when that
     * row's posted vote animation runs.
     */
    volatile ArrayList<Boolean> animatedStates = new ArrayList<Boolean>();

    int totalCount = 0;

    /**
     * Example: counts 1, 1 and 1 give a total of 3. Integer division gives 33 to each of the first
     * two and 100 - 66 = 34 to the last. A total of zero or less sets every percent to 0, which
     * also avoids dividing by zero.
     */
    void recalculatePercents() {
        totalCount = 0;
        for (PollOption option : options) {
            totalCount += option.getCount();
        }
        if (totalCount <= 0) {
            for (PollOption option : options) {
                option.setPercent(0);
            }
        } else {
            // the last option takes the remainder so the total is always 100
            int percentsSum = 100;
            for (int i = 0; i + 1 < options.size(); i++) {
                options.get(i).setPercent(100 * options.get(i).getCount() / totalCount);
                percentsSum -= options.get(i).getPercent();
            }
            options.get(options.size() - 1).setPercent(percentsSum);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }


    public int getBarColor() {
        return barColor;
    }


    public int getSelectedColor() {
        return selectedColor;
    }



    public PollOptionAdapter(Context context, List<PollOption> options, int selectedColor, int barColor, int backgroundColor, View.OnClickListener clickListener) {
        this.context = context;
        this.options = options;
        this.selectedColor = selectedColor;
        this.barColor = barColor;
        this.backgroundColor = backgroundColor;
        // Set before any rows are bound, so the first display shows the pre-vote full bars.
        selectedPosition = -1;

        // Percents must exist before the first bind, because getView reads them directly.
        recalculatePercents();
        this.clickListener = clickListener;
    }

    /**
     * After any data change, each row's flag is reset so its bar animates again toward its new
     * percent. Failures here are only logged.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        try {
            animatedStates = new ArrayList<Boolean>();
            for (int i = 0; i < getCount(); i++) {
                animatedStates.add(false);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context,e.getMessage());
        }
    }


    public List<PollOption> getOptions() {
        return options;
    }

    public void setOptions(List<PollOption> options) {
        this.options = options;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public synchronized int getCount() {
        // A null option list counts as empty.
        return getOptions() == null ? 0 : getOptions().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PollOption; getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns two layers: a solid background color and a left-anchored, horizontally clipped fill
     * in the given color, so a level controls how much of the fill shows.
     */
    private Drawable[] createDrawables(int color) {
        ColorDrawable background = new ColorDrawable(getBackgroundColor());
        ShapeDrawable backgroundRect = new ShapeDrawable();
        backgroundRect.getPaint().setColor(getBackgroundColor());

        ClipDrawable foreground = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        return new Drawable[]{background, foreground};
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused; children are then found by tag strings, so the row layout
            // must carry those tags.
            convertView = new ListItemView(context);
        }

        final PollOption option;
        try {
            option = getOptions().get(position);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context,e.getMessage());
            // A position outside the option list returns the view without binding it.
            return convertView;
        }
        ImageView image = (ImageView) convertView.findViewWithTag("image");
        RelativeLayout r1 = (RelativeLayout) convertView.findViewWithTag("r1");
        final  ProgressBar progressBar = (ProgressBar) convertView.findViewWithTag("progress");
        final View selectedMark = convertView.findViewWithTag("isSelected");

        TextView title = (TextView) convertView.findViewWithTag("title");
        final TextView percentView = (TextView) convertView.findViewWithTag("percentage");

        if (TextUtils.isEmpty(option.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            // A recycled row may come from an option without an image.
            image.setVisibility(View.VISIBLE);
            AppUtils.getImageLoader(context).displayImage(option.getImageUrl(), image, AppUtils.getDisplayOptions());
        }
        title.setText(option.getTitle());
        title.setPadding(0,0, AppUtils.dpToPx(10.0F, context),0);
        percentView.setText(option.getPercent() + "%");
        // selectOption later finds this row again through this tag, so the row must be tagged with
        // its option id.
        convertView.setTag(option.getOptionId());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(position, v);
            }
        });

        try {

            // Expects the bar's progress drawable to be a LayerDrawable. Otherwise the cast
            // throws, the outer catch logs it and the bar is left as it was.
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            layerDrawable.setDrawableByLayerId(android.R.id.background, new ColorDrawable(getBackgroundColor()));
            // Both branches hide the selection mark. Only the fill color differs: the selected
            // color for the chosen row and the bar color for the rest.
            if (selectedPosition == position) {
                selectedMark.setVisibility(View.GONE);



                layerDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(new ColorDrawable(getSelectedColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL));
            } else {
                selectedMark.setVisibility(View.GONE);

                layerDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(new ColorDrawable(getBarColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL));
            }
            progressBar.setProgressDrawable(layerDrawable);

            LogUtils.logVerboseIfDebug(context,"dkj: "+selectedPosition);
            if (selectedPosition < 0) {
                // Posting runs the animation after this bind returns, on the bar's own message
                // queue.
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        final ProgressAnimation progressAnimation = new ProgressAnimation(progressBar, 0, 100);
                        progressAnimation.setDuration(LONG_DURATION_MS);
                        progressAnimation.setInterpolator(new LinearInterpolator());
                        progressBar.startAnimation(progressAnimation);
                    }
                });
                LogUtils.logVerboseIfDebug(context,"ppp 1");

                percentView.setVisibility(View.GONE);
            } else {
                percentView.setVisibility(View.VISIBLE);
                try {
                    // If the flag list is shorter than the options, get throws, and the catch
                    // below sets the percent with no animation.
                    if (!animatedStates.get(position)) {
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is set when the runnable runs, not when it is posted,
                                // so a second bind before then posts a second animation.
                                animatedStates.set(position, true);
                                final ProgressAnimation progressAnimation = new ProgressAnimation(progressBar, 0, option.getPercent());
                                progressAnimation.setDuration(LONG_DURATION_MS);
                                progressAnimation.setInterpolator(new LinearInterpolator());
                                progressBar.startAnimation(progressAnimation);
                            }
                        });

                    } else {
                        // Covers a reused bar showing another value. Example: a bar at 40 bound to
                        // a 25% option animates from 40 down to 25.
                        if (progressBar.getProgress() != option.getPercent()) {
                            final int start = progressBar.getProgress();
                            progressBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    animatedStates.set(position, true);
                                    final ProgressAnimation progressAnimation = new ProgressAnimation(progressBar, start, option.getPercent());
                                    progressAnimation.setDuration(LONG_DURATION_MS);
                                    progressAnimation.setInterpolator(new LinearInterpolator());
                                    progressBar.startAnimation(progressAnimation);
                                }
                            });
                        }   else {
                            progressBar.setProgress(option.getPercent());
                            LogUtils.logVerboseIfDebug(context,"ppp 2");
                        }
                    }
                } catch (Exception e) {
                    progressBar.setProgress(option.getPercent());

                    LogUtils.logVerboseIfDebug(context,"ppp 3");
                    LogUtils.logVerboseIfDebug(context,e.getMessage());
                }
            }
        } catch (Exception e){
            LogUtils.logVerboseIfDebug(context,e.getMessage());
        }
        return convertView;
    }

    /**
     * The short duration times the row pulse after the first vote; the long one times every bar
     * fill.
     */
    public static final long SHORT_DURATION_MS = 200;
    public static final long LONG_DURATION_MS = 500;

    /**
     * Sets the bar's progress linearly between two values. Example: from 0 to 60, at interpolated
     * time 0.5 the progress is 30, and the int cast truncates fractions.
     */
    class ProgressAnimation extends android.view.animation.Animation {
        private ProgressBar progressBar;
        private final float valueRange;
        private final float startValue;

        public ProgressAnimation(ProgressBar progressBar, float startValue, float endValue) {
            this.startValue = startValue;
            this.valueRange = endValue - startValue;
            this.progressBar = progressBar;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            progressBar.setProgress((int) (startValue + (valueRange * interpolatedTime)));
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    @Override
    public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemSelected(parent, view, position, id);
    }

    @Override
    public synchronized void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectOption(position, view);
    }

    /**
     * The first vote increments the chosen option and pulses its row; only after the pulse does it
     * notify and call the click listener. Later votes move one count from the old option to the
     * new one, refresh and call the click listener at once. Picking the same option again leaves
     * the counts unchanged. Exceptions, such as from an out-of-range position, are swallowed.
     */
    public synchronized void selectOption(final int position, final View view) {
        try {
            // The option is read first, so an invalid position throws before any count changes.
            final PollOption option = getOptions().get(position);
            if (selectedPosition < 0) {
                selectedPosition = position;
                options.get(selectedPosition).increaseCount(1);
                recalculatePercents();



                // Scales the row by 3% around its center, then plays once more in reverse, about
                // 400 ms in all.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.03f, 1.0f, 1.03f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(1);
                animation.setDuration(SHORT_DURATION_MS);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        notifyDataSetChanged();
                        animatedStates = new ArrayList<Boolean>();
                        for (int i = 0; i < getCount(); i++) {
                            animatedStates.add(false);
                        }
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // getView tagged the row with the option id. When view is the row itself,
                // findViewWithTag returns that view.
                view.findViewWithTag(option.getOptionId()).startAnimation(animation);


            } else {
                // Example: A has 3 votes and is selected, B has 1, and B is picked. A drops to 2
                // and B rises to 2, giving 50% each.
                options.get(selectedPosition).increaseCount(-1);
                options.get(position).increaseCount(1);
                recalculatePercents();
                selectedPosition = position;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Interpolates between two ARGB colors and swaps in a new clipped fill layer on each frame.
     * ValueAnimator needs API level 11, as the annotation marks.
     */
    @TargetApi(11)
    void animateColor(View targetView, final ProgressBar progressBar, final LayerDrawable layerDrawable, long duration, Integer start, Integer end, Animator.AnimatorListener listener) {

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (Integer) animator.getAnimatedValue();
                layerDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL));
                progressBar.setProgressDrawable(layerDrawable);
                progressBar.invalidate();
            }

        });
        colorAnimation.setDuration(duration);
        if (listener != null) {
            colorAnimation.addListener(listener);
        }
        colorAnimation.start();
    }

    /**
     * Changes a view's layout weight over time, so the target must have LinearLayout layout params
     * or the cast throws. It reports changed bounds because a new weight moves the layout.
     */
    class WeightAnimation extends Animation {
        private View targetView;
        private final float valueRange;
        private final float startWeight;

        public WeightAnimation(View view, float startValue, float endValue) {
            this.startWeight = startValue;
            this.valueRange = endValue - startValue;
            this.targetView = view;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
            lp.weight = startWeight + (valueRange * interpolatedTime);
            targetView.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


}
