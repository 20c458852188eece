/*
 * Shows a fixed-text dialog without a title bar, whose close button dismisses it. onCreate wires a
 * dismissing click listener into the view built by createContentView. That method is static, so
 * the same layout can be built with any other listener. The stored notification is only checked
 * for null; the title, message and button text are constant strings in createContentView.
 */
package ir.lansatec.android.slspush.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.lansatec.android.slspush.Models.BaseNotificationModel;

public class MessageDialog extends Dialog {


    /**
     * Stays null when either of the other two constructors is used, which makes onCreate hide the
     * dialog.
     */
    private BaseNotificationModel notification = null;

    public MessageDialog(Context context, BaseNotificationModel notification) {
        super(context);
        this.notification = notification;
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException; here it precedes the setContentView call in the try block.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        try {
            // With no notification the dialog is hidden, but the content view is still built and
            // set below.
            if (notification == null) {
                this.hide();
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog.this.dismiss();
                }
            };
            View view = createContentView(getContext(), listener);
            setContentView(view);
        } catch (Exception e) {
            //ignored
        }

    }


    /**
     * Builds the dialog layout: title, divider, message and a close button.
     */
    public static View createContentView(Context context, View.OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams detailLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(detailLp);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        TextView titleTxt = new TextView(context);

        // The title has a fixed 250 dp width and is centred by the parent's CENTER gravity; its
        // padding below is in raw pixels, not dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(250, context), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTxt.setText("عنوان");
        titleTxt.setLayoutParams(lp);
        titleTxt.setTextSize(20);
        titleTxt.setTextColor(Color.parseColor("#000000"));
        titleTxt.setPadding(10, 10, 10, 10);
        titleTxt.setGravity(Gravity.CENTER_HORIZONTAL);


        View view = new View(context);
        // The divider is 1 dp tall, with side margins of 15 raw pixels.
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1, context));
        viewLp.setMargins(15, 0, 15, 0);
        view.setLayoutParams(viewLp);
        view.setBackgroundColor(Color.parseColor("#000000"));


        TextView contentTxt = new TextView(context);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.setMargins(5, 5, 5, 5);
        contentTxt.setLayoutParams(clp);
        contentTxt.setText("message");
        contentTxt.setTextSize(22);
        contentTxt.setTextColor(Color.parseColor("#000000"));
        contentTxt.setPadding(0, 20, 20, 20);


        Button btn = new Button(context);
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(AppUtils.dpToPx(80, context), AppUtils.dpToPx(40, context));
        btnlp.setMargins(0, 15, 0, 15);
        btn.setLayoutParams(btnlp);
        btn.setTextSize(20);
        btn.setText("خب");
        btn.setTextColor(Color.parseColor("#ffffff"));
        btn.setBackgroundColor(Color.parseColor("#1FA1CC"));
        // This listener is the button's only behaviour; onCreate passes one that dismisses the
        // dialog.
        btn.setOnClickListener(listener);

        linearLayout.addView(titleTxt);
        linearLayout.addView(view);
        linearLayout.addView(contentTxt);
        linearLayout.addView(btn);

        return linearLayout;
    }


    /**
     * Adds nothing to Dialog.dismiss; the close button's listener ends here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

}
