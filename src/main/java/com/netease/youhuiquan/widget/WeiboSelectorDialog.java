/*
 * Shows a dialog with three share-target buttons that all call the one listener set beforehand.
 * The listener tells the buttons apart by their tag strings and calls close to dismiss the dialog.
 */
package com.netease.youhuiquan.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class WeiboSelectorDialog {
    View.OnClickListener listenr = null;
    Dialog dialog = null;

    public void close(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
    
    public void setClickListener(View.OnClickListener listenr){
        this.listenr = listenr;
    }

    public void showDialog(Context context){
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        String weiboStringList[] = new String[]{
            "新浪微博","腾讯微博","网易微博"
        };

        Button sina = new Button(context);
        sina.setText(weiboStringList[0]);
        // The tag is what identifies the target to the shared listener, since all three buttons
        // get the same one.
        sina.setTag("sina");
        Button tencent = new Button(context);
        tencent.setText(weiboStringList[1]);
        tencent.setTag("tencent");
        Button netease= new Button(context);
        netease.setText(weiboStringList[2]);
        netease.setTag("netease");
        
        ll.addView(sina);
        ll.addView(tencent);
        ll.addView(netease);

        // The listener is read when the buttons are built, so setClickListener must come before
        // showDialog to take effect.
        sina.setOnClickListener(listenr);
        tencent.setOnClickListener(listenr);
        netease.setOnClickListener(listenr);

        // Each call makes a new dialog and overwrites the field, so close dismisses only the most
        // recent one.
        dialog = new AlertDialog.Builder(context).setTitle("微博分享")
        .setView(ll).setNeutralButton("取消", null).create();
        dialog.show();
    }
    
    public void showDialog(Context context,View.OnClickListener listener){
        setClickListener(listener);
        showDialog(context);
    }
}
