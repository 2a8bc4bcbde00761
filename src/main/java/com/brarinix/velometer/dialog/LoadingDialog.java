package com.brarinix.velometer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarinix.velometer.R;

public class LoadingDialog {

    /**
     * The dialog cannot be cancelled by the user; its owner dismisses it when the work is done.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        TextView tv_message = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        tv_message.setText(msg);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(tv_message);
        dialog.setCancelable(false);
        return dialog;
    }
}
