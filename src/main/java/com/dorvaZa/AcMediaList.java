/*
 * Lists the files of one media folder, newest first, each with its date, its size rounded up to KB
 * and, for pictures, a quarter-scale thumbnail. load rebuilds the shared items list from disk and
 * notifies MediaAdapter, which draws rows straight from that list. Edit mode lives both in the
 * Delete button's visibility and in each item's isShowDelete flag, and the Edit handler keeps the
 * two in step. In edit mode a row tap toggles isSelected instead of opening the file in an outside
 * viewer. Delete removes the selected files, leaves edit mode and calls load again.
 */
package com.dorvaZa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The pictures ("isImage" true) or videos of Config's folders, newest first. Edit shows a check
 * on every row, and Delete removes the checked files.
 */
public class AcMediaList extends Activity {
	/**
	 * Read once from the intent extra, defaulting to true. It picks the folder, the title, the
	 * MIME type sent to the viewer and whether thumbnails are decoded.
	 */
	private boolean isImage;
	/**
	 * Shared by load, the click handlers and MediaAdapter, so a list view position indexes it
	 * directly.
	 */
	private List<MediaListItem> items = new ArrayList<MediaListItem>();
	private MediaAdapter adapter = new MediaAdapter();
	private View btnDelete, tvEmpty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_list);
		isImage = getIntent().getBooleanExtra("isImage", true);
		((TextView) findViewById(R.id.tvTitle)).setText(isImage ? R.string.pictures : R.string.videos);
		btnDelete = findViewById(R.id.btnDelete);
		tvEmpty = findViewById(R.id.tvEmpty);
		ListView lvMedia = (ListView) findViewById(R.id.lvMedia);
		lvMedia.setAdapter(adapter);
		lvMedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaListItem item = items.get(position);
				// In edit mode a tap only flips the row's check and redraws; the file is not
				// opened.
				if (item.isShowDelete) {
					item.isSelected = !item.isSelected;
					adapter.notifyDataSetChanged();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Pictures are sent as image/jpeg and videos as any video type. The file is found
				// by name in the current folder.
				intent.setDataAndType(Uri.fromFile(new File(folder(), item.fileName)), isImage ? "image/jpeg" : "video/*");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(AcMediaList.this, R.string.no_viewer, Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Delete button's visibility acts as the edit-mode flag: hidden means this tap
				// enters edit mode. Every item's check is cleared either way, so re-entering edit
				// mode starts with nothing selected.
				boolean edit = btnDelete.getVisibility() != View.VISIBLE;
				btnDelete.setVisibility(edit ? View.VISIBLE : View.GONE);
				for (MediaListItem item : items) {
					item.isShowDelete = edit;
					item.isSelected = false;
				}
				adapter.notifyDataSetChanged();
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (MediaListItem item : items)
					if (item.isSelected)
						new File(folder(), item.fileName).delete();
				// Hiding the button leaves edit mode, so the next Edit tap enters it again. load
				// then rereads the folder, so the list shows whatever files remain.
				btnDelete.setVisibility(View.GONE);
				load();
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		load();
	}

	private String folder() {
		return isImage ? Config.ReadyPicture : Config.ReadyVideo;
	}

	private void load() {
		items.clear();
		// listFiles gives null when the folder is missing or unreadable. That leaves the list
		// empty and shows the empty text.
		File[] files = new File(folder()).listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					// The arguments are swapped so that newer modification times sort first.
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes every fourth pixel in each direction, so a 4000x3000 photo becomes a
			// 1000x750 bitmap kept in memory.
			options.inSampleSize = 4;
			for (File file : files) {
				MediaListItem item = new MediaListItem();
				item.fileName = file.getName();
				item.description = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()))
						+ "  " + (file.length() + 1023) / 1024 + " KB";
				if (isImage)
					item.bmp = BitmapFactory.decodeFile(file.getPath(), options);
				items.add(item);
			}
		}
		tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	class MediaAdapter extends BaseAdapter {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every widget, including the checkbox, is set again for the
			// current item.
			View view = convertView != null ? convertView
					: LayoutInflater.from(AcMediaList.this).inflate(R.layout.media_item, null);
			MediaListItem item = items.get(position);
			ImageView imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
			if (item.bmp != null)
				imgThumb.setImageBitmap(item.bmp);
			else
				imgThumb.setImageResource(R.drawable.video_file);
			((TextView) view.findViewById(R.id.tvFileName)).setText(item.fileName);
			((TextView) view.findViewById(R.id.tvDescription)).setText(item.description);
			CheckBox cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);
			cbSelect.setVisibility(item.isShowDelete ? View.VISIBLE : View.GONE);
			cbSelect.setChecked(item.isSelected);
			return view;
		}
	}
}
