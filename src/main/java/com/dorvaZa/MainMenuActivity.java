/*
 * Runs the app's main menu: onCreate builds the XML storage paths in the shared StreamData fields,
 * shows the title, wires the category list and starts a background thread that loads the history
 * and playback record lists. Each list position opens its own screen. The back key opens a quit
 * popup instead of closing, and that popup's confirm button writes both record lists back to their
 * files before finishing. Settings is a separate routine that writes a fixed channel configuration
 * to the DVR named in StreamData and prints what the device reports back.
 */
package com.dorvaZa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TDvrInfoSetting;
import com.stream.XmddnsParser;
import com.dorvaZa.Device.ReadRecord;
import com.dorvaZa.Device.SaveRecord;

/**
 * 主目录
 */
public class MainMenuActivity extends Activity{
	
	/**
	 * Request code for the live preview screen.
	 */
	private int LIVEPREVIEW = 1;
	/**
	 * Never assigned, so it holds 0 and the device list is started with the same request code as
	 * the other plain entries.
	 */
	private int	DEVICEMANAGE;
	private ListView lv;
	private MainCategoryAdapter adapter;
	private PopupWindow popupWindow;
	public TextView maintitle;
	public DvrSettingCore						mSettingCore					= null;
	public XmddnsParser							mXmddnsParser					= null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the menu to portrait whatever the device orientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mainmenu_activity);

		maintitle = (TextView) findViewById(R.id.maintitle);
		// The paths must be set before the reader thread starts, because initMyRecList reads
		// RecordXmlname and PlaybacksXmlname. For this package the prefix is
		// "//data//data//com.dorvaZa//", and Linux reads the doubled slashes as single
		// ones.
		StreamData.ConfigXmlname = "//data//data//" + this.getPackageName()+"//" + StreamData.ConfigXmlname_1 ;
		StreamData.RecordXmlname = "//data//data//" + this.getPackageName()+"//" + StreamData.RecordXmlname_1;
		StreamData.PlaybacksXmlname = "//data//data//" + this.getPackageName()+"//" + StreamData.PlaybacksXmlname_1;
		StreamData.versionName = getResources().getString(R.string.version);
		// The title reads as the app name followed by " (v<version>)", using the version string
		// stored in StreamData just above.
		maintitle.setText(getResources().getString(R.string.app_name) + " (v" + StreamData.versionName + ")");
		
		initViews();
		// Reading the record files happens off the UI thread; the two StreamData lists are
		// replaced only when this thread finishes.
		Thread t=new Thread(){
			public void run() {
				initMyRecList();
			}
		};
		t.start();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes the back key by returning true, so leaving the menu always goes through the
		// quit popup and its save step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitPop();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initViews() {
		
		adapter = new MainCategoryAdapter(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClick());
	}
	
	//写入并读取设备设置信息。
	public void Settings(){
		try{
			// Uses the connection details held in StreamData; a non-numeric PORT throws
			// NumberFormatException, which the catch below only prints.
			mSettingCore = new DvrSettingCore(this, StreamData.StreamParserType);
			mSettingCore.InitParam(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT), StreamData.USERID, StreamData.PASSWORD, 0);
			TDvrInfoSetting myTDvrInfoSetting = new TDvrInfoSetting();
			// Turns on the first six alarm switches for the channel being written.
			for (int i = 0; i < 6; i++)
				myTDvrInfoSetting.AlarmONorOFF[i] = 1;
			myTDvrInfoSetting.ChanelId = 0;
			myTDvrInfoSetting.ChannelName = "CH01(修改)";
			myTDvrInfoSetting.RVideoQuality = 6;
			myTDvrInfoSetting.RVideoSize = 1;
			myTDvrInfoSetting.RVideoFrameRate = 1;
			myTDvrInfoSetting.LVideoQuality = 6;
			myTDvrInfoSetting.LVideoSize = 1;
			myTDvrInfoSetting.LVideoFrameRate = 1;
			
			// The write is sent first, so the read that follows shows whether the device took the
			// new channel 0 values.
			mSettingCore.SetDvrSetting(myTDvrInfoSetting);
			
			TDvrInfoSetting[] myDvrInfoSettingVector = mSettingCore.GetDvrSetting();
			if (myDvrInfoSettingVector != null) {
				// Printing stops at the first null slot, so entries after a gap in the returned
				// array are not shown.
				for (int i = 0; i < myDvrInfoSettingVector.length && myDvrInfoSettingVector[i] != null; i++) {
					TDvrInfoSetting info = myDvrInfoSettingVector[i];
					System.out.println("----------通道号:" + info.ChanelId + "(" + info.ChannelName + ")--------");
					System.out.print("直播质量:" + info.LVideoQuality + "  ");
					System.out.print("直播大小:" + info.LVideoSize + "  ");
					System.out.print("直播帧率:" + info.LVideoFrameRate + "  ");
					System.out.print("录制质量:" + info.RVideoQuality + "  ");
					System.out.print("录制大小:" + info.RVideoSize + "  ");
					System.out.print("录制帧率:" + info.RVideoFrameRate + "  \n");
					System.out.print("开关数组:");
					for (int k = 0; k < info.AlarmONorOFF.length; k++) {
						System.out.print(info.AlarmONorOFF[k] + " ");
					}
					System.out.println("");
				}
			}
			// Cleared only on the success path; if an exception is thrown, the field keeps the
			// core created above.
			mSettingCore = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initMyRecList(){
		// Both files share one reader; the playback list is stored in the same record format as
		// the history list.
		StreamData.myHistoryRecList=ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		StreamData.myPlaybacksRecList=ReadRecord.readHistoryRecord(StreamData.PlaybacksXmlname);
		Log.d("number","StreamData.myPlaybacksRecList数量："+StreamData.myPlaybacksRecList.size());
		Log.d("number","StreamData.myHistoryRecList数量："+StreamData.myHistoryRecList.size());
	}
	
	/**
	 * 首页按钮
	 * */
	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			// Positions follow the adapter order: 0 live preview, 1 device list, 2 video search, 3
			// image list, 4 video list, 5 options, 6 about; any other position does nothing.
			switch (position) {
			case 0:
				Intent intent2 = new Intent(MainMenuActivity.this, Live4Preview.class);
				// The shared getChannel flag is set before launch: -2 for live preview and -1 for
				// the device list.
				StreamData.getChannel = -2;
				startActivityForResult(intent2,LIVEPREVIEW);

				break;
			case 1:
				Intent intent3 = new Intent(MainMenuActivity.this, DeviceList.class);
				StreamData.getChannel = -1;
				// Inside this inner class getClass() gives "class
				// com.dorvaZa.MainMenuActivity$OnItemClick".
				intent3.putExtra("AcMain", getClass().toString());
				startActivityForResult(intent3,DEVICEMANAGE);
				break;
			case 2:
			
				Intent intent4 = new Intent(MainMenuActivity.this,VideoSearch.class);
				startActivityForResult(intent4, 0);
				break;

			case 3:
				Intent intent5 = new Intent(MainMenuActivity.this,AcMediaList.class);
				// Image and video lists use the same screen, told apart by the isImage extra.
				intent5.putExtra("isImage", true);
				startActivityForResult(intent5,0);	
				break;

			case 4:
				Intent intent6 = new Intent(MainMenuActivity.this,AcMediaList.class);
				intent6.putExtra("isImage", false);
				intent6.putExtra("getChannel", 0);
				startActivityForResult(intent6,0);
				break;
				
			case 5:
				Intent intent8 = new Intent(MainMenuActivity.this,AcOption.class);
				startActivityForResult(intent8, 0);
				break;
				
			case 6:
				Intent intent9 = new Intent(MainMenuActivity.this,About.class);
				startActivityForResult(intent9, 0);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 按钮监听事件，打开指定界面
	 * */
	class MainClickListener implements View.OnClickListener {

		Class<?> cls;
		int requestCode;
		/**
		 * Generic listener that opens the given activity class with the given request code
		 * whenever the view is clicked.
		 */
		MainClickListener(Class<?> cls, int requestCode) {
			this.cls = cls;
			this.requestCode = requestCode;
		}

		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(MainMenuActivity.this, cls);
			startActivityForResult(i, requestCode);
		}
	}
	
	
	
	public void showQuitPop() {

		// The popup is inflated and wired once, then reused; later calls only show it again.
		if (popupWindow == null) {

			View view = getLayoutInflater().inflate(R.layout.quit_pop, null);
			// An alpha of 210 out of 255 leaves the popup background slightly see-through.
			view.getBackground().setAlpha(210);
			TextView sure = (TextView) view.findViewById(R.id.quit_sure);
			TextView cancel = (TextView) view.findViewById(R.id.quit_cancel);

			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saves both record lists to the paths built in onCreate before closing, so
					// the records are kept for the next launch.
					SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,StreamData.myPlaybacksRecList);
					SaveRecord.saveRecordXml(StreamData.RecordXmlname,StreamData.myHistoryRecList);
					popupWindow.dismiss();
					finish();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			// PopupWindow needs a background drawable before it will close on an outside touch or
			// the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Centered on the screen and shifted 100 pixels up; maintitle only supplies the window
			// to attach to.
			popupWindow.showAtLocation(maintitle, Gravity.CENTER, 0, -100);

		} else {
			popupWindow.showAtLocation(maintitle, Gravity.CENTER, 0, -100);
		}
	}
}
