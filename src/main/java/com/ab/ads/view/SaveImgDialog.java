/*
 * Shows a centered dialog that offers to save an image. Tapping the save text calls onSave and
 * tapping the layout background calls onCancel, and each tap then dismisses the dialog. The
 * listener is optional and read at click time, so it can be set any time before a tap.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ads.core.R;

public class SaveImgDialog extends Dialog {

    public SaveImgListener listener;

    public SaveImgDialog(Context context) {

        // Theme 0 leaves the choice of theme to Dialog's default.
        this(context, 0);
    }

    public SaveImgDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_dialog_save_img);
        TextView tvSave = findViewById(R.id.tv_save);
        // A tap on the background counts as a cancel.
        findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onCancel();
                }
                dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onSave();
                }
                dismiss();
            }
        });
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    public SaveImgListener getListener() {
        return listener;
    }

    public void setListener(SaveImgListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks run before dismiss is called.
     */
    public interface SaveImgListener {
        void onSave();

        void onCancel();
    }
}
