/*
 * File filter that accepts only names ending in .gif in any letter case; for example, Party.GIF
 * passes and party.png does not.
 */
package com.alravia.ezoutdoor.activity;

import java.io.File;
import java.io.FileFilter;

public class GifFileFilter implements FileFilter {
	final CelebrateActivtiy activity;

	public GifFileFilter(CelebrateActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.getName().toLowerCase().endsWith(".gif");
	}
}
