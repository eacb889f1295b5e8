/*
 * Manages one Dialog per instance. A createDialog variant inflates a layout, creates the dialog,
 * shows it at once and then positions and sizes its window from screen fractions. The remaining
 * methods look up views in that same inflated content, bind text and click listeners, and show or
 * cancel the dialog. A create call on an instance that already has a dialog only re-shows it and
 * drops the newly inflated layout, so each builder serves one layout. Setters return this for
 * chaining and do nothing before a create call has set contentView.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltelin.briefstore.R;

public class CommonDialogBuilder {
    private Dialog dialog;
    View contentView;


    /**
     * 获取资源
     */
    public <T extends View> T getView(int id) {
        // Unchecked cast to whatever type the caller assigns to; returns null before any create
        // call.
        return contentView != null ? (T) contentView.findViewById(id) : null;
    }

    /**
     * 创建一个dialog
     *
     * @param layout   布局文件
     * @param width    屏幕占比,以0-1的形式传入
     * @param gravity  显示在屏幕位置      Gravity.BOTTOM/Gravity.TOP
     */
    public CommonDialogBuilder createDialog(Activity activity, int layout, float width, float height, int gravity) {
        // Inflation happens before the existing-dialog check, so a repeat call inflates a layout
        // that is then discarded.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(layout, null);

        if (dialog != null) {
            dialog.show();
            return this;
        }

        //创建dialog
        this.contentView = contentView;
        try {
            dialog = new Dialog(activity, R.style.dialog_theme);
            dialog.setContentView(contentView);
            dialog.show();

            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(d);

            Window window = dialog.getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(gravity); // 此处可以设置dialog显示的位置
            // A fraction of 0 or less keeps the size from the theme and layout. For example, 0.9
            // on a 1080 px wide screen gives 972 px, while CallDialog's height of 0 keeps the
            // layout height.
            if (width > 0) {
                wlp.width = (int) (d.widthPixels * width);
            }
            if (height > 0) {
                wlp.height = (int) (d.heightPixels * height);
            }
            window.setAttributes(wlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Same steps as the other overload, but the dialog uses the caller's style instead of
     * dialog_theme.
     */
    public CommonDialogBuilder createDialog(Activity activity, int layout, float width, float height, int gravity, int style) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(layout, null);

        if (dialog != null) {
            dialog.show();
            return this;
        }

        //创建dialog
        this.contentView = contentView;
        try {
            dialog = new Dialog(activity, style);
            dialog.setContentView(contentView);
            dialog.show();

            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(d);

            Window window = dialog.getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(gravity); // 此处可以设置dialog显示的位置
            if (width > 0) {
                wlp.width = (int) (d.widthPixels * width);
            }
            if (height > 0) {
                wlp.height = (int) (d.heightPixels * height);
            }
            window.setAttributes(wlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 创建一个全屏幕dialog
     */
    public CommonDialogBuilder createFullDialog(Activity activity, int layout) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(layout, null);

        if (dialog != null) {
            dialog.show();
            return this;
        }


        //创建dialog
        this.contentView = contentView;
        try {
            dialog = new Dialog(activity, R.style.style_dialog);
            dialog.setContentView(contentView);
            dialog.show();

            WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Window window = dialog.getWindow();//得到对话框

            window.setGravity(Gravity.CENTER);//设置对话框居中显示
            // Clearing the decor padding and using MATCH_PARENT for both sides lets the content
            // fill the whole window.
            window.getDecorView().setPadding(0, 0, 0, 0);//消除边距

            WindowManager.LayoutParams lp = window.getAttributes();//得到对话框的布局参数
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;//高度
            window.setAttributes(lp);//设置对话框布局
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置文本
     */
    public CommonDialogBuilder setText(int resourceId, String text) {
        // The id must name a TextView inside the inflated layout.
        if (contentView != null) {
            TextView textView = (TextView) contentView.findViewById(resourceId);
            textView.setText(text);
        }
        return this;
    }

    /**
     * 点击事件添加
     */
    public CommonDialogBuilder setOnClick(int resourceId, View.OnClickListener onClickListener) {
        if (contentView != null) {
            View view = contentView.findViewById(resourceId);
            view.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 判断dialog是否在显示中
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // Does nothing when the dialog was never created or is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 取消dialog
     */
    public void cancle() {
        // cancel() also triggers any cancel listener on the Dialog, unlike a plain dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
