/*
 * Lists an event's applicants, each row showing avatar, display name, description and a sign-in
 * badge, and lets the current user cancel their own application before the event starts. Tapping
 * that row's cancel area opens a dialog whose buttons call back into onClick here. Confirming runs
 * CancelApplicationTask, which reads selectedPosition, applications and holder and writes
 * cancelled. Because getView sets these shared fields, the entry cancelled is the one recorded
 * when the current user's row was last bound.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.EventService;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventApplication;
import com.alravia.ezoutdoor.model.EventSignIn;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.util.List;

public class EventApplicationAdapter extends BaseAdapter implements
		DialogInterface.OnClickListener {
	
	public EventApplicationAdapter(Context context,
			List<EventApplication> applications, Event event) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.applications = applications;
		this.event = event;
	}
	
	/**
	 * Builds a long, centred toast from a custom layout. CancelApplicationTask uses it to report
	 * service errors.
	 */
	protected void showToast(String message) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View toastLayout = inflater.inflate(R.layout.toast_layout, null);
		HandyTextView textView = (HandyTextView) toastLayout
				.findViewById(R.id.toast_textview);
		textView.setText(message);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastLayout);
		toast.show();
	}

	public int getCount() {

		return applications.size();
	}

	public Object getItem(int position) {
		return applications.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (view == null) {
			view = inflater.inflate(R.layout.event_participant_list_item, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ApplicationViewHolder(this);
			holder.avatar = (CacheView) view
					.findViewById(R.id.event_participant_list_item_avatar);
			holder.nameView = (HandyTextView) view
					.findViewById(R.id.event_participant_list_item_name);
			holder.describeView = (HandyTextView) view
					.findViewById(R.id.event_participant_list_item_describe);
			
			holder.signInIcon = (ImageView) view
					.findViewById(R.id.event_participant_list_item_signin_img);
			holder.cancelLayout = (LinearLayout) view.findViewById(R.id.event_participant_list_item_cancel_ll);

			view.setTag(holder);

			Log.v("lr", "null getView " + position + " " + view);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ApplicationViewHolder) view.getTag();

			Log.v("lr", "getView " + position + " " + view);
		}

		// A locally stored avatar is preferred: for user 42 the path is IMAGE_DIR followed by
		// user42.jpg. Only when that file is missing is the avatar requested from its URL, with
		// the default head portrait as placeholder.
		String imageUrl = ImageUrls.getUserImageUrl(applications.get(position).user.id);
		
		String path = StoragePaths.IMAGE_DIR + "user" + applications.get(position).user.id + ".jpg";

		File file = new File(path);
		if (file.exists()) {
			Bitmap b = BitmapFactory.decodeFile(path);
			holder.avatar.setImageBitmap(b);
		}else {
			holder.avatar.setImageFromUrl(imageUrl,
					R.drawable.headportrait_default);
		}
		holder.nameView.setText(UserDisplay
				.getUserDisplayName(applications.get(position).user));
		holder.describeView.setText(applications.get(position).user.describe);
		List<EventSignIn> signIn = applications.get(position).signIn;
		holder.signInIcon.setBackgroundResource(0); // 设为无图
		// Clear any listener left from an earlier binding of this recycled row, so only the
		// current user's row stays tappable. The call sets clickable false after removing the
		// listener.
		holder.cancelLayout.setOnClickListener(null);
		holder.cancelLayout.setClickable(false);
		if (signIn != null) {
			// One sign-in record shows one badge and two records show another. Any other count
			// leaves the badge empty.
			if (signIn.size()==1) {
				holder.signInIcon.setBackgroundResource(R.drawable.app_daiqd);
			} else if (signIn.size()==2) {
				holder.signInIcon.setBackgroundResource(R.drawable.app_yqd);
			}			
			// 活动尚未开始且报名者为当前用户时，出现取消选项
			if (event.getEventStartTime() > CommonUtils.getNowTimestamp()) {
				// Comparing intValue avoids comparing Integer objects by identity. On a match,
				// selectedPosition records this row and the badge is replaced by the cancel icon.
				if (applications.get(position).user.id.intValue() == application.currentUser.id.intValue()) {
					selectedPosition = position;
					holder.signInIcon.setBackgroundResource(R.drawable.cancel_icon2); // 取消提示
					holder.cancelLayout
							.setOnClickListener(new CancelSignupClickListener(
									this));
				}
			}
		}
		return view;
	}

	MessageDialog dialog;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A which value of 0 only dismisses the dialog. Every other value dismisses it and then
		// starts CancelApplicationTask for selectedPosition.
		switch (which) {
		case 0:
			this.dialog.dismiss();
			break;

		default:
			this.dialog.dismiss();
			new CancelApplicationTask(this).execute();
			break;
		}
	}
	
	/**
	 * Index of the current user's row as last recorded by getView; CancelApplicationTask reads it.
	 */
	int selectedPosition;
	Event event;
	Context context;
	/**
	 * Set by CancelApplicationTask from the delete call. The row is removed only when it is true.
	 */
	boolean cancelled;
	
		/**
		 * Supplies currentUser, whose id is matched against rows and whose id and token go to the
		 * delete call.
		 */
		BaseApplication application = BaseApplication
				.getInstance();
		EventService eventService = EventService
				.getInstance();
	private LayoutInflater inflater;
	List<com.alravia.ezoutdoor.model.EventApplication> applications;
	/**
	 * Holder of the row most recently bound in getView, overwritten on every call.
	 */
	ApplicationViewHolder holder;
}
