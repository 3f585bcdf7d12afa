package com.zaltatro.framework.base;

import android.support.v4.app.FragmentActivity;

/**
 * The plain fragment activity base.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
