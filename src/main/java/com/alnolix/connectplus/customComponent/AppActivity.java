package com.alnolix.connectplus.customComponent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.alnolix.connectplus.BaseActivity;

/**
 * Template screen: onCreate sets the layout from onCreateView(), then runs preInitializeMethod,
 * initUI, postInitializeMethod and initValuesData in that order.
 */
public abstract class AppActivity extends BaseActivity {
    /**
     * One progress dialog shared by the screens that use the static show and close methods.
     */
    private static ProgressDialog progressDialog;

    /**
     * The layout id of the screen.
     */
    public abstract int onCreateView();

    /**
     * Runs before the views are looked up and before any request.
     */
    public abstract void preInitializeMethod();

    public abstract void initUI();

    public abstract void postInitializeMethod();

    /**
     * Fills the screen's first values (the role's user lists, the master-data check) once its
     * views and listeners are set up. Screens without such values keep this empty one.
     */
    public void initValuesData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        preInitializeMethod();
        initUI();
        postInitializeMethod();
        initValuesData();
    }

    public static void showProgressDialog(Context context) {
        closeProgressDialog1(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void closeProgressDialog1(Context context) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window of a finished screen is already gone
                    e.printStackTrace();
                }
            }
            progressDialog = null;
        }
    }
}
