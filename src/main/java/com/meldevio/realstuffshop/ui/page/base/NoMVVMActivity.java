/*
 * Abstract BaseActivity subclass that adds nothing; onCreate only delegates to the superclass.
 */
package com.meldevio.realstuffshop.ui.page.base;

import android.os.Bundle;

public abstract class NoMVVMActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
