/*
 * Shows a choice dialog for a long-pressed image, using the menu items worked out when the image
 * was added, and hands item selection to the scroll view.
 */
package com.alravia.ezoutdoor.view;

import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.StringListAdapter;
import com.alravia.ezoutdoor.dialog.ListChoiceDialog;

import java.util.List;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageLoadTask task;
    private final List<String> menuItems;

    ImageLongClickListener(ImageLoadTask imageLoadTask, List<String> menuItems) {
        this.task = imageLoadTask;
        this.menuItems = menuItems;
    }

    @Override
    public boolean onLongClick(View v) {
        // The URL is stored on the scroll view first so that its item handler knows which image
        // the chosen action applies to.
        task.scrollView.path = (String) v.getTag(R.id.imgUrl);
        ListChoiceDialog dialog = new ListChoiceDialog(task.scrollView.getContext());
        dialog.setTitle(task.scrollView.getContext().getString(R.string.dialog_title));
        dialog.bindAdapter(new StringListAdapter(task.scrollView.getContext(), menuItems.toArray(new String[menuItems.size()])));
        dialog.setItemListener(task.scrollView);
        dialog.show();
        return true;
    }
}
