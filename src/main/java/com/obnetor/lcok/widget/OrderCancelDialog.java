/*
 * Order-cancel confirmation built on the shared two-button default layout. SetDialogData stores
 * the title and description, and onCreate shows them and relabels the buttons. This class attaches
 * no click handling; callers wire the public button fields after creation.
 */
package com.obnetor.lcok.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obnetor.lcok.R;

/**
 * Function: 订单取消
 */
public class OrderCancelDialog extends ValidDialog {

    private Activity mActivity;

    private String desc;//  提示信息
    private String title;//  标题

    public TextView mDialog_sure;
    public TextView mDialog_cancel;
    private TextView mDialog_tv_title;//   标题
    private TextView mDialog_tv_desc;// 描述

    public OrderCancelDialog(Context context) {
        super(context);
    }

    public OrderCancelDialog(Context context, int theme) {
        super(context, theme);
        mActivity = (Activity) context;
    }

    /**
     * Call this before the dialog is created, because the texts are copied into the views only in
     * onCreate.
     */
    public void SetDialogData(String title,String desc) {
        this.desc = desc;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_default);
        mDialog_sure = (TextView) findViewById(R.id.dialog_sure);
        mDialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        mDialog_tv_title = (TextView) findViewById(R.id.dialog_tv_title);
        mDialog_tv_desc = (TextView) findViewById(R.id.dialog_tv_desc);

        mDialog_tv_desc.setText(desc);
        mDialog_tv_title.setText(title);
        // The labels are swapped: the sure button reads 再考虑 (reconsider) and the cancel button
        // reads 确定 (confirm), so dialog_cancel is the one that confirms the cancellation.
        mDialog_sure.setText("再考虑");
        mDialog_cancel.setText("确定");
    }

}
