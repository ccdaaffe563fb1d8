/*
 * Starts a weibo share. A user already logged in to the chosen weibo type goes straight to the
 * content editor, with the type, share type, message id and optional text as extras. Otherwise
 * types 0 to 3 go to authorization: directly when shareType is 4, else after a confirm dialog
 * whose OK button is handled by AuthorizeDialogListener. Any other type does nothing.
 */
package com.netease.youhuiquan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.netease.common.oauth.TokenStore;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.WeiboAuthorizeActivity;
import com.netease.youhuiquan.activities.WeiboContentEditActivity;

public class WeiboShareHelper {
	
	public static void share(final Activity activity, final String msgId, final int weiboType, 
			final int shareType, final String shareContent) {
		if (!TokenStore.getInstance().isLoggedIn(weiboType)) {
			if (weiboType == 2 ||
					weiboType == 3 ||
					weiboType == 0 ||
					weiboType == 1) {
				if (shareType == 4)
					WeiboShareHelper.openWeiboAuthorize(activity, weiboType, shareType, null);
				else {
					Dialog dialog = createShareDialog(activity, weiboType, shareType, shareContent);
					dialog.show();
				}
			}
		} else {
			Intent intent = new Intent(activity, WeiboContentEditActivity.class);
			intent.putExtra("weibo_type", weiboType);
			intent.putExtra("share_type", shareType);
			intent.putExtra("msg_id", msgId);
			// Null or empty share text adds no share_content extra at all.
			if (!StringUtils.isEmpty(shareContent)) {
				intent.putExtra("share_content", shareContent);
			}
			activity.startActivity(intent);
		}
	}
	
	private static Dialog createShareDialog(final Activity activity, final int weiboType, 
			final int shareType, final String shareContent) {
		// weiboType indexes the weibo_types string array, so it must lie within that array's
		// length.
		CharSequence weiboTypename = activity.getResources().getTextArray(R.array.weibo_types)[weiboType];
		String weiboStr = activity.getString(R.string.item_bound);
		weiboStr += weiboTypename + "\uff0c" + activity.getString(R.string.authorize_again_claim);
		AlertDialog dialog = new AlertDialog.Builder(activity)
		.setTitle(weiboTypename)
		.setMessage(weiboStr)
        .setPositiveButton(activity.getString(R.string.crop_ok), 
        		new AuthorizeDialogListener(activity,weiboType,shareType,shareContent))
        .setNegativeButton(R.string.crop_cancel, null)
        .create();
        
		return dialog;
	}

	static void openWeiboAuthorize(Activity activity, int weiboType, int shareType, String shareContent) {
    	Intent intent;
    	// Types 0 to 3 all open WeiboAuthorizeActivity; any other type returns without starting
    	// anything.
    	switch(weiboType){
    	case 1:
    	case 3:
    	case 2:
    		intent = new Intent(activity, WeiboAuthorizeActivity.class);
    		break;
    	case 0:
    		intent = new Intent(activity, WeiboAuthorizeActivity.class);
    		break;
    	default:
    		return;
    	}
    	intent.putExtra("weibo_type", weiboType);
    	intent.putExtra("share_type", shareType);
    	
    	if (!StringUtils.isEmpty(shareContent)) {
			intent.putExtra("share_content", shareContent);
		}
    	activity.startActivity(intent);
    }
}
