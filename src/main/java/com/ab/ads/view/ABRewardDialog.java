/*
 * Two-button dialog whose layout is built in code: a white horizontal row with a close button on
 * the left and a continue button on the right, each forwarding to the ActionListener. Neither
 * button dismisses the dialog itself, so the listener decides whether it closes.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ads.core.R;

/**
 * 激励视频中途关闭时的确认弹窗：继续观看或放弃奖励关闭
 */
public class ABRewardDialog extends Dialog {

    private ActionListener actionListener;

    public ABRewardDialog(Context context) {
        super(context, R.style.AB_AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        Button closeButton = new Button(getContext());
        closeButton.setText("关闭");
        closeButton.setBackgroundResource(R.drawable.ab_alert_dialog_left_selector);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks on both buttons are ignored until setActionListener
                // has run.
                if (actionListener != null) {
                    actionListener.onClose();
                }
            }
        });
        Button continueButton = new Button(getContext());
        continueButton.setText("继续观看");
        continueButton.setBackgroundResource(R.drawable.ab_alert_dialog_right_selector);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onContinue();
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly, so each button takes half of it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        root.addView(closeButton, params);
        // A copy gives the second button its own LayoutParams instance, with the same width 0 and
        // weight 1.
        root.addView(continueButton, new LinearLayout.LayoutParams(params));
        setContentView(root);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ABRewardDialog setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public interface ActionListener {
        void onContinue();

        void onClose();
    }
}
