package com.jalvezo.activities;

import android.app.Activity;

/**
 * Plain base activity.
 */
public class SimpleActivity extends Activity {

}
