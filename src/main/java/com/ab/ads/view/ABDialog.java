/*
 * Message dialog built from a fixed layout with its title hidden. onCreate reads the message,
 * confirm text and listener only once, so the setters must run before the dialog is first shown.
 * Type 1 hides the cancel button and the divider and restyles the confirm button; any other type
 * wires cancel to dismiss.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ads.core.R;

/**
 * 落地页网页弹窗（JS alert）。类型 1 只有确定按钮，其它类型另有取消按钮
 */
public class ABDialog extends Dialog {

    private String message;
    private int dialogType;
    private String sureText;
    private OnSureClickListener sureClickListener;

    public ABDialog(Context context) {
        super(context, R.style.AB_AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_view_alert_dialog);
        findViewById(R.id.txt_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_msg)).setText(message);
        Button sureButton = findViewById(R.id.btn_pos);
        sureButton.setText(sureText);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set confirm listener replaces dismissal, so the dialog stays open unless the
                // listener closes it.
                if (sureClickListener != null) {
                    sureClickListener.onSureClick();
                } else {
                    dismiss();
                }
            }
        });
        Button cancelButton = findViewById(R.id.btn_neg);
        if (dialogType == 1) {
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.img_line).setVisibility(View.GONE);
            // With cancel hidden, the confirm button takes the ab_alert_dialog_selector background
            // instead of the one from the layout.
            sureButton.setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The default of 0 shows both buttons; only the exact value 1 selects the single-button form.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setSureButton(String text, OnSureClickListener listener) {
        this.sureText = text;
        this.sureClickListener = listener;
    }

    public interface OnSureClickListener {
        void onSureClick();
    }
}
