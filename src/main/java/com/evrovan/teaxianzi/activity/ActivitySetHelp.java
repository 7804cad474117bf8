/*
 * Help screen that only runs the base activity setup and sets no content view of its own.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;

//帮助-使用帮助
public class ActivitySetHelp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
