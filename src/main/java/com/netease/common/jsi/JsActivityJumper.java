/*
 * Callback that opens a named screen with a Bundle of arguments.
 */
package com.netease.common.jsi;

import android.os.Bundle;

public interface JsActivityJumper {
	public void onActivityJumpTo(String activity, Bundle args);
}
