/*
 * Fills the person-details screen's image slots once AroundPersonLoadTask has posted what 2. The
 * first one to three events go to photoView1 to photoView3, each with its event image URL and its
 * creator's photo URL. The first one to three winners' prize logos go to photoView4 to photoView6,
 * with default_image passed alongside. Events and winners past the third are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.net.CommonUtils;

class AroundPersonMessageHandler extends Handler {

    final AroundPersonDetailsActivity activity;

    AroundPersonMessageHandler(AroundPersonDetailsActivity aroundpersondetailsactivity) {
        super();
        this.activity = aroundpersondetailsactivity;
    }

    public void handleMessage(Message message) {
        // Switches on activity.message.what, not on the message argument, so it relies on the
        // loader having stored the posted message there first.
        switch (activity.message.what) {
        case 2:
            // Reached only after both queries in AroundPersonLoadTask succeeded, since an
            // ApiException there posts no message.
            if (activity.events.size() > 0) {
                if (activity.events.size() == 1) {
                    // The creator id from getCreateBy is turned into a user photo URL, and the
                    // event id into the event image URL.
                    String s = ImageUrls.getUserPhotoUrl(((Event) activity.events.get(0)).getCreateBy());
                    activity.loadAvatar(activity.photoView1, ImageUrls.getEventImageUrl(((Event) activity.events.get(0)).getEventId()), s);
                } else if (activity.events.size() == 2) {
                    String s1 = ImageUrls.getUserPhotoUrl(((Event) activity.events.get(0)).getCreateBy());
                    activity.loadAvatar(activity.photoView1, ImageUrls.getEventImageUrl(((Event) activity.events.get(0)).getEventId()), s1);
                    String s3 = ImageUrls.getUserPhotoUrl(((Event) activity.events.get(1)).getCreateBy());
                    activity.loadAvatar(activity.photoView2, ImageUrls.getEventImageUrl(((Event) activity.events.get(1)).getEventId()), s3);
                } else if (activity.events.size() >= 3) {
                    String s2 = ImageUrls.getUserPhotoUrl(((Event) activity.events.get(0)).getCreateBy());
                    activity.loadAvatar(activity.photoView1, ImageUrls.getEventImageUrl(((Event) activity.events.get(0)).getEventId()), s2);
                    String s4 = ImageUrls.getUserPhotoUrl(((Event) activity.events.get(1)).getCreateBy());
                    activity.loadAvatar(activity.photoView2, ImageUrls.getEventImageUrl(((Event) activity.events.get(1)).getEventId()), s4);
                    String s5 = ImageUrls.getUserPhotoUrl(((Event) activity.events.get(2)).getCreateBy());
                    activity.loadAvatar(activity.photoView3, ImageUrls.getEventImageUrl(((Event) activity.events.get(2)).getEventId()), s5);
                }
            }
            // Each winner must have a non-null level prize, because getPrizeId is called on it
            // directly.
            if (activity.winners.size() > 0) {
                if (activity.winners.size() == 1) {
                    // A winner whose prize id is null is skipped, and its view keeps its current
                    // image.
                    if (((Winners) activity.winners.get(0)).getLevelPrize() .getPrizeId() != null)
                        activity.photoView4.setImageFromUrl(CommonUtils
                                .getLogoPath(((Winners) activity.winners.get(0)).getLevelPrize().getPrizeId()),
                                R.drawable.default_image);
                } else if (activity.winners.size() == 2) {
                    if (((Winners) activity.winners.get(0)).getLevelPrize()
                            .getPrizeId() != null)
                        activity.photoView4.setImageFromUrl(CommonUtils
                                .getLogoPath(((Winners) activity.winners.get(0)).getLevelPrize().getPrizeId()),
                                R.drawable.default_image);
                    if (((Winners) activity.winners.get(1)).getLevelPrize()
                            .getPrizeId() != null)
                        activity.photoView5.setImageFromUrl(CommonUtils
                                .getLogoPath(((Winners) activity.winners.get(1)).getLevelPrize().getPrizeId()),
                                R.drawable.default_image);
                } else if (activity.winners.size() >= 3) {
                    // With three or more winners, the second and third logos are loaded only
                    // inside the first winner's check; if winner 0 has a null prize id,
                    // photoView4, photoView5 and photoView6 all stay unchanged.
                    if (((Winners) activity.winners.get(0)).getLevelPrize()
                            .getPrizeId() != null) {
                        activity.photoView4.setImageFromUrl(CommonUtils
                                .getLogoPath(((Winners) activity.winners.get(0)).getLevelPrize().getPrizeId()),
                                R.drawable.default_image);
                        if (((Winners) activity.winners.get(1))
                                .getLevelPrize().getPrizeId() != null)
                            activity.photoView5
                                    .setImageFromUrl(CommonUtils.getLogoPath(((Winners) activity.winners.get(1)).getLevelPrize()
                                            .getPrizeId()),
                                            R.drawable.default_image);
                        if (((Winners) activity.winners.get(2))
                                .getLevelPrize().getPrizeId() != null)
                            activity.photoView6
                                    .setImageFromUrl(CommonUtils.getLogoPath(((Winners) activity.winners.get(2)).getLevelPrize()
                                            .getPrizeId()),
                                            R.drawable.default_image);
                    }
                }
            }
            break;
        }
    }
}
