/*
 * Declares an abstract Activity subclass with no members of its own.
 */
package com.netease.youhuiquan.activities;

import android.app.Activity;

public abstract class SubTabBaseActivity extends Activity {
}
