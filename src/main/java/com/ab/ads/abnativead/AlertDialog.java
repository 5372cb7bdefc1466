/*
 * Provides a small dialog with a title, a message and up to two buttons. Calls must go in order.
 * The constructor reads the default display. build() inflates the layout, creates the Dialog and
 * sets its width. The setters fill in views and record what was set. show() then decides what is
 * visible from those records. Setters or setCancelable called before build() throw, because the
 * views and the dialog are still null. Both button handlers run the caller's listener and then
 * dismiss.
 */
package com.ab.ads.abnativead;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.core.R;
import com.StringDecryptor2;

@SuppressWarnings("ALL")
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout bgLayout;
    private Display display;

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView lineView;

    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    public AlertDialog(Context mContext) {
        this.context = mContext;
        // The service name comes from StringDecryptor2, and the result is cast to WindowManager to
        // get the default display.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecryptor2.decrypt(new byte[]{}, ""));
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.ab_view_alert_dialog, null);
        bgLayout = view.findViewById(R.id.lLayout_bg);
        titleView = view.findViewById(R.id.txt_title);
        messageView = view.findViewById(R.id.txt_msg);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);
        lineView = view.findViewById(R.id.img_line);
        // Hides every part so that only the parts set afterwards appear when shown.
        reset();

        dialog = new Dialog(context, R.style.AB_AlertDialogStyle);
        dialog.setContentView(view);

        // The width is 85 percent of the display width, truncated, so 1080 px gives 918 px. The
        // height wraps its content.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog reset() {
        // Before build() the views are null, so only the flags are cleared.
        if (bgLayout != null) {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        hasTitle = false;
        hasMessage = false;
        hasPositive = false;
        hasNegative = false;
        return this;
    }

    public AlertDialog setTitle(String title) {
        hasTitle = true;
        // A null or empty title is replaced by a default string from StringDecryptor2.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialog setMessage(String message) {
        hasMessage = true;
        // A null or empty message becomes an empty string.
        if (TextUtils.isEmpty(message)) {
            messageView.setText("");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text,
                                         final View.OnClickListener listener) {
        return setPositiveButton(text, -1, listener);
    }

    public AlertDialog setPositiveButton(String text, int color,
                                         final View.OnClickListener clickListener) {
        hasPositive = true;
        // The check "".equals(text) is null-safe, so a null text is passed straight to setText.
        if ((("").equals(text))) {
            positiveButton.setText("");
        } else {
            positiveButton.setText(text);
        }
        // The caller's listener runs first and then the dialog dismisses. A null listener just
        // dismisses.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text,
                                         final View.OnClickListener listener) {
        return setNegativeButton(text, -1, listener);
    }

    public AlertDialog setNegativeButton(String text, int color,
                                         final View.OnClickListener clickListener) {
        hasNegative = true;
        if ((("").equals(text))) {
            negativeButton.setText("");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    private void applyButtonVisibility() {
        // With neither a title nor a message set, an empty title view is still shown.
        if (!hasTitle && !hasMessage) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // With no button set, the positive button is shown alone, with empty text and a listener
        // that only dismisses.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // With both buttons set, they get left and right backgrounds and the divider line is
        // shown.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_left_selector);
            lineView.setVisibility(View.VISIBLE);
        }

        // With one button set, that button gets the single-button background and the divider stays
        // hidden.
        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }

        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }
    }

    public void show() {
        // Visibility is applied just before showing, so the order in which setters were called
        // does not matter.
        applyButtonVisibility();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before build(), because the dialog is null until then.
        if (dialog != null)
            dialog.dismiss();
    }

}
