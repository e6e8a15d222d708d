/*
 * Holds one media list row: thumbnail, file name, text, delete and selection flags.
 */
package com.dorvaZa;

import android.graphics.Bitmap;

public class MediaListItem {
	public Bitmap bmp = null;
	public String fileName;
	public String description;
	public boolean isShowDelete=false;
	public boolean isSelected=false;
}
