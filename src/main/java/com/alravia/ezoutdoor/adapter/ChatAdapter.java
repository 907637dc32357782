/*
 * Feeds a chat list with one row per ChatMessage and picks one of six row kinds from the content
 * type ("2" picture, "3" voice, anything else text) and from whether the current user sent it.
 * getView inflates the layout for that kind, binds text through the emoji converter, scales
 * pictures to a quarter of the screen width, and starts a DownloadTask for any incoming picture or
 * voice file that is not yet on disk. Download state lives on the message as processStatus (1 in
 * progress, 2 failed, otherwise done) and drives the row's progress bar and failure label. All
 * rows share one MediaPlayer and one AnimationDrawable, so only one clip plays at a time.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.EmojiManager;
import com.alravia.ezoutdoor.view.CacheView;

import java.io.File;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	/**
	 * One player for every voice row; playVoice stops and resets it before loading a new clip.
	 */
	private MediaPlayer player = new MediaPlayer();
	private LayoutInflater inflater;
	/**
	 * Animated icon of the voice row clicked last, set by VoiceClickListener and stopped by
	 * VoiceCompletionListener; it belongs to the adapter, not to a row.
	 */
	AnimationDrawable animation = null;
	List<ChatMessage> messages;
	Context context;

	/**
	 * Width given by the caller; showScaledImage uses a quarter of it as the short side of each
	 * picture.
	 */
	private int screenWidth;
	BaseApplication app = BaseApplication.getInstance();

    public ChatAdapter(Context context, List<ChatMessage> messages,
                       int screenWidth) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 to 5), because the list
     * keeps one pool of recycled views per type and indexes it by that value.
     */
    @Override
    public int getViewTypeCount() {
        // 文本(收到，发出)，图片(收到，发出)，语音（收到，发出）
        return 6;
    }

    /**
     * Even values are messages from others and the next odd value is the current user's own: 0/1
     * text, 2/3 picture, 4/5 voice. For example, a "3" message sent by the current user gives 5.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        if ("2".equals(message.getContentType())) {
        	if (app.currentUser.id.equals(message.getRequestUserId())){
        		return 3;
        	}else{
        		return 2;
        	}
        }else if ("3".equals(message.getContentType())){
        	if (app.currentUser.id.equals(message.getRequestUserId())){
        		return 5;
        	}else{
        		return 4;
        	}
        }else{
        	if (app.currentUser.id.equals(message.getRequestUserId())){
        		return 1;
        	}else{
        		return 0;
        	}
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = messages.get(position);
        ChatViewHolder viewHolder;
        // A row is built only when no recycled view is supplied; otherwise the holder stored as
        // its tag is reused.
        if (convertView == null) {
            viewHolder = new ChatViewHolder(this);
            convertView = createItemView(message, position);
            // Picture layouts have only the image view; text and voice layouts have the sender and
            // message views instead.
            if("2".equals(message.getContentType())){
            	viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.image_view);  	
            }else{
            	viewHolder.senderView = (TextView) convertView.findViewById(R.id.sender);
            	viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
            }
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.avatarView = (CacheView) convertView.findViewById(R.id.be_avatar);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.staus_msessage);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder) convertView.getTag();
        }
        // New listeners are made on every bind, because a recycled row may now show a different
        // position and message.
        VoiceClickListener voiceClickListener = new VoiceClickListener(this, position, message);
        ImageClickListener imageClickListener = new ImageClickListener(this, message);
        
        switch (getItemViewType(position)) { 
        case 2 :
        case 3 :
        	// The current user's own pictures are read straight from the message url as a local
        	// path. Incoming pictures are read from IMAGE_SUB_DIR plus the url's last segment, so
        	// "a/b/c.jpg" becomes IMAGE_SUB_DIR + "c.jpg".
        	if (3 == getItemViewType(position)){
        		viewHolder.pictureView.setOnClickListener(imageClickListener);
            	String uri = message.getUrl();
            	showScaledImage(uri, viewHolder.pictureView);
        	}else{
        		viewHolder.pictureView.setOnClickListener(imageClickListener);
            	String[] split = message.getUrl().split("/");
            	String uri = StoragePaths.IMAGE_SUB_DIR +  split[split.length - 1]; 
            	File file = new File(uri);
                if (!file.exists()){
                	// Status 1 marks a download already under way, so repeated binds while
                	// scrolling do not start a second download for the same message.
                	if (1 != message.getProcessStatus()){
                		message.setProcessStatus(1);
                		downloadFile(ServerApi.ossRootUrl + message.getUrl(),file, message, this);
                	}
                }    			
                else{
                	showScaledImage(uri, viewHolder.pictureView);
                }
        	}
        	break;
        case 4 :
        case 5 :
			// Voice rows keep the message view empty and use it only for the play icon and click
			// listener; the sender view shows the content followed by a double quote.
			viewHolder.messageView.setText("");
	        viewHolder.senderView.setText(message.getContent() + "\"");
	        viewHolder.messageView.setOnClickListener(voiceClickListener);
        	if (4 == getItemViewType(position)){	        	
	        	String[] split = message.getUrl().split("/");
	        	String uri = StoragePaths.VOICE_RECORDER_DIR +  split[split.length - 1];
	        	File file = new File(uri);
	            if(!file.exists()){
	            	// This comes after setOnClickListener because that call makes the view
	            	// clickable again. An incoming clip stays unclickable until its file exists;
	            	// DownloadTask's notifyDataSetChanged rebinds the row and reaches the else
	            	// branch.
	            	viewHolder.messageView.setClickable(false);
	            	if (1 != message.getProcessStatus()){
	            		message.setProcessStatus(1);
	            		downloadFile(ServerApi.ossRootUrl + message.getUrl(), file, message, this);
	            	}
	            }else{
	            	viewHolder.messageView.setClickable(true);
	            }
	            // The static icon is set on every bind because a recycled row may still hold the
	            // animated icon from an earlier play.
	            viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatfrom_voice_playing, 0, 0, 0);
        	}else{
        		viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
        	}
        	break;
        default:
            // Text and voice rows share layouts (see createItemView), so a recycled voice row's
            // play icon has to be cleared here.
            viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			SpannableString spannableString = EmojiManager.getInstance().convertExpressions(context,message.getContent());
			viewHolder.senderView.setText("");
			viewHolder.messageView.setText(spannableString);
			// VoiceClickListener acts only on types 4 and 5, so clicking a text row does nothing.
			viewHolder.messageView.setOnClickListener(voiceClickListener);
			break;
        }
        // 1: 处理中，2: 处理失败
        if (1 == message.getProcessStatus()){
        	viewHolder.progressBar.setVisibility(View.VISIBLE);
        	viewHolder.statusView.setVisibility(View.GONE);
        } else if (2 == message.getProcessStatus()){
        	viewHolder.progressBar.setVisibility(View.GONE);
        	viewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.progressBar.setVisibility(View.GONE);
        	viewHolder.statusView.setVisibility(View.GONE);
        }       

        /*** 显示头像 ***/
		String url = ImageUrls.userAvatarUrl(message.getRequestUserId());
		// A local avatar file named "user" + sender id + ".jpg" is used when present; otherwise
		// the avatar is loaded from its URL with base_image_bp as the placeholder.
		String localfile = StoragePaths.IMAGE_DIR + "user" + message.getRequestUserId() + ".jpg";
		
		if (new File(localfile).exists() ){
			Bitmap bitmap = BitmapFactory.decodeFile(localfile);
			viewHolder.avatarView.setImageBitmap(bitmap);
		}else{
			viewHolder.avatarView.setImageFromUrl(url, R.drawable.base_image_bp);
		}

        viewHolder.timeView.setText(CommonUtils.formatDateMinuteFromMillis(message.getCreateTime()));
        return convertView;
    }

    /**
     * Text and voice of the same direction share one layout; each picture direction has its own.
     * Any other type leaves the view null.
     */
    private View createItemView(ChatMessage message, int position) {
        View view = null;
        switch (getItemViewType(position)) {
        case 0:  //对方文字
        case 4:  //对方语音
            view = inflater.inflate(
                    R.layout.chat_item_msg_text_from, null);
            break;
        case 1:  //我的文字
        case 5:  //我的语音
	        view = inflater.inflate(R.layout.chat_item_msg_text_to,
	                null);
	        break;
        case 2:  //对方图片
	        view = inflater.inflate(R.layout.chat_item_msg_picture_from,
	                null);
	        break;
        case 3:  //我的图片
        	view = inflater.inflate(R.layout.chat_item_msg_picture_to,
                null);
        	break;
        }
        return view;
    }
    
    /**
     * Scales the picture so its shorter side equals screenWidth / 4 and keeps the aspect ratio.
     * With screenWidth 1080 the short side is 270, so a 540x960 picture gives ratio 2.0 and is
     * shown at 270x480. A square picture takes the else branch and becomes 270x270. A file that
     * cannot be decoded clears the view.
     */
    private void showScaledImage(String uri, ImageView holderImg) {
		Bitmap bitmap = BitmapFactory.decodeFile(uri);
		if (bitmap == null) {
			holderImg.setImageBitmap(null);
			return;
		}
		double ratio = 0.0;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int smallShow = screenWidth / 4;
		if (bitmapWidth < bitmapHeight) {
			ratio = bitmapWidth / (smallShow * 1.0);
			holderImg.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
					smallShow, (int) (bitmapHeight / ratio), true));
		} else {
			ratio = bitmapHeight / (smallShow * 1.0);
			holderImg.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
					(int) (bitmapWidth / ratio), smallShow, true));
		}
	}
    
	// 播放音频
	final void playVoice(String uri, TextView voicePlaying, int type) {
		// The player is reset before setDataSource because the previous clip left it in a state
		// that does not accept a new source; prepare runs synchronously on the calling thread.
		try {
			if (player.isPlaying()) {
				player.stop();
			}
			player.reset();
			player.setDataSource(uri);
			player.prepare();
			player.start();
			player.setOnCompletionListener(new VoiceCompletionListener(this, type, voicePlaying));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * executeOnExecutor puts each download on BaseApplication.cachedThreadPool instead of
	 * AsyncTask's default serial executor, so several attachments can download at the same time.
	 */
	private void downloadFile(String remoteURL, File file, ChatMessage message, ChatAdapter listAdapter) {
		new DownloadTask(this, remoteURL,file,message,listAdapter).executeOnExecutor(BaseApplication.cachedThreadPool);
	}
}
