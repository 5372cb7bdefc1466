/*
 * Wraps an AlertDialog that the constructor creates and shows at once. It is themed with
 * MyBottomDialog, its window content is replaced by the given layout, sized to the given width and
 * height, and animated with the AnimBottom style. It closes on outside taps, and callers reach its
 * views through getWindow or getDialog.
 */
package com.meldevio.realstuffshop.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.appcompat.view.ContextThemeWrapper;

import com.meldevio.realstuffshop.R;

public class PuziBottomDialog {

    private Dialog dialog;
    private Window window;

    public Window getWindow() {
        return window;
    }

    public Dialog getDialog() {
        return dialog;
    }


    /**
     * @param layoutResID 布局id
     * @param width       窗口宽
     * @param height      窗口高
     */

    public PuziBottomDialog(Context context, int layoutResID,
                            int width, int height) {

        dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.MyBottomDialog)).create();
        // show must come before window.setContentView: an AlertDialog installs its own content
        // when it is first shown, which would replace a layout set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();
        window.setContentView(layoutResID);
        // width and height go straight to the window, so the MATCH_PARENT and WRAP_CONTENT
        // constants work as well as pixel sizes.
        window.setLayout(width, height);
        window.setWindowAnimations(R.style.AnimBottom);

    }
}
