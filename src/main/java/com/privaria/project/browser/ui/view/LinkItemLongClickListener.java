/*
 * Handles a long press on a link cell by vibrating briefly and showing a dialog that cannot be
 * cancelled by back or an outside touch. Entries after the first 24 that are not the add entry get
 * a yes/no delete dialog, whose yes button removes the link through DeleteLinkListener. All other
 * entries get a notice with a single OK button.
 */
package com.privaria.project.browser.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.project.browser.bean.BrowserItem;

/**
 * 连接长点击事件
 */
class LinkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LinkGridView linkGridView;

    LinkItemLongClickListener(LinkGridView linkGridView) {
        this.linkGridView = linkGridView;
    }

    @Override
    public boolean onItemLongClick(final AdapterView parent, final View view, final int position, long id) {
        final Vibrator vibrator = (Vibrator) linkGridView.context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 milliseconds as feedback for the long press.
        vibrator.vibrate(100);
        final AlertDialog.Builder builder = new AlertDialog.Builder(linkGridView.context);
        // 前24个为默认链接，不可删除
        if (position > 23 && !(((BrowserItem) linkGridView.links.get(position)).getId().equals("add"))) {
            builder.setMessage("你是否想删除此链接？")
                    .setCancelable(false)
                    .setPositiveButton("是", new DeleteLinkListener(this, position))
                    .setNegativeButton("否", new CancelLinkDialogListener(this));
            final AlertDialog alert = builder.create();
            alert.show();

        } else {
            builder.setMessage("您不能删除默认链接！").setCancelable(false).setPositiveButton("确定", new OkLinkDialogListener(this));
            final AlertDialog alert = builder.create();
            alert.show();
        }
        // Consumed, so the link does not also open behind the dialog.
        return true;
    }
}
