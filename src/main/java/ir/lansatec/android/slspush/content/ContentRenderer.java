/*
 * Builds Android views for a list of content items and appends them to a vertical container, one
 * row per item. The item type picks the row: HTML text, an image, a media thumbnail with a play
 * button that opens a video overlay, or an image above HTML text. Images load asynchronously
 * through the app's image loader, and a small spinner shows until loading ends in any way. HTML
 * links are re-wrapped in a styled span, and a shared movement method opens them with a view
 * intent. Rows get uniform padding and alternating gray backgrounds, and a failure in one row is
 * swallowed so the remaining rows still render.
 */
package ir.lansatec.android.slspush.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ir.lansatec.android.slspush.SlsPushHandler;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.model.ContentItem;
import ir.lansatec.android.slspush.views.FarsiTextView;
import ir.lansatec.android.slspush.views.WidthImageView;

import java.util.ArrayList;

/**
 * Holds no instance state; every entry point is static, and the only shared state is the movement
 * method's static context.
 */
public class ContentRenderer {

    /**
     * Adds one view per renderable item to parentContainer, in list order; a null list adds
     * nothing. The context is captured by click listeners and by the link handler, which calls
     * startActivity on it.
     */
    public static void renderItems(ArrayList<ContentItem> items, final Context context, LinearLayout parentContainer) {
        // once an image-with-text item is rendered, later text items keep the larger size
        float textSize = 12;
        // Both values pass through AppUtils.dpToPx: margin spaces the text views, and playSize
        // sets the play button's size and the spinner's height.
        int margin = AppUtils.dpToPx(5, context);
        int playSize = AppUtils.dpToPx(50, context);

        // Starts at -1 and is incremented at the top of each pass, so the first item gets 0. Every
        // item uses up an index, including skipped ones, unknown types and ones that throw, and
        // this decides the striping. For example, [text, image with empty imageUrl, text] gives
        // the two rendered rows indices 0 and 2, so neither is gray.
        int index = -1;
        if (items != null) {
            for (final ContentItem entry : items) {
                // Each item has its own try, so an exception drops only that row and the loop
                // moves on to the next item.
                try {
                    View item = null;
                    index++;
                    // Types outside 1 to 5 leave item null, so no row is added for them.
                    switch (entry.getType()) {
                        case 1: // HTML text
                            LogUtils.logVerboseIfDebug(context, "ContentDesc:" + entry.getDescription());
                            item = new TextView(context, null, android.R.attr.textAppearanceSmall);
                            LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            textViewLayout.setMargins(margin, margin, margin, margin);
                            item.setLayoutParams(textViewLayout);
                            ((TextView) item).setMovementMethod(UrlMovementMethod.withContext(context));

                            // With no image getter and no tag handler, only the tags Html knows
                            // are styled; the SpannedString copy is what the view receives.
                            Spanned result = Html.fromHtml(entry.getDescription(), null, null);
                            SpannedString spannedString = new SpannedString(result);
                            ((TextView) item).setText(spannedString);

                            ((TextView) item).setGravity(Gravity.RIGHT);
                            ((TextView) item).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                            item.setFocusable(true);
                            item.setFocusableInTouchMode(true);
                            ((TextView) item).setTextColor(context.getResources().getColor(android.R.color.black));
                            // Must run after setText, because it rewrites the spans of the text
                            // the view now holds.
                            linkifyUrls((TextView) item, context);
                            break;
                        case 2: // image
                        case 3: // clickable media with a play button
                        case 4:
                            try {
                                // Type 2 needs an image URL, and types 3 and 4 need a target URL.
                                // Without one, continue skips the item entirely, although its
                                // index is already used up. An exception from the getters is
                                // swallowed, and the row is built anyway.
                                if ((entry.getType() == 2 && TextUtils.isEmpty(entry.getImageUrl())) || (TextUtils.isEmpty(entry.getUrl()) && entry.getType() == 3) ||
                                        (TextUtils.isEmpty(entry.getUrl()) && entry.getType() == 4))
                                    continue;
                            } catch (Exception e) {

                            }
                            // The row is a RelativeLayout holding a frame (image with the spinner)
                            // and, added after it, the play button, so the button draws above the
                            // frame.
                            item = new RelativeLayout(context);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            item.setLayoutParams(lp);
                            // This bottom padding is replaced by the uniform padding applied just
                            // before the row is added.
                            item.setPadding(0, 0, 0, margin);
                            final FrameLayout frame = new FrameLayout(context);
                            frame.setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            final RelativeLayout container = new RelativeLayout(context);
                            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            final WidthImageView image = new WidthImageView(context);
                            image.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
                            // The spinner spans the full width at playSize height, so it reserves
                            // space while the image itself is hidden.
                            progressBar.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playSize));

                            final ImageView playButton = new ImageView(context);
                            RelativeLayout.LayoutParams playButtonLayout = new RelativeLayout.LayoutParams(
                                    playSize, playSize);
                            // Centers the play button over the frame.
                            playButtonLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            playButton.setLayoutParams(playButtonLayout);
                            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
                            // Hidden by default; only types 3 and 4 make it visible.
                            playButton.setVisibility(View.GONE);
                            container.addView(image);
                            container.addView(progressBar);
                            frame.addView(container);
                            ((RelativeLayout) item).addView(frame);
                            ((RelativeLayout) item).addView(playButton);
                            // Type 2 is a plain image row with no click handler.
                            if (entry.getType() == 2) {
                                LogUtils.logVerboseIfDebug(context, "image loading on rendere content!");
                                // The spinner shows while loading. Failure, completion and
                                // cancellation all show the image and hide the spinner, so the
                                // spinner never stays once loading ends.
                                AppUtils.getImageLoader(context).displayImage(entry.getImageUrl(),
                                        image, AppUtils.getDisplayOptions(), new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                                image.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view,
                                                          FailReason d) {
                                                image.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                                image.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {
                                                image.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });
                            } else {
                                // Types 3 and 4 draw black over the frame and make it half
                                // transparent. View.setAlpha exists only from API 11, hence the
                                // version check.
                                frame.setForeground(new ColorDrawable(Color.parseColor("#000000")));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    frame.setAlpha(0.5f);
                                // The whole row is clickable and passes this entry's url. That
                                // capture is why the loop variable is final.
                                item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SlsPushHandler.showVideoOverlay(context, entry.getUrl());
                                    }
                                });
                                playButton.setVisibility(View.VISIBLE);
                                // The thumbnail is optional. Without an image URL the spinner is
                                // hidden, and the row shows only the frame and the play button.
                                if (!TextUtils.isEmpty(entry.getImageUrl()))
                                    AppUtils.getImageLoader(context).displayImage(entry.getImageUrl(),
                                            image, AppUtils.getDisplayOptions(), new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {
                                                    image.setVisibility(View.GONE);
                                                    progressBar.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri, View view,
                                                              FailReason d) {
                                                    image.setVisibility(View.VISIBLE);
                                                    progressBar.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                                    image.setVisibility(View.VISIBLE);
                                                    progressBar.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onLoadingCancelled(String imageUri, View view) {
                                                    image.setVisibility(View.VISIBLE);
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            });
                                else
                                    progressBar.setVisibility(View.GONE);
                            }
                            break;
                        case 5: // image above HTML text
                            ViewGroup.LayoutParams telp;

                            textSize = 18;
                            // Image sits above the text in a vertical LinearLayout.
                            item = new LinearLayout(context);
                            ((LinearLayout) item).setOrientation(LinearLayout.VERTICAL);
                            // One LayoutParams object is shared by the row and the image
                            // container: full width, wrapped height.
                            telp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            item.setLayoutParams(telp);
                            final RelativeLayout ciContainer = new RelativeLayout(context);
                            ciContainer.setLayoutParams(telp);
                            final WidthImageView ciImage = new WidthImageView(context);
                            ciImage.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            // Stays hidden until loading ends. With no image URL it is never
                            // shown, so only the text appears.
                            ciImage.setVisibility(View.GONE);
                            final ProgressBar ciProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
                            RelativeLayout.LayoutParams ciProgressLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playSize);
                            // Centers the spinner in the image container.
                            ciProgressLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            ciProgressBar.setLayoutParams(ciProgressLayout);
                            // Despite the name, this view shows the item's HTML description.
                            TextView titleView = new FarsiTextView(context, null, android.R.attr.textAppearanceSmall);
                            // Set before setText so the view keeps its text as a Spannable, which
                            // linkifyUrls casts to.
                            titleView.setMovementMethod(UrlMovementMethod.withContext(context));
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            titleLP.setMargins(margin, margin, margin, margin);
                            titleView.setGravity(Gravity.RIGHT);
                            titleView.setLayoutParams(titleLP);
                            Spanned description = Html.fromHtml(entry.getDescription(), null, null);
                            SpannedString descriptionText = new SpannedString(description);
                            titleView.setText(descriptionText);
                            // This overrides the 16sp set above, so the text renders at textSize,
                            // which is 18sp here.
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                            titleView.setFocusable(true);
                            titleView.setFocusableInTouchMode(true);
                            titleView.setTextColor(context.getResources().getColor(android.R.color.black));
                            linkifyUrls(titleView, context);
                            ciContainer.addView(ciImage);
                            ciContainer.addView(ciProgressBar);
                            ((LinearLayout) item).addView(ciContainer);
                            ((LinearLayout) item).addView(titleView);
                            // Same loading listener pattern as the image rows, applied to this
                            // row's image and spinner.
                            if (!TextUtils.isEmpty(entry.getImageUrl()))
                                AppUtils.getImageLoader(context).displayImage(entry.getImageUrl(),
                                        ciImage, AppUtils.getDisplayOptions(), new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                                ciImage.setVisibility(View.GONE);
                                                ciProgressBar.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view,
                                                          FailReason d) {
                                                ciImage.setVisibility(View.VISIBLE);
                                                ciProgressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                                ciImage.setVisibility(View.VISIBLE);
                                                ciProgressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {
                                                ciImage.setVisibility(View.VISIBLE);
                                                ciProgressBar.setVisibility(View.GONE);
                                            }
                                        });
                            else
                                ciProgressBar.setVisibility(View.GONE);
                            break;
                    }
                    // Null here means an unknown type; nothing is added.
                    if (item != null) {
                        try {
                            ((ViewGroup) item.getParent()).removeView(item);
                        } catch (Exception e) {

                        }
                        // Odd indices (1, 3, 5, …) get the light gray background; even ones keep
                        // the default.
                        if (index % 2 != 0)
                            item.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        int internalPadding = AppUtils.dpToPx(10, context);
                        // Replaces any padding set earlier, including the media rows' bottom
                        // padding, with 10 on every side after AppUtils.dpToPx.
                        item.setPadding(internalPadding, internalPadding, internalPadding, internalPadding);
                        parentContainer.addView(item);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * A single shared instance with a static context. Each withContext call overwrites that
     * context for every text view using this method, so a link opens with the context from the
     * most recent call.
     */
    protected static class UrlMovementMethod extends LinkMovementMethod {
        private static Context context;
        private static UrlMovementMethod sharedInstance = new UrlMovementMethod();

        /**
         * Always returns the same instance; it only updates the static context.
         */
        public static MovementMethod withContext(Context c) {
            context = c;
            return sharedInstance;
        }

        /**
         * Handles every touch itself without calling super, acting only on ACTION_UP. It returns
         * true when there is nothing to open, and false only if opening fails or an exception
         * occurs.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            try {
                int action = event.getAction();
                // Down and move events are consumed so the view stays the touch target until
                // ACTION_UP arrives.
                if (action != MotionEvent.ACTION_UP) {
                    return true;
                }
                // Converts the touch point from view coordinates to text layout coordinates:
                // subtract total padding, then add scroll. For example, x=120 with a total left
                // padding of 20 and scrollX 0 gives 100.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                // Finds the line at y, then the character offset nearest x on that line, and
                // collects the URLSpans covering that offset.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                // A tap outside any link is consumed and does nothing.
                if (link.length == 0) {
                    return true;
                }
                // If several spans overlap the offset, only the first is opened.
                return openUrl(link[0].getURL());
            } catch (Exception e) {
                // Covers failures such as a null layout before the first layout pass.
                return false;
            }
        }

        /**
         * Opens the URL with an ACTION_VIEW intent on the shared context. A parse failure is
         * logged and the intent is still started with a null uri. Any exception from
         * startActivity, such as no app handling the link, makes it return false.
         */
        public boolean openUrl(String url) {
            try {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception ex) {
                    LogUtils.logVerboseIfDebug(context, ex.getMessage());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Replaces each URLSpan in the view's text with a ContextUrlSpan over the same range and URL.
     * Precondition: the text must already be Spannable. Otherwise the cast throws, and
     * renderItems' per-item catch drops the row.
     */
    protected static void linkifyUrls(TextView textView, Context context) {
        URLSpan[] currentSpans;
        Spannable spannable = (Spannable) textView.getText();
        // getSpans returns its own array, so removing spans inside the loop does not disturb the
        // iteration.
        currentSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan span : currentSpans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            ContextUrlSpan newSpan = new ContextUrlSpan(span.getURL(), context);
            spannable.setSpan(newSpan, start, end, 0);
        }

        // Sets the text again so the view picks up the replaced spans.
        textView.setText(spannable);
    }

    /**
     * Overrides only how the link is drawn. The touch handler above opens links through getURL and
     * never calls the span.
     */
    protected static class ContextUrlSpan extends URLSpan {
        Context context;

        public ContextUrlSpan(String url, Context context) {
            super(url);
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Set before super, which paints the text in linkColor.
            ds.linkColor = Color.parseColor("#26A69A");
            super.updateDrawState(ds);
            // Runs after super so the underline stays on whatever super set.
            ds.setUnderlineText(true);
        }

    }
}
