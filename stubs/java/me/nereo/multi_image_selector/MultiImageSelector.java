// Stand-in for MultiImageSelector (me.nereo.multi_image_selector.MultiImageSelector, not served):
// starts MultiImageSelectorActivity, which returns the picked image paths under "select_result".
// Written from the app's calls.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class MultiImageSelector {

    private boolean multi = true;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Picks one image. */
    public MultiImageSelector single() {
        multi = false;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.requireContext()), requestCode);
    }

    private Intent createIntent(Context context) {
        return new Intent(context, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MULTI, multi);
    }
}
