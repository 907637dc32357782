/*
 * Holds an emoji table built from lines of the form "file,text" and turns bracketed tokens in
 * message text into image spans. loadEmojis, started by ensureLoaded through EmojiLoadTask, fills
 * emojiNames, which maps token text to a drawable name. It also fills emojis with each entry whose
 * drawable exists, and builds pages for a picker. convertExpressions scans text for [..] tokens
 * and covers each known one with a 50x50 bitmap. buildImageText covers a whole string with one
 * 35x35 image. The loading flag is what ensureLoaded checks before starting another load.
 */
package com.alravia.ezoutdoor.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.ChatEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

	/**
	 * Each page gets one delete key appended after these 20 slots, so a page holds 21 items.
	 */
	private int pageSize=20;//常用表情20个为一页
	
	private static EmojiManager instance;
	private HashMap<String,String> emojiNames;
	private List<ChatEmoji> emojis;
	/**
	 * Rebuilt from scratch by every loadEmojis call.
	 */
	public List<List<ChatEmoji>> pages;
	private boolean loading;
	
	private EmojiManager()
	{
		emojiNames=new HashMap<String, String>();
 
		emojis=new ArrayList<ChatEmoji>();
		pages=new ArrayList<List<ChatEmoji>>();
	}
	
	public static EmojiManager getInstance()
	{
		// Created lazily on first call; all callers share this one table.
		if(instance==null)
		{
			instance=new EmojiManager();
		}
 
		return instance;
	}
	
	/**
	 * 每一页开发者可以自己设定，在此为了界面美观性，添加一个“删除键”在末尾
	 * 
	 * @param index
	 * @return
	 */
	private List<ChatEmoji> buildPage(int index) {
		// Example: with 45 emojis, page 2 takes indices 40 to 45. That is 5 items, padded with 15
		// blank ChatEmoji to 20, and then the delete key makes 21.
		int startIndex=index*pageSize;
		int endIndex=startIndex+pageSize;
		if(endIndex>emojis.size())
		{
			endIndex=emojis.size();
		}
		List<ChatEmoji> subList=new ArrayList<ChatEmoji>();
		// startIndex must not exceed emojis.size() or subList throws; loadEmojis only asks for
		// indices below the page count.
		subList.addAll(emojis.subList(startIndex, endIndex));
		if(subList.size()<pageSize)
		{
			for(int i = subList.size(); i < pageSize;  i++)
			{
				ChatEmoji object = new ChatEmoji();
				subList.add(object);
			}
		}
		// After the padding the page always holds pageSize items, so every page ends with the
		// delete key.
		if (subList.size() == pageSize) {
			ChatEmoji object = new ChatEmoji();
			object.setId(R.drawable.emoji_del);
			subList.add(object);
		}
		return subList;
	}
 
	/**
	 * Marks one token per call and then recurses from just past it with a fresh matcher. Matches
	 * starting before start were already handled by outer calls. Tokens missing from emojiNames,
	 * or whose drawable is not found, are left as text.
	 */
	private void applySpans(Context context,SpannableString sb,Pattern pattern,int start){
		Matcher matcher = pattern.matcher(sb);
		// 存在自定义表情
 		while (matcher.find()) {
 			String faceText = matcher.group();
 			if(matcher.start()<start) continue;
 			String faceName = emojiNames.get(faceText);
			if (TextUtils.isEmpty(faceName)) {
				continue;
			} else {
				int id = context.getResources().getIdentifier(faceName, "drawable",
						context.getPackageName());
				if(id!=0)
				{
	 				Bitmap createScaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),id),50, 50, true);
		 			ImageSpan span = new ImageSpan(createScaledBitmap);
					sb.setSpan(span, matcher.start(), matcher.start()
							+ faceText.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// newStart is the index right after the replaced token, where the next call
					// begins scanning.
					int newStart=matcher.start()+faceText.length();
					if(newStart<sb.length())
					{
						applySpans(context, sb, pattern, newStart);
					}
					// The recursive call has already scanned the rest of the text, so this level
					// stops.
					break;
				}
			}
		} 
	}
	
	/**
	 * Synchronized so two loads run one after another instead of interleaving their clear and fill
	 * steps.
	 */
	synchronized void loadEmojis(List<String> lines, Context context)
	{
		loading=true;
		String faceName;
		emojiNames.clear();
		emojis.clear();
		pages.clear();
		if(lines!=null)
		{
			try {
				for (String line : lines) {
					String[] arr = line.split(",");
					// For a line such as "smile.png,[smile]" the name becomes "smile", keyed by
					// "[smile]". A line without a comma or a dot throws; the catch below then
					// leaves a partial table and no pages.
					faceName = (arr[0].substring(0, arr[0].lastIndexOf(".")));
					// The token is mapped even when no drawable exists; applySpans later skips it
					// because getIdentifier returns 0.
					emojiNames.put(arr[1], faceName);
					int id = context.getResources().getIdentifier(faceName,
							"drawable", context.getPackageName());
					if(id!=0)
					{
		                ChatEmoji object=new ChatEmoji();
		                object.setId(id);
		                object.setCharacter(arr[1]);
		                object.setFaceName(faceName);
		                emojis.add(object);
					}
				}
				//计算页数
				int pageCount = (int) Math.ceil(emojis.size() / (double) pageSize);
 				for (int i = 0; i < pageCount; i++) {
					pages.add(buildPage(i));
				}
			}catch(Exception ex){
				Log.e(getClass().getName(), ex.getMessage(), ex);
			}
		}
		// Reset on every path, including null lines and a caught exception.
		loading=false;
		
	}
	/**
	 * 用一张图片替换整段文本
	 * 
	 * @param context
	 * @param imgId
	 *            : 图片资源id
	 * @param str
	 *            : 当前文本串
	 */
	public SpannableString buildImageText(final Context context, int imgId,
			String str) {
		// Stays null for a null or empty string.
		SpannableString msp=null;
		if (!TextUtils.isEmpty(str)) {
			Bitmap createScaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),imgId),35, 35, true);
 			ImageSpan span = new ImageSpan(context, createScaledBitmap);
			msp = new SpannableString(str);
			msp.setSpan(span, 0, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return msp;
	}
	
	public SpannableString convertExpressions(Context context, String content) {
		SpannableString sb = new SpannableString(content);

		// 处理表情[]
		String regexRegex = "\\[[^\\]]+\\]";
		// The pattern matches "[", one or more characters other than "]", then "]".
		Pattern pattern = Pattern.compile(regexRegex, Pattern.CASE_INSENSITIVE);
		try {
			applySpans(context, sb, pattern, 0);
		} catch (Exception e) {
			// On an error, sb is returned with whatever spans were set before it.
			Log.e("dealExpression", e.getMessage());
		}
		return sb;
	}
	
	public void ensureLoaded(Context context)
	{
		// A load starts when either collection is empty. loading is set only inside loadEmojis on
		// the new thread, so two quick calls can both start threads, and the synchronized
		// loadEmojis then runs them in turn.
		if((emojis.size() <= 0 || emojiNames.size() <= 0) && !loading)
		{

			Runnable runnable = new EmojiLoadTask(this, context);
			new Thread(runnable).start();
		}
	}
	
	
	
}
