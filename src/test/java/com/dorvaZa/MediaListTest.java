/*
 * Robolectric tests for the media list that shows saved pictures and recordings. Each test first
 * calls shoot, which plays tile 0 from the local server and then snaps pictures or records into
 * Config's folders. The list is then opened from main menu row 3 (pictures) or row 4 (recordings).
 * The tests check the listing, the thumbnails, the viewer intent and deletion in edit mode.
 */
package com.dorvaZa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

public class MediaListTest extends AppCase {
	/** Takes two snapshots, or one recording, in the live view, then leaves it; returns the frame shown. */
	Bitmap shoot(boolean pictures) throws Exception {
		dvr(null);
		saveTiles(device("Gate", dvr.getPort(), "123456"));
		Live4Preview live = live();
		waitFor(() -> live.mStatusBar.getText().toString().equals("Playing") && live.mImageView[0].getDrawable() instanceof BitmapDrawable);
		if (pictures) {
			live.findViewById(R.id.snap).performClick();
			Thread.sleep(5);
			live.findViewById(R.id.snap).performClick();
		} else {
			live.findViewById(R.id.live_record).performClick();
			Thread.sleep(1500);
		}
		// Leaving the view stops playback; the last frame drawn on tile 0 is returned so
		// thumbnails can be compared with it.
		live.findViewById(R.id.liveBack).performClick();
		return ((BitmapDrawable) live.mImageView[0].getDrawable()).getBitmap();
	}

	View item(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Native graphics mode is used so the bitmaps hold real pixels for the size and colour checks.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void picturesAreListedWithThumbnailsAndOpenInAViewer() throws Exception {
		Bitmap frame = shoot(true);
		AcMediaList media = row(3, AcMediaList.class);
		ListView lv = (ListView) media.findViewById(R.id.lvMedia);
		assertEquals(2, lv.getCount());
		Bitmap thumb = ((BitmapDrawable) ((ImageView) item(lv, 1).findViewById(R.id.imgThumb)).getDrawable()).getBitmap();
		// Each side of a thumbnail is a quarter of the frame's, so a 640x480 frame would give
		// 160x120.
		assertEquals(frame.getWidth() / 4, thumb.getWidth());
		assertEquals(frame.getHeight() / 4, thumb.getHeight());
		int want = frame.getPixel(0, 0), got = thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2);
		// The thumbnail's centre pixel is compared with the frame's corner one channel at a time
		// over bits 0 to 23, allowing a difference of 8 for scaling and JPEG loss.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(want >> shift & 0xff, got >> shift & 0xff, 8);
		String name = ((TextView) item(lv, 1).findViewById(R.id.tvFileName)).getText().toString();
		lv.performItemClick(null, 1, 1);
		Intent view = shadowOf(media).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		// Outside edit mode, tapping an item opens its file from ReadyPicture in a viewer as
		// image/jpeg.
		assertEquals(new File(Config.ReadyPicture, name).getPath(), view.getData().getPath());
	}

	@Test
	public void recordingsAreListed() throws Exception {
		// Before anything is recorded, the empty label is shown.
		assertEquals(View.VISIBLE, row(4, AcMediaList.class).findViewById(R.id.tvEmpty).getVisibility());
		shoot(false);
		ListView lv = (ListView) row(4, AcMediaList.class).findViewById(R.id.lvMedia);
		assertEquals(1, lv.getCount());
		// Recordings are listed with the .264 extension.
		assertTrue(((TextView) item(lv, 0).findViewById(R.id.tvFileName)).getText().toString().endsWith(".264"));
	}

	@Test
	public void editSelectAndDeleteRemovesOnlyTheSelectedFile() throws Exception {
		shoot(true);
		AcMediaList media = row(3, AcMediaList.class);
		ListView lv = (ListView) media.findViewById(R.id.lvMedia);
		// Checkboxes show only in edit mode, where a tap selects the row instead of opening it, so
		// no activity starts.
		assertEquals(View.GONE, item(lv, 0).findViewById(R.id.cbSelect).getVisibility());
		media.findViewById(R.id.btnEdit).performClick();
		assertEquals(View.VISIBLE, item(lv, 1).findViewById(R.id.cbSelect).getVisibility());
		String kept = ((TextView) item(lv, 1).findViewById(R.id.tvFileName)).getText().toString();
		lv.performItemClick(null, 0, 0);
		media.findViewById(R.id.btnDelete).performClick();
		// Only row 0's file is deleted; row 1's file remains in the folder.
		assertArrayEquals(new String[] { kept }, new File(Config.ReadyPicture).list());
		assertEquals(1, lv.getCount());
		assertNull(shadowOf(media).getNextStartedActivity());
	}
}
