/*
 * Shows a pushed message in a popup: the launching intent supplies a message, a type and a request
 * id, which are checked and kept in fields, and showPush then picks a path by type. Indirect
 * popups show the notification's own texts. Direct popups and polls first show the loading view
 * and ask for extra data by request id; the shared callback sends the reply to onResponse, which
 * either renders content items or builds a poll. Poll answers are gathered in sendPollResult and
 * posted back under the same request id. A later intent arriving through onNewIntent replaces the
 * shown push only if its id is not smaller than the current one.
 */
package ir.lansatec.android.slspush.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.lansatec.android.slspush.Models.BaseNotificationModel;
import ir.lansatec.android.slspush.Models.ExtraModel;
import ir.lansatec.android.slspush.Models.PollModel;
import ir.lansatec.android.slspush.Models.PushButton;
import ir.lansatec.android.slspush.Models.RsModels.RPollOptionResult;
import ir.lansatec.android.slspush.Models.RsModels.RPollResult;
import ir.lansatec.android.slspush.MonoPush;
import ir.lansatec.android.slspush.R;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import ir.lansatec.android.slspush.PushRequestSender;
import ir.lansatec.android.slspush.ResponseCallback;
import ir.lansatec.android.slspush.content.ContentRenderer;
import ir.lansatec.android.slspush.model.ContentItem;
import ir.lansatec.android.slspush.network.PushConstants;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.network.ApiEndpoints;

import java.util.ArrayList;

public class PopupActivity extends Activity implements View.OnClickListener {

    TextView titleView;

    LinearLayout contentContainer;

    /**
     * Doubles as the retry button: tapping it requests the extra data again.
     */
    LinearLayout retryContainer;

    LinearLayout buttonContainer;

    /**
     * Toggled together with retryContainer, so that showing one of them hides the other.
     */
    private View loadingView;

    /**
     * Raw JSON of the notification, parsed into a BaseNotificationModel by showPush.
     */
    String pushMessage;

    int pushType;

    /**
     * Starts at 0, so the first valid intent, whose id must be at least 1, always passes the
     * ordering check in loadPushExtras.
     */
    long pushId = 0;

    /**
     * Created lazily by getResponseCallback and reused by every request this activity sends.
     */
    ResponseCallback responseCallback;

    /**
     * The last option view tapped in a single-choice poll; its tag is read as the option id, and
     * it stays null until a tap.
     */
    private View selectedOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ir_baas_sdk_activity_popup);
        LogUtils.logVerboseIfDebug(this, "popup pp 1");

        // Views are looked up only after the extras are accepted, so an invalid intent finishes
        // the activity with nothing but the layout set.
        if (!loadPushExtras(this.getIntent())) {
            finish();
            return;
        }
        contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
        titleView = (TextView) findViewById(R.id.ttv_title);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        loadingView = findViewById(R.id.loading);
        retryContainer = (LinearLayout) findViewById(R.id.retry);
        retryContainer.setOnClickListener(this);

        findViewById(R.id.close).setOnClickListener(this);

        // Must run after every view field is assigned, because its branches write to titleView and
        // contentContainer.
        showPush();
    }

    /**
     * Returns true only when all three extras are valid; it then stores them and reports the id as
     * opened. Missing extras fall back to -1 and so fail the check, and any exception also yields
     * false.
     */
    private boolean loadPushExtras(Intent intent) {
        try {
            if (intent == null) return false;

            String message = intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE);
            int type = intent.getIntExtra(PushConstants.EXTRA_PUSH_TYPE, -1);
            long ri = intent.getLongExtra(PushConstants.EXTRA_PUSH_RI, -1L);

            // ignore invalid pushes and pushes older than the one already shown
            if (ri < 1 || type < 1 || TextUtils.isEmpty(message) || ri < pushId)
                return false;

            // With pushId 5, an intent with id 4 is rejected, while id 5 is accepted again because
            // the check is strictly less-than.
            pushId = ri;
            pushMessage = message;
            pushType = type;
            // Reached only for accepted pushes, so a rejected intent is never reported as opened.
            MonoPush.openedPush(this, pushId);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Header of the current push; showPushButtons reads its buttons after the extra data arrives,
     * so it is set before requestExtraData runs.
     */
    BaseNotificationModel notification = null;

    /**
     * Called from both onCreate and onNewIntent. The dismiss type and any unknown type close the
     * activity. Exceptions are only logged, which leaves the popup as it was.
     */
    private synchronized void showPush() {
        try {
            if (pushType == PushModel.TYPE_DISMISS_NOTIFICATION) {
                finish();
            } else if (pushType == PushModel.TYPE_INDIRECT_POPUP) {
                // plain text push: content is taken from the notification itself
                notification = new Gson().fromJson(pushMessage, BaseNotificationModel.class);
                // A null parse returns early and leaves the layout untouched.
                if (notification == null) return;

                if (!TextUtils.isEmpty(notification.getSmallTitle()))
                    titleView.setText(notification.getSmallTitle());

                // The small text is added before the big text, each as a ContentItem of kind 1
                // with two empty fields, and this order is the display order.
                final ArrayList<ContentItem> items = new ArrayList<>();

                if (!TextUtils.isEmpty(notification.getSmallText()))
                    items.add(new ContentItem(1,
                            "", "", notification.getSmallText()));

                if (!TextUtils.isEmpty(notification.getBigText()))
                    items.add(new ContentItem(1,
                            "", "", notification.getBigText()));

                // With neither text present, the content area keeps whatever the layout holds.
                if (items.size() == 0) return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentContainer.removeAllViews();
                    }
                });
                // Indirect popups get no buttons; only the direct-popup reply calls
                // showPushButtons.
                ContentRenderer.renderItems(items, this, contentContainer);

            } else if (pushType == PushModel.TYPE_POLL) {
                // poll push: the poll itself is fetched as extra data
                notification = new Gson().fromJson(pushMessage, BaseNotificationModel.class);

                if (notification == null) return;

                // No title is set for polls; the poll's text is shown later inside the content
                // area through createMessageView.
                requestExtraData();

            } else if (pushType == PushModel.TYPE_DIRECT_POPUP) {
                // push whose content is fetched as extra data
                notification = new Gson().fromJson(pushMessage, BaseNotificationModel.class);

                if (notification == null) return;

                if (!TextUtils.isEmpty(notification.getSmallTitle()))
                    titleView.setText(notification.getSmallTitle());

                requestExtraData();

            } else {
                finish();
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(this, e.getMessage());
        }
    }


    /**
     * Any earlier request tagged with the extra-data key is cancelled before a new one is sent for
     * the current pushId. showLoading also hides the retry view.
     */
    private void requestExtraData() {
        showLoading();

        PushRequestSender.cancelByTag(this, ApiEndpoints.GET_EXTRA_DATA_KEY);

        PushRequestSender pushRequestSender = new PushRequestSender(this, getResponseCallback());

        pushRequestSender.getExtraData(pushId);
    }

    /**
     * Builds one option result per view, with pushId as the request id. Example: in a text poll
     * with three fields where only the second is filled with "x", the values are "", "x", "", and
     * the result is sent because one is non-empty. In a single-choice poll whose selected view has
     * tag 7, one result with option id 7 and value "1" is sent.
     */
    private void sendPollResult(ArrayList<View> views, int type, int pollId) {
        // 851: single choice poll, 850: text poll
        if (selectedOption == null && type == 851) {
            Toast.makeText(this, R.string.ir_baas_sdk_chooseOneOption, Toast.LENGTH_LONG).show();
            return;
        }

        RPollResult rPollResult = new RPollResult();

        rPollResult.setRequestId(pushId);

        rPollResult.setPollId(pollId);

        ArrayList<RPollOptionResult> rPollOptionResults = new ArrayList<>();

        boolean nothingFilled = true;

        // For a single-choice poll, or when no view list is given, only selectedOption is
        // considered; if it is null, the loop below skips it.
        if (type == 851 || views == null) {
            views = new ArrayList<>();
            views.add(selectedOption);
        }

        for (View v : views) {
            if (v == null) continue;
            RPollOptionResult rPollOptionResult = new RPollOptionResult();
            // The option id comes from the view's tag, so poll views must carry Integer tags or
            // this cast throws.
            rPollOptionResult.setOptionId((Integer) v.getTag());

            if (type == 850) {
                String value = ((EditText) v).getText().toString();
                if (!TextUtils.isEmpty(value)) nothingFilled = false;
                rPollOptionResult.setValue(value);
            } else {
                rPollOptionResult.setValue("1");
                nothingFilled = false;
            }
            rPollOptionResults.add(rPollOptionResult);
        }

        // Stays true when every text field is empty or no non-null view exists, which blocks the
        // send and keeps the popup open.
        if (nothingFilled) {
            Toast.makeText(this, R.string.ir_baas_sdk_fillOnOption, Toast.LENGTH_LONG).show();
            return;
        }

        if (rPollOptionResults.size() >= 1) {
            rPollResult.setPollOptionResults(rPollOptionResults);

            LogUtils.logVerboseIfDebug(this, "poll result sent: " + new Gson().toJson(rPollResult));

            PushRequestSender sender = new PushRequestSender(this, getResponseCallback());
            sender.sendPollResult(rPollResult);
        }

        // The activity closes as soon as the request is handed off, without waiting for its reply.
        Toast.makeText(this, "نظر شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Every request from this activity shares one callback, which forwards each result to
     * onResponse, where the request code decides the handling.
     */
    private ResponseCallback getResponseCallback() {
        if (responseCallback == null) {
            responseCallback = new ResponseCallback() {
                @Override
                protected void onResult(Context context, Object result, int requestCode) {
                    onResponse(context, result, requestCode);
                }
            };
        }
        return responseCallback;
    }

    /**
     * View changes here are posted through runOnUiThread, which runs them at once when already on
     * the UI thread and otherwise queues them.
     */
    protected void onResponse(Context context, Object result, int requestCode) {
        switch (requestCode) {
            case PushConstants.CODE_GET_EXTRA_DATA:
                // extra data received
                LogUtils.logVerboseIfDebug(this, "123s 1");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                LogUtils.logVerboseIfDebug(this, "123s 2");
                // For this request code the result is cast to ExtraModel; push types other than
                // direct popup and poll fall through the inner switch and do nothing.
                final ExtraModel extra = (ExtraModel) result;

                LogUtils.logVerboseIfDebug(this, "123s 3");
                switch (pushType) {
                    case PushModel.TYPE_DIRECT_POPUP:
                        final String extraString = extra.getExtra();
                        // The extra string is read as a JSON array of ContentItem; a null parse
                        // leaves the content area as it is.
                        final ArrayList<ContentItem> list = new Gson().fromJson(extraString, new TypeToken<ArrayList<ContentItem>>() {
                        }.getType());
                        if (list == null) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contentContainer.removeAllViews();
                                ContentRenderer.renderItems(list, PopupActivity.this, contentContainer);
                            }
                        });

                        // The buttons come from the notification header parsed in showPush, not
                        // from the extra data.
                        showPushButtons();
                        break;

                    case PushModel.TYPE_POLL:
                        LogUtils.logVerboseIfDebug(this, "123s 4");
                        final PollModel pollModel = new Gson().fromJson(extra.getExtra(), PollModel.class);
                        // As with content, empty extra data leaves an empty content area.
                        if (pollModel == null) return;
                        LogUtils.logVerboseIfDebug(this, "123s 5");
                        // Handed to createPollLayout for text polls and then to the send button,
                        // which passes it to sendPollResult; for single-choice polls it stays
                        // empty and selectedOption is used instead.
                        final ArrayList<View> pollViews = new ArrayList<>();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                View v = null;
                                if (pollModel.getType() == 851) {
                                    v = AppUtils.createPollView(PopupActivity.this, pollModel.getPollOptions(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Each tap overwrites the selection, so the option
                                            // sent is the last one tapped.
                                            selectedOption = view;
                                        }
                                    });
                                } else if (pollModel.getType() == 850) {
                                    v = AppUtils.createPollLayout(PopupActivity.this, pollModel.getPollOptions(), pollViews);
                                }


                                hideLoading();
                                contentContainer.removeAllViews();
                                // The poll's message goes above the option view; an unknown poll
                                // type leaves v null.
                                contentContainer.addView(createMessageView(pollModel.getText()));
                                contentContainer.addView(v);

                                showPollButtons(pollModel.getType(), pollModel.getId(), pollViews);
                            }
                        });

                        break;
                }
                break;

            // On failure the loading view gives way to the retry view, and tapping it calls
            // requestExtraData again.
            case PushConstants.CODE_GET_EXTRA_DATA_FAILED:
                // request failed
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry();
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            // Dismissal is reported for the current pushId before the activity closes; the poll's
            // cancel button closes without this report.
            MonoPush.dismissPush(this, pushId);
            finish();
        } else if (id == R.id.retry) {
            requestExtraData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logVerboseIfDebug(this, "popup pp 2");
        // The running popup is reused for a new push: content is replaced only if the new extras
        // pass loadPushExtras, otherwise the current push stays on screen.
        if (loadPushExtras(intent)) {
            showPush();
        }
    }

    /**
     * showLoading, hideLoading and showRetry each hide the retry view first, so loading and retry
     * are never visible together.
     */
    private void showLoading() {
        hideRetry();
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        hideRetry();
    }

    private void showRetry() {
        hideLoading();
        retryContainer.setVisibility(View.VISIBLE);
    }

    private void hideRetry() {
        retryContainer.setVisibility(View.GONE);
    }

    private void showPollButtons(final int type, final int pollId, final ArrayList<View> views) {
        // Inflated with buttonContainer as the parent for layout parameters but not attached; both
        // buttons are added on the UI thread after the old ones are cleared, cancel first.
        final Button sendButton = (Button) LayoutInflater.from(this)
                .inflate(R.layout.ir_baas_sdk_button, buttonContainer, false);
        sendButton.setText(getResources().getString(R.string.ir_baas_sdk_send));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPollResult(views, type, pollId);
            }
        });

        final Button cancelButton = (Button) LayoutInflater.from(this)
                .inflate(R.layout.ir_baas_sdk_button, buttonContainer, false);
        cancelButton.setText(getResources().getString(R.string.ir_baas_sdk_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonContainer.removeAllViews();
                buttonContainer.addView(cancelButton);
                buttonContainer.addView(sendButton);
            }
        });
    }

    /**
     * Creates one button per PushButton, titled with its title, replacing any buttons already
     * shown.
     */
    private void showPushButtons() {
        if (notification == null || notification.getButtons() == null)
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonContainer.removeAllViews();
                for (PushButton pushButton : notification.getButtons()) {
                    Button btn = (Button) LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.ir_baas_sdk_button, buttonContainer, false);
                    btn.setText(pushButton.getTitle());
                    buttonContainer.addView(btn);
                }
            }
        });
    }

    /**
     * Builds the poll question as right-aligned black 16sp text, with 10dp of padding on each side
     * converted to pixels by dpToPx.
     */
    private View createMessageView(String text) {
        final FarsiTextView view = new FarsiTextView(PopupActivity.this);

        view.setTextColor(getResources().getColor(R.color.black));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        view.setGravity(Gravity.RIGHT);

        int padding10 = AppUtils.dpToPx(10, PopupActivity.this);
        view.setPadding(padding10, padding10, padding10, padding10);

        return view;
    }
}
