/*
 * On click, passes the list view's touchedPosition to its delListener and then dismisses the
 * popup; without a listener the click does nothing.
 */
package com.alravia.ezoutdoor.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final QQListView listView;

    DismissClickListener(QQListView qqListView) {
        this.listView = qqListView;
    }

    @Override
    public void onClick(View v) {
        if (listView.delListener != null) {
            listView.delListener.onIndexSelected(listView.touchedPosition);
            listView.popupWindow.dismiss();
        }
    }
}
