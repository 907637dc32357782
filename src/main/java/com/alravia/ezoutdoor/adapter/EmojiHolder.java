/*
 * Caches one emoji cell's icon view so EmojiAdapter skips findViewById on reuse.
 */
package com.alravia.ezoutdoor.adapter;

import android.widget.ImageView;

class EmojiHolder{
  final EmojiAdapter adapter;
  public ImageView icon;
  
  EmojiHolder(EmojiAdapter adapter)
  {
    this.adapter = adapter;
  }
}
