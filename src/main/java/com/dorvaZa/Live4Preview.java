/*
 * Runs a screen of nine live video tiles, each driven by its own PlayerCore, and lets the user
 * pick a tile, choose its channel, record, take snapshots, move the camera and manage presets.
 * onCreate builds the views, restores the nine tile Records saved in StreamData.myPlaybacksRecList
 * and configures one player per tile. A background thread polls every player's state twice a
 * second and posts it to myhandler, which updates the status bar, retries lost connections, shows
 * error dialogs and sounds alarms. A device picked elsewhere arrives through the static StreamData
 * fields and is copied into the selected tile by onActivityResult or getChannel.
 * CurrentSelectPlayer indexes all the parallel per-tile arrays, and leaving through the back key
 * or back button saves the nine Records and stops every player.
 */
package com.dorvaZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SearchSource.Utility;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dorvaZa.Device.ReadXML;
import com.dorvaZa.Device.Record;
import com.dorvaZa.Device.SaveRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the OnClickListener for the preset buttons and as the OnTouchListener for video tiles,
 * channel buttons and PTZ buttons; both callbacks find the source by comparing the view against
 * the stored arrays.
 */
public class Live4Preview extends Activity implements OnClickListener,
		OnTouchListener {

	/**
	 * Created lazily from R.raw.alarm on the first alarm while alarms are enabled, stopped by the
	 * alarm button, and stopped and released in onDestroy.
	 */
	MediaPlayer mediaPlayerAlarm = null;
	private LinearLayout PlayFourViewLinear;
	private LinearLayout StatuLinear;
	private RelativeLayout TitleLinear;
	/**
	 * In onCreate exactly one of these two ad views is made visible, chosen from the current
	 * second of the clock.
	 */
	private AdView adView, adViewhu;
	private static final String LOG_TAG = "AndroidV2";

	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares requestCode
	 * against them to decide which settings or device data to reload.
	 */
	public static final int RESULT_HISTORY = 1;
	public static final int RESULT_MangerDeviceList = 2;
	public static final int RESULT_SNAP = 5;
	public static final int RESULT_OPTION = 110;

	/**
	 * Command codes sent as the first argument of PlayerCore.SetPtzEx or SetPtz; MD_STOP is sent
	 * on button release to end a movement started on press.
	 */
	public static final byte MD_STOP = 0;
	public static final byte MD_UP = 9; // 上升
	public static final byte MD_DOWN = 10; // 下降
	public static final byte MD_LEFT = 11; // 左转
	public static final byte MD_RIGHT = 12; // 右转
	public static final byte ACTION_ZOOMReduce = 5; // 焦距小
	public static final byte ACTION_ZOOMADD = 6; // 焦距大
	public static final byte ACTION_FOCUSADD = 7; // 视差大
	public static final byte ACTION_FOCUSReduce = 8; // 视差小
	public static final byte ACTION_Circle_Add = 13; // 倍率加
	public static final byte ACTION_Circle_Reduce = 14; // 倍率减
	public static final byte ACTION_AUTO_RUN = 15; // 自动
	public static final byte ACTION_GOTO_PRESET_POSITION = 16; // 转到预设位置
	public static final byte ACTION_SET_PRESET_POSITION = 17; // 设置预设位置
	public static final byte ACTION_CLEAR_PRESET_POSITION = 18; // 清除预设位置
	public static final byte MD_LEFT_UP = 21; // 左上
	public static final byte MD_LEFT_DOWN = 22; // 左下
	public static final byte MD_RIGHT_UP = 23; // 右上
	public static final byte MD_RIGHT_DOWN = 24; // 右下

	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "<SZSTREAMING_P2P_COMPANY_IDENTITY>";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "<RAYSHARP_P2P_COMPANY_IDENTITY>";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "<XIONGMAI_P2P_COMPANY_IDENTITY>";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "<KANGTOP_P2P_COMPANY_IDENTITY>";
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "<AEBELL_P2P_COMPANY_IDENTITY>";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "<NEWRAYSHARP_P2P_COMPANY_IDENTITY>";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "<HHDIGITAL_P2P_COMPANY_IDENTITY>";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "<HBGK_P2P_COMPANY_IDENTITY>";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "<JINGHUI_P2P_COMPANY_IDENTITY>";
	static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "<JIUANGD_P2P_COMPANY_IDENTITY>";

	/**
	 * Re-read from storage in onCreate and on every activity result; scale type, audio, stream
	 * type, play style, auto play and alarm behaviour are all taken from it.
	 */
	public static OptionInfo optionInfo;
	/**
	 * Gates the polling thread: while false no state messages are posted. It is cleared before
	 * DeviceList is opened and set again when a device result is applied.
	 */
	public static boolean IsinPlayerView = true;
	private ImageButton mPlay;
	private ImageButton mClear;
	private ImageButton mPause;
	private ImageButton mSnap;
	private ImageButton mRecord;
	private ImageButton mFull;
	private ImageButton mAlarmBt;
	private ImageButton mGroup;
	private ImageButton mGroup_Back;
	private Button btnback;
	private TextView mTitle;
	private Button SwitchBtn;
	private LinearLayout mCLinear, mPlayLinear;
	private RelativeLayout relativeAll;
	private LinearLayout playerone;

	private LinearLayout mPtzLinear;
	private Button mPtzbtn;

	private LinearLayout eight_Direction; // 八个方向控制面板

	public TextView mStatusBar = null;

	/**
	 * Parallel to IButtonPtz_List, so mCHPtz[j] sends PTZ_List[j]; for example index 4,
	 * imgbtnzoomIn, sends ACTION_ZOOMADD (6).
	 */
	private int PTZ_List[] = { MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT, // 方向
			ACTION_ZOOMADD, ACTION_ZOOMReduce,
			ACTION_FOCUSADD, ACTION_FOCUSReduce,
			ACTION_Circle_Add, ACTION_Circle_Reduce };

	/**
	 * Ten PTZ button ids; the order must match PTZ_List because onTouch looks up the command by
	 * the same index.
	 */
	private int IButtonPtz_List[] = { R.id.imgbtnUp, R.id.imgbtnDown,
			R.id.imgbtnLeft, R.id.imgbtnRight, R.id.imgbtnzoomIn,
			R.id.imgbtnzoomOut, R.id.imgbtnPullIn, R.id.imgbtnPullOut,
			R.id.imgbtnAperTure, R.id.imgbtnChanging };

	/**
	 * Ids of the eight channel buttons of the strip; button j shows channel group*8 + j + 1.
	 */
	private int IButton_List[] = { R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4,
			R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8 };

	/**
	 * The channel strip has 8 buttons per group, one for each id in IButton_List.
	 */
	int ChannelNumEveryGroup = 8;
	/**
	 * Sized 10 to match both IButtonPtz_List and PTZ_List.
	 */
	private ImageButton mCHPtz[] = new ImageButton[10];
	private Button mCHChanel[] = new Button[ChannelNumEveryGroup];
	/**
	 * Per tile: mGroupNbr is the group of 8 channels the strip currently shows, GroupNum the
	 * number of groups and ChannelNum the device's channel count. A 20-channel device gives 20 / 8
	 * = 2 with remainder 4, so GroupNum is 3.
	 */
	int mGroupNbr[] = new int[9];
	int GroupNum[] = new int[9];
	int ChannelNum[] = new int[9];

	/**
	 * Passed to SetCompanyIdentity on each player in onCreate.
	 */
	public String CompanyID = "";

	/**
	 * When false, both ad views are hidden regardless of the clock-based choice.
	 */
	public boolean BADviewEnable = true;
	/**
	 * Value returned by onTouch for channel buttons: false after ACTION_DOWN, true after
	 * ACTION_UP.
	 */
	public boolean flag = false;
	public boolean IMEILicense = false;

	/**
	 * The nine render targets; the array index is the tile index used by every other per-tile
	 * array.
	 */
	public ImageView[] mImageView = new ImageView[9];
	private RelativeLayout[] ImageLinearLayout = new RelativeLayout[9];
	private TextView[] rec = new TextView[9];
	/**
	 * Three rows of three tiles; tile j sits in row j / 3, which onTouch uses to hide the other
	 * two rows when one tile is enlarged.
	 */
	private LinearLayout[] LinearLayout_Group = new LinearLayout[3];
	/**
	 * While the animation of a tile is non-null and running, onTouch leaves that tile's frame
	 * background unchanged.
	 */
	public AnimationDrawable rocketAnimation[] = new AnimationDrawable[9];

	/**
	 * One player per tile; index i plays into mImageView[i].
	 */
	public PlayerCore[] mPlayerCore = new PlayerCore[9];
	public int[] Player_Chanel = new int[9];
	public String[] Player_Title = new String[9];

	/**
	 * Connection data of each tile; saved to PlaybacksXmlname on exit and restored in onCreate
	 * when exactly nine Records were saved.
	 */
	public Record[] CurrentRecord = new Record[9];
	/**
	 * Index of the selected tile; toolbar buttons, the channel strip and PTZ commands act on this
	 * tile.
	 */
	int CurrentSelectPlayer = 0;

	int screenWidth = 0;
	int screenHeight = 0;

	/**
	 * Counts state 3 reports per tile; when a tile's count passes 5 the handler replays it and
	 * resets the count to 0.
	 */
	public int[] ConnectFailIndex = new int[9];

	/**
	 * A full wake lock, acquired in onResume and released in onPause, so the screen stays on while
	 * this screen is in front.
	 */
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Set false on PTZ press and true on release, move or a pager touch-up.
	 */
	private boolean isStopCloudCommand = false;
	/**
	 * Copy of the last alarm already announced. Comparing it with PlayerCore.LastAlarmFrame
	 * separates a new alarm from a repeat, and a non-null Address makes the alarm button show
	 * details.
	 */
	private TAlarmFrame lastAlarmFrame = new TAlarmFrame();

	private boolean direction_click = false;
	private boolean isFullScreen = false; // 是否为全屏的标识，默认为不是全屏
	private boolean isShowingDirection = false; // 判断八个方位向导是否处于显示状态

	private Button[] directionBtn = new Button[8];
	private int[] direction_id = new int[] { R.id.eight_up, R.id.eight_down,
			R.id.eight_left, R.id.eight_right, R.id.eight_left_up,
			R.id.eight_right_up, R.id.eight_left_down, R.id.eight_right_down }; // 八个方位按钮ID
	/**
	 * Parallel to direction_id: the button found at directionBtn[i] sends PTZ_List_NewEight[i], so
	 * both arrays must keep the same order.
	 */
	private int PTZ_List_NewEight[] = { MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT,
			MD_LEFT_UP, MD_RIGHT_UP, MD_LEFT_DOWN, MD_RIGHT_DOWN };

	// 控制预置点
	private Button controlSet;
	private Button controlCall;
	private Button controlCircle;
	private Button controlDelete;
	private TextView controlPointnumber; // 点的数字显示
	/**
	 * Sixteen preset labels in the popup; ControlPoint turns the tapped label's index into point =
	 * index + 1, so 1 to 16.
	 */
	private int[] tv_id = new int[] { R.id.control_tv1, R.id.control_tv2,
			R.id.control_tv3, R.id.control_tv4, R.id.control_tv5,
			R.id.control_tv6, R.id.control_tv7, R.id.control_tv8,
			R.id.control_tv9, R.id.control_tv10, R.id.control_tv11,
			R.id.control_tv12, R.id.control_tv13, R.id.control_tv14,
			R.id.control_tv15, R.id.control_tv16 }; // 预置点选择弹窗中的按钮ID
	private TextView tViews[] = new TextView[16];

	private PopupWindow controlPointPop; // 点数的的PoPup
	/**
	 * Preset number sent as the second argument of the set, call and clear commands; those buttons
	 * check that it lies in 1..100.
	 */
	private int point = 1; // 点的数字。默认为1

	/**
	 * Double-tap state: count taps on the same tile, whichView is the tile last tapped, firClick
	 * and secClick are tap times in milliseconds.
	 */
	int count = 0;
	int whichView = 0;
	long firClick = 0;
	long secClick = 0;

	/**
	 * Timer of startPtzTimer; non-null while a repeating PTZ command is scheduled.
	 */
	private Timer time = null;

	AnimationSet animationSet = new AnimationSet(true);
	AnimationSet animationSet2 = new AnimationSet(true);
	AlphaAnimation alphaAnimation = null;
	ScaleAnimation scaleAnimation = null;

	/**
	 * Per-tile recording flags, nine entries because Player_Chanel has nine; stopRecord(boolean)
	 * stops the tiles whose flag is set.
	 */
	private boolean[] isrecord = new boolean[Player_Chanel.length];

	/**
	 * Both handlers are created in onCreate on the main thread, so their handleMessage runs there
	 * and may touch views.
	 */
	private Handler myhandler = null;
	private Handler ptzhandler = null;
	/**
	 * Loop flag of the polling thread; cleared by back, onDestroy, the exit dialog or a negative
	 * license result.
	 */
	private boolean ThreadisTrue = false;
	public int curposx = 0;
	public int curposy = 0;
	public int curposindex = 0;
	public int curposindexy = 0;
	/**
	 * Read from the launching Intent extra "getChannel", -1 when the extra is absent.
	 */
	public int channel = 0;

	/**
	 * onClick picks by index: 0 auto run, 1 go to preset, 2 set preset, 3 clear preset.
	 */
	private int[] controlPtz = new int[] { ACTION_AUTO_RUN,
			ACTION_GOTO_PRESET_POSITION, ACTION_SET_PRESET_POSITION,
			ACTION_CLEAR_PRESET_POSITION };// 自动巡航，转到预置点，设置预置点，清除预置点

	/**
	 * The pager shows the channel panel as page 0 and the PTZ panel as page 1, with one indicator
	 * dot per page.
	 */
	private PanelAdapter adapter; // 用于面板切换
	private ViewPager vpPannel; // 面板切换
	private LinearLayout llChannelPanel; // 第一个面板，通道控制面板
	private LinearLayout llCloudPanel; // 第二个面板，云台控制面板
	private RelativeLayout rlPannel; // 云台与通道的控制面板容器
	private ImageView[] imgIndicators; // 面板切换的指引图标
	private List<View> pannelList; // 面板集合
	private LinearLayout llIndicator; // Indicator的容器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts locked to portrait; myhandler switches to sensor orientation once a tile plays
		// and back to portrait when none does.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.live4preview);

		// Eight-direction overlay; onTouch toggles it only while a single tile is enlarged.
		eight_Direction = (LinearLayout) findViewById(R.id.eight_Direction);

		// Every direction button shares one handler type that finds its index by comparing the
		// view.
		for (int i = 0; i < direction_id.length; i++) {
			directionBtn[i] = (Button) findViewById(direction_id[i]);
			directionBtn[i].setOnTouchListener(new OnDirectionTouch());
		}
		
		//针对控制预置点的按钮进行的初始化工作
		controlSet = (Button) findViewById(R.id.control_set);
		controlCall = (Button) findViewById(R.id.control_call);
		controlCircle = (Button) findViewById(R.id.control_circle);
		controlDelete = (Button) findViewById(R.id.control_delete);
		controlPointnumber = (TextView) findViewById(R.id.control_pointnumber);
		controlCall.setOnClickListener(this);
		controlSet.setOnClickListener(this);
		controlCircle.setOnClickListener(this);
		controlDelete.setOnClickListener(this);
		controlPointnumber.setOnClickListener(this);

		// Read before the views are configured, because scale type and audio below depend on it.
		optionInfo = Option.Read(this);
		channel = getIntent().getIntExtra("getChannel", -1);

		// Gives StreamData a reference to this activity.
		StreamData.mContext = this;

		mPlay = (ImageButton) findViewById(R.id.play);
		mClear = (ImageButton) findViewById(R.id.clearHistory);
		mPause = (ImageButton) findViewById(R.id.pause);
		mSnap = (ImageButton) findViewById(R.id.snap);
		mAlarmBt = (ImageButton) findViewById(R.id.alarm);
		mPtzLinear = (LinearLayout) findViewById(R.id.Ptz_hide);
		mPtzbtn = (Button) findViewById(R.id.ptzbtn);
		mRecord = (ImageButton) findViewById(R.id.live_record);
		SwitchBtn = (Button) findViewById(R.id.changeChannelbtn);
		// Record toggles between startRecord and stopRecord depending on whether the selected
		// player is recording.
		mRecord.setOnClickListener(new RecordListener());

		mTitle = (TextView) findViewById(R.id.tvwAddressShow);
		btnback = (Button) findViewById(R.id.liveBack);
		btnback.setOnClickListener(new OnBackClick());
		mCLinear = (LinearLayout) findViewById(R.id.playerall);
		mPlayLinear = (LinearLayout) findViewById(R.id.bottom);
		relativeAll = (RelativeLayout) findViewById(R.id.relativeAll);
		playerone = (LinearLayout) findViewById(R.id.playerone);

		PlayFourViewLinear = (LinearLayout) findViewById(R.id.Linear_Fourview);
		StatuLinear = (LinearLayout) findViewById(R.id.Statulinear);
		TitleLinear = (RelativeLayout) findViewById(R.id.TitleLinear);

		mImageView[0] = (ImageView) findViewById(R.id.imageview);
		mImageView[1] = (ImageView) findViewById(R.id.imageview1);
		mImageView[2] = (ImageView) findViewById(R.id.imageview2);
		mImageView[3] = (ImageView) findViewById(R.id.imageview3);
		mImageView[4] = (ImageView) findViewById(R.id.imageview4);
		mImageView[5] = (ImageView) findViewById(R.id.imageview5);
		mImageView[6] = (ImageView) findViewById(R.id.imageview6);
		mImageView[7] = (ImageView) findViewById(R.id.imageview7);
		mImageView[8] = (ImageView) findViewById(R.id.imageview8);

		ImageLinearLayout[0] = (RelativeLayout) findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1] = (RelativeLayout) findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[4] = (RelativeLayout) findViewById(R.id.LinearLayout_Image4);
		ImageLinearLayout[2] = (RelativeLayout) findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3] = (RelativeLayout) findViewById(R.id.LinearLayout_Image3);
		ImageLinearLayout[5] = (RelativeLayout) findViewById(R.id.LinearLayout_Image5);
		ImageLinearLayout[6] = (RelativeLayout) findViewById(R.id.LinearLayout_Image6);
		ImageLinearLayout[7] = (RelativeLayout) findViewById(R.id.LinearLayout_Image7);
		ImageLinearLayout[8] = (RelativeLayout) findViewById(R.id.LinearLayout_Image8);

		LinearLayout_Group[0] = (LinearLayout) findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1] = (LinearLayout) findViewById(R.id.LinearLayout_Group1);
		LinearLayout_Group[2] = (LinearLayout) findViewById(R.id.LinearLayout_Group2);
		// Tile 0 gets the selected frame because CurrentSelectPlayer starts at 0; the other eight
		// get the plain frame.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[4].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[5].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[6].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[7].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[8].setBackgroundResource(R.drawable.fourview_0);

		rec[0] = (TextView) findViewById(R.id.showRecord0);
		rec[1] = (TextView) findViewById(R.id.showRecord1);
		rec[2] = (TextView) findViewById(R.id.showRecord2);
		rec[3] = (TextView) findViewById(R.id.showRecord3);
		rec[4] = (TextView) findViewById(R.id.showRecord4);
		rec[5] = (TextView) findViewById(R.id.showRecord5);
		rec[6] = (TextView) findViewById(R.id.showRecord6);
		rec[7] = (TextView) findViewById(R.id.showRecord7);
		rec[8] = (TextView) findViewById(R.id.showRecord8);

		mStatusBar = (TextView) findViewById(R.id.statusbar);
		// The status bar shows the version while idle; myhandler restores this text on state 0.
		mStatusBar.setText("v" + StreamData.versionName);
		
		adView = (AdView) findViewById(R.id.ad_main);
		adViewhu = (AdView) findViewById(R.id.ad_mainhu);
		
		// Picks the ad by the current second: 14 % 3 = 2 shows adViewhu, 15 % 3 = 0 shows adView,
		// so multiples of three choose adView.
		Date currentTime = new Date();
		if(currentTime.getSeconds()%3>0){
			adViewhu.setVisibility(View.VISIBLE);
	    	adView.setVisibility(View.GONE);	
	    	Log.e("aaaaaaaaaaa","用aaaaaaaaaaaaaaa广告");
		}
		else{
			adView.setVisibility(View.VISIBLE);
	    	adViewhu.setVisibility(View.GONE);
	    	Log.e("bbbbbbbbbbb","用bbbbbbbbb广告");
		}
	    // Hides whichever ad was chosen when ads are disabled.
	    if (adView != null && (!BADviewEnable)) {
	    	adView.setVisibility(View.GONE);
	    }
	    
        if (adViewhu != null && (!BADviewEnable)) {
        	adViewhu.setVisibility(View.GONE);
	    }

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Applies the saved scale option and routes tile touches to onTouch; a tile's reconnect
		// counter starts at 0.
		for (int i = 0; i < 9; i++) {
			mImageView[i].setVisibility(View.VISIBLE);
			if (optionInfo.IsScaleFitCenter) {
				mImageView[i].setScaleType(ScaleType.FIT_CENTER);
			} else {
				mImageView[i].setScaleType(ScaleType.FIT_XY);
			}
			mImageView[i].setClickable(true);
			mImageView[i].setOnTouchListener(this);
			ConnectFailIndex[i] = 0;
		}

		// The loop bound 10 matches mCHPtz and IButtonPtz_List.
		for (int i = 0; i < 10; i++) {
			mCHPtz[i] = (ImageButton) findViewById(IButtonPtz_List[i]);
			mCHPtz[i].setOnTouchListener(this);
		}
		
		// Initial labels 1 to 8; they are relabelled for the selected tile's group further down.
		for (int i = 0; i < ChannelNumEveryGroup; i++) {
			mCHChanel[i] = (Button) findViewById(IButton_List[i]);
			mCHChanel[i].setText(String.valueOf(i + 1));
			mCHChanel[i].setOnTouchListener(this);
		}

		// Loads device history: a missing file is created empty, otherwise it is parsed. When the
		// list is non-empty and StreamData.getChannel is -1, its first entry fills StreamData's
		// device fields. IOException is only logged.
		try {
			File sdDir = new File(StreamData.RecordXmlname);
			if (!(sdDir.exists())) {
				sdDir.createNewFile();
			} else {
				FileInputStream input = new FileInputStream(new File(
						StreamData.RecordXmlname));
				StreamData.myHistoryRecList = ReadXML.ReadoutXML(input);
				input.close();

				if (StreamData.myHistoryRecList.size() > 0
						&& (StreamData.getChannel == -1)) {

					StreamData.ADDRESS = StreamData.myHistoryRecList.get(0)
							.getAd();
					StreamData.PORT = StreamData.myHistoryRecList.get(0).getPt();
					StreamData.USERID = StreamData.myHistoryRecList.get(0)
							.getUn();
					StreamData.PASSWORD = StreamData.myHistoryRecList.get(0)
							.getPw();
					StreamData.SHOWNAME = StreamData.myHistoryRecList.get(0)
							.getSn();
					StreamData.MaxChannel = StreamData.myHistoryRecList.get(0)
							.getMC();
					StreamData.DeviceAddress = StreamData.myHistoryRecList
							.get(0).getDeviceAddress();
					System.out.println("Stream.Address是否重新赋值：通道数"
							+ StreamData.getChannel);
				}

			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The lock is only created here; onResume and onPause acquire and release it.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		// ThreadisTrue is set before the polling thread starts so its loop runs. Each tile gets a
		// fresh player and an empty Record, with one group of 24 channels as defaults.
		try {
			ThreadisTrue = true;
			for (int i = 0; i < 9; i++) {
				mGroupNbr[i] = 0;
				GroupNum[i] = 1;
				ChannelNum[i] = 24;
				mPlayerCore[i] = new PlayerCore(this,StreamData.StreamParserType);
				CurrentRecord[i] = new Record();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Saved tiles are restored only when exactly nine Records were saved; otherwise the empty
		// Records stay. Parser type is 4 for deviceAddress 0, otherwise 11.
		if (StreamData.myPlaybacksRecList.size() == CurrentRecord.length) {

			for (int i = 0; i < 9; i++) {
				CurrentRecord[i] = StreamData.myPlaybacksRecList.get(i);

				int deviceAddress = StreamData.myPlaybacksRecList.get(i)
						.getDeviceAddress();
				Log.e("deviceAddress is ", "deviceAddress is:" + deviceAddress);
				if (deviceAddress == 0) {
					mPlayerCore[i].SetStreamParserType(4);
				} else
					mPlayerCore[i].SetStreamParserType(11);
			}
		}
		
		// The two panels are taken out of rlPannel and collected in pannelList so the pager's
		// adapter can show them as pages instead.
		llCloudPanel = (LinearLayout) findViewById(R.id.Ptz_hide);
		llChannelPanel = (LinearLayout) findViewById(R.id.playerall);
		rlPannel = (RelativeLayout) findViewById(R.id.rlPanel);
		rlPannel.removeView(llChannelPanel);
		rlPannel.removeView(llCloudPanel);
		llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
		pannelList = new ArrayList<View>();
		pannelList.add(llChannelPanel);
		pannelList.add(llCloudPanel);

		// One dot per page, 10 by 10 pixels with a 5-pixel right margin; page 0 starts
		// highlighted.
		imgIndicators = new ImageView[pannelList.size()];

		// 动态生成面板指示小圆点
		for (int i = 0; i < imgIndicators.length; i++) {
			imgIndicators[i] = new ImageView(Live4Preview.this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);

			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
			p.rightMargin = 5;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}

		imgIndicators[0].setImageResource(R.drawable.page_indicator_0);

		// 初始化viewpager，包含通道控制面板和云台控制面板
		vpPannel = (ViewPager) findViewById(R.id.vpPannel);
		adapter = new PanelAdapter(pannelList);
		vpPannel.setAdapter(adapter);
		vpPannel.setOnPageChangeListener(new OnPageChange());
		vpPannel.setOnTouchListener(new OnPagerTouch());

		Log.w("result", "result1: " + optionInfo.isMainEcode);

		// Configures each player from its Record. Port, CurrentC and MaxChannel are parsed with
		// Integer.parseInt outside any try, so they must hold decimal numbers here. Stream type is
		// 0 for main encoding, 1 otherwise.
		for (int i = 0; i < 9; i++) {
			mPlayerCore[i].InitParam(CurrentRecord[i].Address,
					Integer.parseInt(CurrentRecord[i].Port),
					CurrentRecord[i].UserName, CurrentRecord[i].Password,
					(optionInfo.isMainEcode ? 0 : 1));
			mPlayerCore[i].SetCompanyIdentity(CompanyID);
			Player_Chanel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
			ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
			// Ceiling division: 16 channels give 2 groups, 17 give 2 + 1 = 3.
			GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
			if ((ChannelNum[i] % ChannelNumEveryGroup) != 0)
				GroupNum[i] += 1;

			Log.d("11111111", "CurrentRecord[i].MaxChannel is" + CurrentRecord[i].MaxChannel);

			Player_Title[i] = CurrentRecord[i].ShowName;
			System.out.println("标题：" + CurrentRecord[i].ShowName);
			System.out.println("地址：" + CurrentRecord[i].Port);
			System.out.println("用户：" + CurrentRecord[i].UserName);
			System.out.println("密码：" + CurrentRecord[i].MaxChannel);
			System.out.println("-------------------");

			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
			mPlayerCore[i].SetPPtMode(true);
		}

		if (mTitle != null)
			mTitle.setText(Player_Title[CurrentSelectPlayer]);

		// Strip layout: group = channel / 8, button j shows group*8 + j + 1, and button channel %
		// 8 is highlighted green. Channel 10 gives group 1, labels 9 to 16 and button 2 ("11")
		// highlighted.
		mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
		for (int j = 0; j < ChannelNumEveryGroup; j++) {
			mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]
					* ChannelNumEveryGroup + j + 1));
			mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
			if (mGroupNbr[CurrentSelectPlayer] == (Player_Chanel[CurrentSelectPlayer]
					/ ChannelNumEveryGroup)) {
				if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {
					mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[j].setTextColor(getResources().getColor(
							R.color.green));
					mTitle.setText(Player_Title[CurrentSelectPlayer]);
				} else {
					mCHChanel[j].setTextColor(getResources().getColor(
							R.color.white));
				}
			} else {
				mCHChanel[j].setTextColor(getResources().getColor(
						R.color.white));
			}
		}

		// Audio is opened on the selected tile when enabled and closed on the others.
		for (int i = 0; i < 9; i++) {

			if (null != mPlayerCore[i]) {
				if (i == CurrentSelectPlayer) {
					if (optionInfo.IsAudio) {

						mPlayerCore[i].OpenAudio();
					} else
						mPlayerCore[i].CloseAudio();

				} else
					mPlayerCore[i].CloseAudio();

			}

		}

		// Auto play runs only when enabled and StreamData.getChannel is -2, and only for tiles
		// whose Address is non-empty.
		if (optionInfo.IsAuto && StreamData.getChannel == -2) {
			for (int i = 0; i < 9; i++) {
				if (CurrentRecord[i].Address.length() > 0) {
					mPlayerCore[i].MediaStreamType = optionInfo.isMainEcode == true ? 0
							: 1;
					mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
				}
			}
		}

		// Tapping the ad hides it and makes the title visible.
		if (adView != null) {
		       adView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Log.d("AD","onClick adView.setVisibility");
						adView.setVisibility(View.GONE);
						
						if (mTitle != null)
							mTitle.setVisibility(View.VISIBLE);
					}
				});
		
		// The listener only logs ad failures and successes.
		adView.setAdListener(new AdListener(){
			   @Override
			    public void onDismissScreen(Ad arg0) {
			    }

			    @Override
			    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			        //Display refresh all failed info		
			    	Log.d("AD"," failed to refrewsh Receive AD");
			    }

			    @Override
			    public void onLeaveApplication(Ad arg0) {
			    }

			    @Override
			    public void onPresentScreen(Ad arg0) {
			    }

			    @Override
			    public void onReceiveAd(Ad arg0) {
			        //Display refresh success info
			    	Log.d("AD","Receive Refresh AD");
			    }
		});

		}
		// Alarm button: silences the alarm sound, then shows the pending alarm's details if one is
		// recorded, or a no-alarm toast.
		mAlarmBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mediaPlayerAlarm) {
					if (mediaPlayerAlarm.isPlaying()) {
						mediaPlayerAlarm.stop();
					}
				}
				// lastAlarmFrame.Address is set by myhandler when a new alarm is seen while
				// playing.
				if (lastAlarmFrame.Address != null) {// 弹出窗口
					String message = getResources().getString(
							R.string.haverecivealarm);
					String descriptions = getResources().getString(
							R.string.descriptions);
					String channel = getResources().getString(R.string.channel);
					String atype = getResources().getString(R.string.alarmtype);
					String alarmtype;
					// Maps alarm type codes 2, 3, 4, 5, 20 and 7 to text; any other code is shown
					// as its number.
					if (PlayerCore.LastAlarmFrame.nAlarmType == 2)
						alarmtype = getResources().getString(
								R.string.alarm_motion_detect);
					else if (PlayerCore.LastAlarmFrame.nAlarmType == 3)
						alarmtype = getResources().getString(
								R.string.alarm_video_loss);
					else if (PlayerCore.LastAlarmFrame.nAlarmType == 4)
						alarmtype = getResources().getString(
								R.string.alarm_hdd_space);
					else if (PlayerCore.LastAlarmFrame.nAlarmType == 5)
						alarmtype = getResources().getString(
								R.string.alarm_hideAlarm);
					else if (PlayerCore.LastAlarmFrame.nAlarmType == 20)
						alarmtype = getResources().getString(
								R.string.alarm_ioalarm);
					else if (PlayerCore.LastAlarmFrame.nAlarmType == 7)
						alarmtype = getResources().getString(
								R.string.alarm_hdd_loss);
					else {
						alarmtype = "" + PlayerCore.LastAlarmFrame.nAlarmType;
					}
					// Finds the tile whose address and port match the alarm; with no match mParm
					// stays 0, so tile 0's name is shown.
					int mParm = 0;
					for (int i = 0; i < 9; i++) {
						if (CurrentRecord[i].Address != null) {
							Log.d("CurrentRecord[i].Address",
									CurrentRecord[i].Address);
							Log.d("CurrentRecord[i].Port", CurrentRecord[i].Port);
							if (CurrentRecord[i].Address
									.equals(PlayerCore.LastAlarmFrame.Address)
									&& Integer
											.parseInt(CurrentRecord[i].Port) == PlayerCore.LastAlarmFrame.Port) {
								mParm = i;
								break;
							}
							Log.d("PlayerCore.LastAlarmFrame.Address",
									PlayerCore.LastAlarmFrame.Address);
							Log.d("PlayerCore.LastAlarmFrame.Port", ""
									+ PlayerCore.LastAlarmFrame.Port);
						}
					}
					// Channel is zero-based and shown one-based, padded to two digits: Channel 3
					// gives "CH04", Channel 11 gives "CH12".
					String desc;
					if (PlayerCore.LastAlarmFrame.Channel + 1 > 9) {
						desc = descriptions + CurrentRecord[mParm].ShowName
								+ "\n" + channel + ":CH"
								+ (PlayerCore.LastAlarmFrame.Channel + 1) + "\n"
								+ atype + ":" + alarmtype;
					} else {
						desc = descriptions + CurrentRecord[mParm].ShowName
								+ "\n" + channel + ":CH0"
								+ (PlayerCore.LastAlarmFrame.Channel + 1) + "\n"
								+ atype + ":" + alarmtype;
					}

					openOptionsDialog(message, desc);
					// Clearing both addresses resets the button icon and makes the next alarm
					// count as new, even if identical.
					PlayerCore.LastAlarmFrame.Address = null;
					lastAlarmFrame.Address = null;
					mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);
				} else {
					Toast.makeText(Live4Preview.this, R.string.no_alarm,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Play with an empty Address opens the device list instead of playing.
		mPlay.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The empty-Address test is how the code recognises a tile with no device.
				if (CurrentRecord[CurrentSelectPlayer].Address.length() < 1) {
					Intent DeviceListview = new Intent(Live4Preview.this,
							DeviceList.class);
					IsinPlayerView = false;
					Live4Preview.this.startActivityForResult(DeviceListview,
							RESULT_MangerDeviceList);
				} else {
					mPlayerCore[CurrentSelectPlayer].MediaStreamType = (optionInfo.isMainEcode == true ? 0 : 1);
					mPlayerCore[CurrentSelectPlayer].Play(
							Player_Chanel[CurrentSelectPlayer],
							mImageView[CurrentSelectPlayer]);
				}
			}
		});

		mClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recording is stopped before the tile is cleared so the file is closed first.
				if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
					stopRecord();
					rec[CurrentSelectPlayer].setVisibility(View.GONE);
				}
				if (null != mPlayerCore[CurrentSelectPlayer]
						&& (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2))
					mPlayerCore[CurrentSelectPlayer].Stop();

				// A fresh Record empties the tile's address, so the next Play or tap opens the
				// device list.
				CurrentRecord[CurrentSelectPlayer] = new Record();
				Player_Title[CurrentSelectPlayer] = "";
				mTitle.setText("");
			}
		});

		// Pause stops the selected tile, ending any recording first, unless it already reports
		// state 2.
		mPause.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2) {
					if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
						stopRecord();
						rec[CurrentSelectPlayer].setVisibility(View.GONE);
					}
					mPlayerCore[CurrentSelectPlayer].Stop();
				}
			}
		});

		// Snapshot needs the selected tile in state 1 and mounted external storage; it only sets
		// the player's snap flag and shows a toast.
		mSnap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GetPlayerState(CurrentSelectPlayer) == 1) {
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						mPlayerCore[CurrentSelectPlayer]
								.SetSnapPicture(true);
						Toast.makeText(Live4Preview.this, R.string.savetips,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Live4Preview.this, R.string.NoSdcard,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Live4Preview.this, R.string.nopictips,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Opens the options screen with RESULT_OPTION, so options are reloaded when it returns.
		mPtzbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Live4Preview.this, AcOption.class);
				startActivityForResult(intent, RESULT_OPTION);

			}
		});

		// Advances the channel strip to the selected tile's next group.
		SwitchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change();
			}
		});

		// Receives command codes from startPtzTimer's task and sends each to the selected tile at
		// speed 5.
		ptzhandler = new Handler() {
			public void handleMessage(Message msg) {

				mPlayerCore[CurrentSelectPlayer].SetPtz(msg.what, 5);
				super.handleMessage(msg);
			}
		};

		// Receives one message per tile per poll: what is the player state and arg1 the tile
		// index. Status text changes only for the selected tile; reconnects and error handling
		// apply to the tile in arg1.
		myhandler = new Handler() {
			public void handleMessage(Message msg) {

				// State 0 shows Play and hides Pause for the selected tile.
				if (msg.what == 0) {

					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText("v" + StreamData.versionName);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
				} else if (msg.what == 3) {

					// State 3 counts failures per tile; on the sixth report in a row (count 6 > 5)
					// the tile replays and its count resets, so about every three seconds at 500
					// ms polls.
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserverfail);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
					ConnectFailIndex[msg.arg1]++;
					if (ConnectFailIndex[msg.arg1] > 5) {

						mPlayerCore[msg.arg1].MediaStreamType = (optionInfo.isMainEcode == true ? 0
								: 1);
						mPlayerCore[msg.arg1].Play(
								Player_Chanel[msg.arg1],
								mImageView[msg.arg1]);

						ConnectFailIndex[msg.arg1] = 0;
					}

				} else if (msg.what == -9) {

					// State -9 replays the tile immediately, so it is retried on each poll while
					// the state persists.
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.networkerro);
					}

					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
							mImageView[msg.arg1]);
				} else if (msg.what == -11) {
					// State -11 replays the tile without changing the status bar.
					Log.e("Reconect", "SDKError.Exception_ERRO");
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
							mImageView[msg.arg1]);
				} else if (msg.what == -10) {
					// State -10 shows a no-response status and replays the tile.
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.noresponse);
					}
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
							mImageView[msg.arg1]);
				} else if (msg.what == 1) {

					// State 1 means playing: Pause replaces Play and the record icon follows the
					// player's recording flag.
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.play);
						mPlay.setVisibility(View.GONE);
						mPause.setVisibility(View.VISIBLE);
						if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())
							mRecord.setBackgroundResource(R.drawable.live_record_selected);
						else
							mRecord.setBackgroundResource(R.drawable.live_record_normal);
					}

					// The alarm icon is highlighted while PlayerCore holds an unhandled alarm
					// address.
					if (PlayerCore.LastAlarmFrame.Address != null) {

						mAlarmBt.setBackgroundResource(R.drawable.alarm_hight);
					} else
						mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);
					/**
					 * 报警使能
					 */
					if (PlayerCore.LastAlarmFrame.Address != null) {

						// With sound enabled, a new alarm restarts the sound; a repeat of the
						// recorded alarm leaves it alone. With sound off only the record is
						// updated.
						if (optionInfo.IsAlarm) {
							try {
								if (null == mediaPlayerAlarm) {
									mediaPlayerAlarm = MediaPlayer.create(
											Live4Preview.this, R.raw.alarm);
								}

								// Nothing happens while the sound is still playing, so a looping
								// alarm is not restarted.
								if (!mediaPlayerAlarm.isPlaying()) {

									// RECYCLE loops the sound until the alarm button stops it;
									// ONCE plays it once. Any other value keeps the previous
									// looping setting.
									if (optionInfo.AlarmType == OptionInfo.RECYCLE)
										mediaPlayerAlarm.setLooping(true);
									else if (optionInfo.AlarmType == OptionInfo.ONCE)
										mediaPlayerAlarm.setLooping(false);
									// A null record means no alarm has been seen since the last
									// dismissal, so this one is new.
									if (null == lastAlarmFrame.Address) {
										lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
										lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
										lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
										lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
										System.out.println("收到新报警。。。");
										// A stopped MediaPlayer must be prepared again before
										// start; stop, prepare, start replays from the beginning.
										mediaPlayerAlarm.stop();
										mediaPlayerAlarm.prepare();
										mediaPlayerAlarm.start();
									} else {

										// An alarm is a repeat only when address, channel, port
										// and type all match.
										if (lastAlarmFrame.Address
												.equals(PlayerCore.LastAlarmFrame.Address)
												&& lastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel
												&& lastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port
												&& lastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType) {
											System.out.println("收到旧报警。。。");
										} else {
											lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
											lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
											lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
											lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
											System.out.println("收到新报警。。。");
											mediaPlayerAlarm.stop();
											mediaPlayerAlarm.prepare();
											mediaPlayerAlarm.start();
										}

									}

								}
							} catch (Exception e) {
								System.out.println("播放报警出错");
								e.printStackTrace();
							}
						} else {
							// Same bookkeeping as above without sound, so the alarm button can
							// still show the details.
							if (null == lastAlarmFrame.Address) {
								lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
								lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
								lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
								lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
								System.out.println("收到新报警。。。");
							} else {

								if (lastAlarmFrame.Address
										.equals(PlayerCore.LastAlarmFrame.Address)
										&& lastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel
										&& lastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port
										&& lastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType) {
									System.out.println("收到旧报警。。。");
								} else {
									lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
									lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
									lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
									lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
									System.out.println("收到新报警。。。");
								}

							}
						}

					}

					// Rotation is allowed once any tile is playing.
					Live4Preview.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (msg.what == -1) {
					// For these login and access errors a dialog is shown and the tile is stopped
					// with its record label hidden; -3 only shows the dialog.
					openOptionsDialog(getResources().getString(
							R.string.passworderro));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);

				} else if (msg.what == -2) {
					openOptionsDialog(getResources().getString(
							R.string.usererro));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);

				} else if (msg.what == -3) {
					openOptionsDialog(getResources().getString(
							R.string.loginfail));
				} else if (msg.what == -5) {
					openOptionsDialog(getResources().getString(
							R.string.LockedUser));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);
				}

				else if (msg.what == -6) {
					openOptionsDialog(getResources().getString(
							R.string.SystemBusy));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);
				}

				else if (msg.what == -4) {
					openOptionsDialog(getResources().getString(
							R.string.ReloginUser));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);
				} else if (msg.what == -16) {
					openOptionsDialog(getResources().getString(
							R.string.havenorighterro));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);
				} else if (msg.what == 4) {
					// States 4 and 5 only update the status text of the selected tile.
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserver);
					}
				} else if (msg.what == 5) {
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserversucess);
					}
				} else if (msg.what == -12) {
					openOptionsDialog(getResources().getString(
							R.string.invaliddevice));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);
				} else if (msg.what == -13) {
					openOptionsDialog(getResources().getString(
							R.string.Maxchannel));
					rec[msg.arg1].setVisibility(View.GONE);
					mPlayerCore[msg.arg1].Stop();
				} else if (msg.what == 2) {

					// State 2 means stopped; the selected tile shows Play again.
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.stop);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}

					// Returns to portrait only when none of the nine tiles reports state 1.
					boolean HavealivePlayer = false;
					for (int i = 0; i < 9; i++) {

						int ret = GetPlayerState(i);
						if (ret == 1) {
							HavealivePlayer = true;
							break;
						}
					}

					if (HavealivePlayer == false) {

						Live4Preview.this
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

				} else if (msg.what == -18) {

					openOptionsDialog(getResources().getString(
							R.string.OpenedAlread));
					mPlayerCore[msg.arg1].Stop();
					rec[msg.arg1].setVisibility(View.GONE);
				}

				super.handleMessage(msg);
			}
		};

		// Polling thread; it runs until ThreadisTrue is cleared.
		Thread ThreadGetStatu = new Thread(new Runnable() {
			public synchronized void run() {
				GetPlayerStateThread();
			}
		});
		// Runs one step below normal priority so polling yields to the interface.
		ThreadGetStatu.setPriority(Thread.NORM_PRIORITY - 1);
		ThreadGetStatu.start();

		// License check: a negative result clears the polling flag, stops the selected tile and
		// kills the process.
		Thread ThreadGetP2plicense = new Thread(new Runnable() {
			public synchronized void run() {

				int result  =P2plicense.Getp2pLicense();
				if (result < 0) {

					ThreadisTrue = false;

					mPlayerCore[CurrentSelectPlayer].Stop();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
		ThreadGetP2plicense.start();
		// Applies a device selected before this screen opened, unless StreamData.getChannel is -2.
		DeviceManageGetChannel(StreamData.getChannel);
	}

	/**
	 * Passes StreamData.getChannel to getChannel and then sets it to -2. getChannel sets it to -1
	 * on success, but this method overwrites that, so it ends as -2 whenever the argument is not
	 * -2.
	 */
	public void DeviceManageGetChannel(int channel) {
		if (channel != -2) {
			getChannel(StreamData.getChannel);
			StreamData.getChannel = -2;
		}

	}

	/**
	 * Reloads options after any child screen, handles audio after the options screen, and applies
	 * a chosen device to the selected tile.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult ", "live4preview   resultCode" + resultCode);

		// Play style and scale type are reapplied to every tile whatever the request code.
		optionInfo = Option.Read(this);
		for (int i = 0; i < 9; i++) {
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
			if (optionInfo.IsScaleFitCenter) {
				mImageView[i].setScaleType(ScaleType.FIT_CENTER);
			} else {
				mImageView[i].setScaleType(ScaleType.FIT_XY);
			}
		}

		System.out.println("option---onacresult------>" + optionInfo.play_style);
		// With audio enabled only the selected tile gets sound; with audio off every tile is
		// closed.
		if (requestCode == RESULT_OPTION) {
			optionInfo = Option.Read(this);
			if (optionInfo.IsAudio) {
				for (int i = 0; i < 9; i++) {
					if (null != mPlayerCore[i]) {
						if (i == CurrentSelectPlayer) {
							if (optionInfo.IsAudio) {

								mPlayerCore[i].OpenAudio();
							} else
								mPlayerCore[i].CloseAudio();

						} else
							mPlayerCore[i].CloseAudio();

					}
				}
			} else {

				for (int i = 0; i < 9; i++) {

					if (null != mPlayerCore[i]) {
						mPlayerCore[i].CloseAudio();
					}
				}

			}
		}

		// The device branch runs for a device-list result or whenever StreamData.getChannel is -1.
		if (RESULT_MangerDeviceList == requestCode  ||
				StreamData.getChannel == -1) {
			try {
				IsinPlayerView = true;
				// Tiles whose Record has an empty ShowName are stopped, which covers tiles cleared
				// while away.
				for (int i = 0; i < 9; i++) {
					Log.w("result", "result: " + optionInfo.isMainEcode);
					Player_Title[i] = CurrentRecord[i].ShowName;

					if (Player_Title[i].length() < 1)
						mPlayerCore[i].Stop();
				}

				/**
				 * 根据设备类型选择码流解析方式
				 */
				Log.e("StreamData.DeviceAddress is ",
						"StreamData.DeviceAddress is:"
								+ StreamData.DeviceAddress);
				// Parser type 4 for DeviceAddress 0, otherwise 11, as in onCreate.
				if (StreamData.DeviceAddress == 0) {
					mPlayerCore[CurrentSelectPlayer]
							.SetStreamParserType(4);
				} else {
					mPlayerCore[CurrentSelectPlayer]
							.SetStreamParserType(11);
				}

				if (mTitle != null)
					mTitle.setText(Player_Title[CurrentSelectPlayer]);

				// Only devices with address 0 require a port. The other type may leave PORT empty,
				// which is then taken as port 0.
				if (StreamData.DeviceAddress == 0) {
					// Returning here leaves the tile as it was, with IsinPlayerView already set
					// back to true.
					if ("".equals(StreamData.SHOWNAME)
							|| "".equals(StreamData.ADDRESS)
							|| "".equals(StreamData.PORT)
							|| "".equals(StreamData.MaxChannel)) {
						Log.e("fuck222", "fuck2222222222" + StreamData.SHOWNAME
								+ StreamData.ADDRESS + StreamData.PORT
								+ StreamData.MaxChannel);
						return;
					}
				} else {
					if ("".equals(StreamData.SHOWNAME)
							|| "".equals(StreamData.ADDRESS)
							|| "".equals(StreamData.MaxChannel)) {
						Log.e("fuck2222222222", "fuck2222222222" + StreamData.SHOWNAME
								+ StreamData.ADDRESS + StreamData.PORT
								+ StreamData.MaxChannel);
						return;
					}
					if ("".equals(StreamData.PORT))
						StreamData.PORT = "0";

				}
				
			
				System.out.println(StreamData.SHOWNAME+"++"+StreamData.ADDRESS+"++"+StreamData.PORT+"++"+StreamData.MaxChannel);

				// From here on the selected tile takes the StreamData device: title, channel
				// strip, player parameters and Record.
				Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
				if (mTitle != null)
					mTitle.setText(Player_Title[CurrentSelectPlayer]);

				// Same group calculation as onCreate; MaxChannel "20" gives 3 groups.
				ChannelNum[CurrentSelectPlayer] = Integer
						.parseInt(StreamData.MaxChannel);
				GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer]
						/ ChannelNumEveryGroup;
				if ((ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup) != 0)
					GroupNum[CurrentSelectPlayer] += 1;
				// StreamData.CurrentChannel is zero-based; the strip label is one higher.
				Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
				mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer]
						/ ChannelNumEveryGroup;

				for (int j = 0; j < ChannelNumEveryGroup; j++) {
					mCHChanel[j].setText(String
							.valueOf(mGroupNbr[CurrentSelectPlayer]
									* ChannelNumEveryGroup + j + 1));
					mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
					if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
							/ ChannelNumEveryGroup) {
						if (j == Player_Chanel[CurrentSelectPlayer]
								% ChannelNumEveryGroup) {
							mCHChanel[j]
									.setBackgroundResource(R.drawable.ch_new1);
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.green));
							mTitle.setText(Player_Title[CurrentSelectPlayer]);
						} else {
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.white));
						}
					} else {
						mCHChanel[j].setTextColor(getResources().getColor(
								R.color.white));
					}

				}

				// InitParam must run before Play so the player connects to the new address.
				mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS,
						(Integer.parseInt(StreamData.PORT)),
						StreamData.USERID,
						StreamData.PASSWORD,
						(optionInfo.isMainEcode == true ? 0 : 1));

				Log.e("StreamData.ADDRESS", "fuck " + StreamData.ADDRESS);

				// The Record is updated so the new device is saved on exit and restored next time.
				CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
				CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
				CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
				CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
				CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
				CurrentRecord[CurrentSelectPlayer].deviceAddress = StreamData.DeviceAddress;
				CurrentRecord[CurrentSelectPlayer].CurrentC = String
						.valueOf(Player_Chanel[CurrentSelectPlayer]);
				CurrentRecord[CurrentSelectPlayer].MaxChannel = String
						.valueOf(ChannelNum[CurrentSelectPlayer]);
				
				System.out.println(StreamData.ADDRESS+"::"+
						StreamData.PORT+"::"+
						StreamData.USERID+"::"+
						StreamData.SHOWNAME+
						"::"+StreamData.DeviceAddress+
						"::"+optionInfo.isMainEcode+"::"+Player_Chanel[CurrentSelectPlayer]+"::"+
						ChannelNum[CurrentSelectPlayer]+"{{{{"+CurrentSelectPlayer);
				
				
				// The return after Play skips the snapshot branch; a parse failure above lands in
				// the catch and only logs.
				mPlayerCore[CurrentSelectPlayer].Play(
						Player_Chanel[CurrentSelectPlayer],
						mImageView[CurrentSelectPlayer]);
				return;
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		} else if (RESULT_SNAP == requestCode) {
			// A snapshot result is only logged.
			Log.i(LOG_TAG, "RESULT_SNAP");
		}

	}

	/**
	 * Handles three kinds of views: video tiles on ACTION_DOWN, channel buttons on down and up,
	 * and PTZ buttons while the selected tile plays. It returns false unless a channel button or a
	 * device-list redirect consumed the touch.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		int i = 0;
		// Tile handling reacts only to the initial press; the rest of a gesture is ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (i = 0; i < 9; i++) {
				if (arg0 == mImageView[i]) {

					// Touching a tile moves the audio to it when audio is enabled.
					for (int j = 0; j < 9; j++) {

						if (null != mPlayerCore[j]) {

							if (j == i) {
								if (optionInfo.IsAudio) {

									mPlayerCore[i].OpenAudio();
								} else
									mPlayerCore[j].CloseAudio();
							} else
								mPlayerCore[j].CloseAudio();

						}
					}

					Log.d("player", "player----> "
							+ GetPlayerState(CurrentSelectPlayer));
					// Touching the already selected tile while it is not playing opens the device
					// list instead.
					if (CurrentSelectPlayer == i
							&& GetPlayerState(CurrentSelectPlayer) != 1) {
						Intent DeviceListview = new Intent(Live4Preview.this,
								DeviceList.class);
						IsinPlayerView = false;// 从播放界面切换出去
						startActivityForResult(DeviceListview,
								RESULT_MangerDeviceList);
						return true;
					}

					// Selection frame: the touched tile gets fourview_1 and the others fourview_0,
					// except tiles whose animation is running.
					CurrentSelectPlayer = i;
					if (rocketAnimation[i] != null) {
						if (!rocketAnimation[i].isRunning()) {
							ImageLinearLayout[i]
									.setBackgroundResource(R.drawable.fourview_1);
						}
					} else
						ImageLinearLayout[i]
								.setBackgroundResource(R.drawable.fourview_1);
					for (int l = 0; l < 9; l++) {
						if (i != l) {
							if (rocketAnimation[l] != null) {
								if (!rocketAnimation[l].isRunning()) {
									ImageLinearLayout[l]
											.setBackgroundResource(R.drawable.fourview_0);
								}
							} else
								ImageLinearLayout[l]
										.setBackgroundResource(R.drawable.fourview_0);
						}
					}

					if (mTitle != null)
						mTitle.setText(Player_Title[CurrentSelectPlayer]);

					// The record icon shows the newly selected tile's recording state.
					if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())
						mRecord.setBackgroundResource(R.drawable.live_record_selected);
					else
						mRecord.setBackgroundResource(R.drawable.live_record_normal);

					// The strip switches to the group holding the new tile's channel.
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer]
							/ ChannelNumEveryGroup;

					for (int j = 0; j < ChannelNumEveryGroup; j++) {
						mCHChanel[j]
								.setText(String
										.valueOf(mGroupNbr[CurrentSelectPlayer]
												* ChannelNumEveryGroup + j + 1));
						mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
						if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
								/ ChannelNumEveryGroup) {
							if (j == Player_Chanel[CurrentSelectPlayer]
									% ChannelNumEveryGroup) {
								mCHChanel[j]
										.setBackgroundResource(R.drawable.ch_new1);
								mCHChanel[j].setTextColor(getResources()
										.getColor(R.color.green));
								mTitle.setText(Player_Title[CurrentSelectPlayer]);
							} else {
								mCHChanel[j].setTextColor(getResources()
										.getColor(R.color.white));
							}
						} else {
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.white));
						}
					}

					// Repeated touches on the same tile count toward a double tap; touching
					// another tile restarts the count at 1. While one tile is enlarged, each
					// repeated touch also toggles the direction overlay.
					if (whichView == CurrentSelectPlayer) {
						count++;
						System.out.println(count + "单击了一下子。。。。。"
								+ isFullScreen);
						if (isFullScreen) {
							if (isShowingDirection == false) {
								eight_Direction.setVisibility(View.VISIBLE);
								isShowingDirection = true;
							} else {
								eight_Direction.setVisibility(View.GONE);
								isShowingDirection = false;
							}
						}
					} else {
						count=1;
						firClick = 0;
						secClick = 0;
					}

					whichView = CurrentSelectPlayer;

					// Touches at 1000 and 1300 ms are 300 ms apart, under 500, so they form a
					// double tap; touches at 1000 and 1700 ms are not, and 1700 becomes the new
					// first tap.
					if (count == 1) {
						firClick = System.currentTimeMillis();
					} else if (count >= 2) {
						secClick = System.currentTimeMillis();

						/**
						 * 两次点击小于500ms 也就是连续点击
						 */
						if (secClick - firClick < 500) {
							System.out.println(secClick - firClick);
							// BOneS stays true only while every other tile is visible, that is
							// while the grid is shown.
							boolean BOneS = true;
							for (int j = 0; j < 9; j++) {

								if (mImageView[j] != arg0) {

									if (mImageView[j].getVisibility() == View.GONE) {
										BOneS = false;
										break;
									}
								}
							}

							// On a playing tile the double tap flips the other tiles: hidden ones
							// become visible (back to grid), visible ones are hidden (tile
							// enlarged).
							if (GetPlayerState(CurrentSelectPlayer) == 1) {

								for (int j = 0; j < 9; j++) {

									if (mImageView[j] != arg0) {

										if (mImageView[j].getVisibility() == View.GONE) {
											BOneS = false;
											mImageView[j]
													.setVisibility(View.VISIBLE);
											ImageLinearLayout[j]
													.setVisibility(View.VISIBLE);

											isFullScreen = false;
											eight_Direction
													.setVisibility(View.GONE);

										} else {

											mImageView[j]
													.setVisibility(View.GONE);
											ImageLinearLayout[j]
													.setVisibility(View.GONE);

											isFullScreen = true;
										}

									} else {

										// The touched tile's row stays; the other two rows are
										// hidden. Tile 4 is in row 1, so rows 0 and 2 go.
										if (j < 3) {
											LinearLayout_Group[1]
													.setVisibility(View.GONE);
											LinearLayout_Group[2]
													.setVisibility(View.GONE);

										} else if ((j < 6) && (j >= 3)) {
											LinearLayout_Group[0]
													.setVisibility(View.GONE);
											LinearLayout_Group[2]
													.setVisibility(View.GONE);
										} else if (j >= 6) {
											LinearLayout_Group[0]
													.setVisibility(View.GONE);
											LinearLayout_Group[1]
													.setVisibility(View.GONE);
										}
									}

								}

								// Coming from the grid, all frames switch to fourview_2; coming
								// from a single tile, the three rows are shown again.
								if (BOneS) {

									ImageLinearLayout[0]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[1]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[2]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[3]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[4]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[5]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[6]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[7]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[8]
											.setBackgroundResource(R.drawable.fourview_2);

								} else {

									LinearLayout_Group[0]
											.setVisibility(View.VISIBLE);
									LinearLayout_Group[1]
											.setVisibility(View.VISIBLE);
									LinearLayout_Group[2]
											.setVisibility(View.VISIBLE);
								}

							} else { // 当前画面未在播放

								// On a tile that is not playing, a double tap can only leave
								// single-tile mode; in the grid it opens the device list.
								if (!BOneS) {
									for (int j = 0; j < 9; j++) {

										if (mImageView[j] != arg0) {

											if (mImageView[j].getVisibility() == View.GONE) {
												BOneS = false;
												mImageView[j]
														.setVisibility(View.VISIBLE);
												ImageLinearLayout[j]
														.setVisibility(View.VISIBLE);

												isFullScreen = false;
												// The overlay leaves with the direction_out
												// animation before being hidden.
												eight_Direction
														.setAnimation(AnimationUtils
																.loadAnimation(
																		Live4Preview.this,
																		R.anim.direction_out));
												eight_Direction
														.setVisibility(View.GONE);

											} else {
												mImageView[j]
														.setVisibility(View.GONE);
												ImageLinearLayout[j]
														.setVisibility(View.GONE);

												isFullScreen = true;
											}

										} else {

											if (j < 3) {
												LinearLayout_Group[1]
														.setVisibility(View.GONE);
												LinearLayout_Group[2]
														.setVisibility(View.GONE);

											} else if ((j < 6) && (j >= 3)) {
												LinearLayout_Group[0]
														.setVisibility(View.GONE);
												LinearLayout_Group[2]
														.setVisibility(View.GONE);
											} else if (j >= 6) {
												LinearLayout_Group[0]
														.setVisibility(View.GONE);
												LinearLayout_Group[1]
														.setVisibility(View.GONE);
											}
										}

									}

									if (BOneS) {

										ImageLinearLayout[0]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[4]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[5]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[6]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[7]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[8]
												.setBackgroundResource(R.drawable.fourview_2);

									} else {

										LinearLayout_Group[0]
												.setVisibility(View.VISIBLE);
										LinearLayout_Group[1]
												.setVisibility(View.VISIBLE);
										LinearLayout_Group[2]
												.setVisibility(View.VISIBLE);
									}
								} else {
									Intent DeviceListview = new Intent(
											Live4Preview.this, DeviceList.class);
									IsinPlayerView = false;// 从播放界面切换出去
									startActivityForResult(DeviceListview,
											RESULT_MangerDeviceList);
								}

							}

							// Resetting after a double tap means a third tap starts a new pair.
							count = 0;
							firClick = 0;
							secClick = 0;

						} else {
							count=1;
							firClick = secClick;
							secClick = 0;
						}
					}

					break;
				}
			}
		}
		
		
		// Read before the loop so the channel-button branch uses the state from before any new
		// Play.
		int ret = GetPlayerState(CurrentSelectPlayer);
		for (i = 0; i < ChannelNumEveryGroup; i++) {
			if (arg0 == mCHChanel[i]) {
				// Absolute zero-based channel: group 1 and button 2 give channel 10, shown as
				// "11".
				int SelectChanel = i
						+ mGroupNbr[CurrentSelectPlayer]
						* ChannelNumEveryGroup;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// A tile without a device sends the user to the device list.
					if (CurrentRecord[CurrentSelectPlayer].Address.length() < 1) {
						Intent DeviceListview = new Intent(Live4Preview.this,
								DeviceList.class);
						IsinPlayerView = false;
						startActivityForResult(DeviceListview,
								RESULT_MangerDeviceList);
						return true;

					} else {

						// A different channel is played right away; the same channel is replayed
						// only when the tile is not in state 1.
						if (Player_Chanel[CurrentSelectPlayer] != SelectChanel) {

							Player_Chanel[CurrentSelectPlayer] = SelectChanel;
							CurrentRecord[CurrentSelectPlayer].CurrentC = String
									.valueOf(Player_Chanel[CurrentSelectPlayer]);

							mPlayerCore[CurrentSelectPlayer].MediaStreamType = (optionInfo.isMainEcode == true ? 0
									: 1);
							mPlayerCore[CurrentSelectPlayer].Play(
									Player_Chanel[CurrentSelectPlayer],
									mImageView[CurrentSelectPlayer]);
						} else {

							Player_Chanel[CurrentSelectPlayer] = SelectChanel;
							CurrentRecord[CurrentSelectPlayer].CurrentC = String
									.valueOf(Player_Chanel[CurrentSelectPlayer]);

							if (ret != 1) {
								mPlayerCore[CurrentSelectPlayer].MediaStreamType = (optionInfo.isMainEcode == true ? 0
										: 1);
								mPlayerCore[CurrentSelectPlayer]
										.Play(
												Player_Chanel[CurrentSelectPlayer],
												mImageView[CurrentSelectPlayer]);
							}

						}
					}

					mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[i].setTextColor(getResources().getColor(
							R.color.green));
					// On press the touch is not consumed; on release it is.
					flag = false;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[i].setTextColor(getResources().getColor(
							R.color.green));
					flag = true;

				}

				// Only the touched button keeps the highlight; the other seven return to the plain
				// look.
				for (int j = 0; j < ChannelNumEveryGroup; j++) {
					if (j != i) {
						mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
						mCHChanel[j].setTextColor(getResources().getColor(
								R.color.white));
					}
				}
				return flag;
			}

		}

		// PTZ buttons act only while the selected tile reports state 1; press sends PTZ_List[j] at
		// speed 5.
		if (ret == 1) {

			for (int j = 0; j < 10; j++) {
				if (arg0 == mCHPtz[j]) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						isStopCloudCommand = false;
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[j],
								5);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.w("test", "ptzcode is " + PTZ_List[j]);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// Marks the command as ended.
						isStopCloudCommand = true;
						// Releasing the button ends the movement started on press.
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 5);
						Log.w("test", "STOP");

					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						isStopCloudCommand = true;
					}

					break;
				}
			}

		}

		// Tiles and PTZ buttons do not consume the touch, so their normal handling continues.
		return false;
	}

	/**
	 * Returns 0 for a missing player, which myhandler treats like an idle tile.
	 */
	public int GetPlayerState(int i) {
		return mPlayerCore[i] != null ? mPlayerCore[i].GetPlayerState() : 0;
	}

	/**
	 * Polling loop: every 500 ms it posts one message per tile, with the state in what and the
	 * index in arg1, while IsinPlayerView is true. It ends when ThreadisTrue is cleared or an
	 * exception escapes.
	 */
	public void GetPlayerStateThread() {
		try {
			while (ThreadisTrue) {

				if (IsinPlayerView) {
					for (int i = 0; i < 9; i++) {
						int ret = GetPlayerState(i);
						Message message = new Message();
						message.what = ret;
						message.arg1 = i;
						myhandler.sendMessage(message);
					}
				}
				
				// The sleep runs whether or not messages were posted, so the loop keeps checking
				// the flags twice a second.
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
          
        // In landscape the title, status, panels and toolbar are hidden so only the video area
        // remains; portrait shows them again.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){  
            
        	StatuLinear.setVisibility(View.GONE);	
        	if(TitleLinear != null){
    			TitleLinear.setVisibility(View.GONE);  
    		}
        	
        	if(mCLinear != null){
        		mCLinear.setVisibility(View.GONE); 
        	}
        	
        	if(mPlayLinear != null){
        		mPlayLinear.setVisibility(View.GONE); 
        	}
        	
        	if(relativeAll != null){
        		relativeAll.setVisibility(View.GONE); 
        	}
        	
        	if(playerone != null){
        		playerone.setVisibility(View.GONE); 
        	}
        	
        	int l = 0;
    		for (l = 0; l < 9; l++) {
    			if (mImageView[l].getVisibility() == View.GONE) {
    				break;
    			}
    		}
    		
    		for (int m = 0; m < 9; m++) {

    			mImageView[m].getVisibility();
    		}
        	
        }else{  
        	
        	// Portrait restores the status bar and all the bars hidden in landscape.
        	StatuLinear.setVisibility(View.VISIBLE);
        	
        	if(TitleLinear != null){
    			TitleLinear.setVisibility(View.VISIBLE);  
    		}
        	
        	if(mCLinear != null){
        		mCLinear.setVisibility(View.VISIBLE); 
        	}
        	
        	if(mPlayLinear != null){
        		mPlayLinear.setVisibility(View.VISIBLE); 
        	}
        	
        	if(relativeAll != null){
        		relativeAll.setVisibility(View.VISIBLE); 
        	}
        	
        	if(playerone != null){
        		playerone.setVisibility(View.VISIBLE); 
        	}
        	
        	int q = 0;
    		for (q = 0; q < 9; q++) {
    			if (mImageView[q].getVisibility() == View.GONE) {
    				break;
    			}
    		}
    		
    		for (int p = 0; p < 9; p++) {

    			mImageView[p].getVisibility();
    		}
        }  
        super.onConfigurationChanged(newConfig);  
    } 

	 

	/**
	 * Back key: saves the nine Records, stops polling, recording and playback, and finishes. Other
	 * keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The list is rebuilt in tile order so index i is restored to tile i by onCreate.
			StreamData.myPlaybacksRecList.clear();
			for (int i = 0; i < 9; i++) {
				StreamData.myPlaybacksRecList.add(i, CurrentRecord[i]);
			}
			SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
					StreamData.myPlaybacksRecList);
			
			// Cleared first so no state messages arrive while the players shut down.
			ThreadisTrue = false;
			for (int i = 0; i < 9; i++) {

				// stopRecord(true) stops every flagged tile in one call, so later flagged tiles in
				// this loop are already cleared.
				if (mPlayerCore[i].GetPlayerState() == 1) {
					if (mPlayerCore[i].GetIsSnapVideo()) {
						stopRecord(true);
					}
					mPlayerCore[i].Stop();
				}
			}
			
			// A second pass on a separate thread stops all nine players, including those not in
			// state 1.
			Thread Threadplay = new Thread(new Runnable() {
				public synchronized void run() {					
					
					for (int i = 0; i < 9; i++) {
						mPlayerCore[i].Stop();
					}
					
				}
			});

			Threadplay.start();
			
			saveFavoriteRecord();
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void onDestroy() {

		// Stops the polling loop before the activity is torn down.
		ThreadisTrue = false;
		super.onDestroy();

		// The alarm player exists only if an alarm sounded; it is stopped and then released.
		if (null != mediaPlayerAlarm) {

			mediaPlayerAlarm.stop();
			mediaPlayerAlarm.release();
		}
	}

	/**
	 * Message dialog with the standard title; the OK button only closes it.
	 */
	private void openOptionsDialog(String MessageTip) {// 弹出窗口
		new AlertDialog.Builder(Live4Preview.this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(
						getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * Same dialog with a caller-supplied title, used for alarm details.
	 */
	private void openOptionsDialog(String title, String MessageTip) {// 弹出窗口
		new AlertDialog.Builder(Live4Preview.this)
				.setTitle(title)
				.setMessage(MessageTip)
				.setPositiveButton(
						getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * Message dialog whose OK button ends the process.
	 */
	private void openOptionsDialogExit(String MessageTip) {// 弹出窗口
		new AlertDialog.Builder(Live4Preview.this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(
						getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).show();
	}

	/**
	 * Confirmation dialog: OK stops the polling flag and the playing tiles and then kills the
	 * process; Cancel only closes it.
	 */
	protected void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.message));
		builder.setPositiveButton(getResources().getString(R.string.Okao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						ThreadisTrue = false;
						for (int i = 0; i < 9; i++) {

							if (mPlayerCore[i].GetPlayerState() == 1) {

								mPlayerCore[i].Stop();
							}
						}
						saveFavoriteRecord();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void saveFavoriteRecord() {
	}

	/**
	 * Paired with the release in onPause, so the lock is held only while this screen is in front.
	 */
	protected void onResume() {
		super.onResume();
		if (null != wakeLock)
			wakeLock.acquire();
	}

	protected void onPause() {
		super.onPause();
		if (null != wakeLock)
			wakeLock.release();
	}

	/**
	 * While the selected tile plays, posts ptzcmd to ptzhandler at once and then every 150 ms on a
	 * daemon timer thread.
	 */
	private void startPtzTimer(final int ptzcmd) {
		if (GetPlayerState(CurrentSelectPlayer) == 1) {
			TimerTask tt = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = ptzcmd;
					Log.w("Test", "!!!!!!!" + message.what);
					ptzhandler.sendMessage(message);
				}
			};
			// If a timer is already running, the new task is not scheduled, so stopPtzTimer must
			// run before another command can start.
			if (time == null) {
				time = new Timer(true);
				time.schedule(tt, 0, 150);
			}

		}
	}

	/**
	 * Cancels the repeating command and clears the timer so the next startPtzTimer creates a new
	 * one.
	 */
	private void stopPtzTimer() {
		if (time != null) {
			time.cancel();

			time = null;

		}
	}

	/**
	 * Shows the PTZ panel with a fade and a scale from 0 to full size about its centre over 400
	 * ms, with overshoot tension 6.
	 */
	public void animationshow() {
		alphaAnimation = new AlphaAnimation(0f, 1.0f);

		scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		OvershootInterpolator inter = new OvershootInterpolator(6);
		scaleAnimation.setInterpolator(inter);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(400);
		mPtzLinear.startAnimation(animationSet);
	}

	/**
	 * Reverse of animationshow: fades and shrinks the PTZ panel to nothing about its centre over
	 * 400 ms, without overshoot.
	 */
	public void animationmiss() {
		alphaAnimation = new AlphaAnimation(1f, 0f);

		scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		animationSet2.addAnimation(alphaAnimation);
		animationSet2.addAnimation(scaleAnimation);
		animationSet2.setDuration(400);
		mPtzLinear.startAnimation(animationSet2);
	}

	/**
	 * Advances the selected tile's strip to the next channel group, wrapping to 0. With 3 groups,
	 * group 1 goes to 2 and group 2 goes to (2 + 1) % 3 = 0.
	 */
	public void change() {
		for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
			// With a single group the index is forced to 0, and (0 + 1) % 1 leaves it at 0.
			if (GroupNum[CurrentSelectPlayer] == 1) {
				mGroupNbr[CurrentSelectPlayer] = 0;
			}
			// The loop only finds the current group; if mGroupNbr is not below GroupNum, no index
			// matches and nothing changes.
			if (i != mGroupNbr[CurrentSelectPlayer]) {
				continue;
			} else {
				mGroupNbr[CurrentSelectPlayer] = ((++mGroupNbr[CurrentSelectPlayer]) % GroupNum[CurrentSelectPlayer]);

				if (mGroupNbr[CurrentSelectPlayer] > GroupNum[CurrentSelectPlayer] - 1) {
					mGroupNbr[CurrentSelectPlayer] = 0;
				}
				for (int j = 0; j < ChannelNumEveryGroup; j++) {
					mCHChanel[j].setText(String
							.valueOf(mGroupNbr[CurrentSelectPlayer]
									* ChannelNumEveryGroup + j + 1));
					mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
					mCHChanel[j].setTextColor(getResources().getColor(
							R.color.white));

					// The playing channel is highlighted only when the shown group contains it:
					// channel 10 lights button 2 in group 1 and nothing in groups 0 or 2.
					if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
							/ ChannelNumEveryGroup) {
						if (j == Player_Chanel[CurrentSelectPlayer]
								% ChannelNumEveryGroup) {
							mCHChanel[j]
									.setBackgroundResource(R.drawable.ch_new1);
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.green));
							mTitle.setText(Player_Title[CurrentSelectPlayer]);
						} else {
							mCHChanel[j].setTextColor(getResources().getColor(
									R.color.white));
						}
					} else {
						mCHChanel[j].setTextColor(getResources().getColor(
								R.color.white));
					}

				}
				break;

			}
		}
	}

	/**
	 * This copies the device in StreamData into the selected tile, rebuilds its channel strip and
	 * starts playback. It does nothing if name, address or max channel is an empty string, or the
	 * port of a device with address 0; the other type's empty port is taken as port 0. A
	 * parse failure is caught and logged, and the tile keeps its earlier state.
	 */
	public void getChannel(int channel) {
		System.out.println(CurrentSelectPlayer + "穿過的值" + CurrentSelectPlayer);

		try {
			// Set before the checks, so polling resumes even when the device data is rejected.
			IsinPlayerView = true;

			if ("".equals(StreamData.SHOWNAME)
					|| "".equals(StreamData.ADDRESS)
					|| ("".equals(StreamData.PORT) && StreamData.DeviceAddress == 0)
					|| "".equals(StreamData.MaxChannel)) {
				return;
			}
			// Reached with an empty port only for the non-zero device type, which then connects
			// with port 0.
			if ("".equals(StreamData.PORT))
				StreamData.PORT = "0";

			Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
			if (mTitle != null)
				mTitle.setText(Player_Title[CurrentSelectPlayer]);

			// Channel count "20" gives 20 / 8 = 2 plus 1 for the remainder, so 3 groups.
			ChannelNum[CurrentSelectPlayer] = Integer
					.parseInt(StreamData.MaxChannel);
			GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer]
					/ ChannelNumEveryGroup;
			if ((ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup) != 0)
				GroupNum[CurrentSelectPlayer] += 1;
			// The strip opens on the group holding this zero-based channel.
			Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
			mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer]
					/ ChannelNumEveryGroup;

			for (int j = 0; j < ChannelNumEveryGroup; j++) {
				mCHChanel[j]
						.setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]
								* ChannelNumEveryGroup + j + 1));
				mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
				mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
				if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
						/ ChannelNumEveryGroup) {
					if (j == Player_Chanel[CurrentSelectPlayer]
							% ChannelNumEveryGroup) {
						mCHChanel[j].setTextColor(getResources().getColor(
								R.color.green));
						mCHChanel[j]
								.setBackgroundResource(R.drawable.ch_new1);
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					} else {
						mCHChanel[j].setTextColor(getResources().getColor(
								R.color.white));
					}
				} else {
					mCHChanel[j].setTextColor(getResources().getColor(
							R.color.white));
				}

			}

			// Parameters are set before Play so the player connects to the new device.
			mPlayerCore[CurrentSelectPlayer].InitParam(
					StreamData.ADDRESS,
					(Integer.parseInt(StreamData.PORT)),
					StreamData.USERID,
					StreamData.PASSWORD,
					(optionInfo.isMainEcode == true ? 0 : 1));

			// Copies the device into the tile's Record so it is saved on exit.
			CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
			CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
			CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
			CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
			CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
			CurrentRecord[CurrentSelectPlayer].deviceAddress = StreamData.DeviceAddress;
			CurrentRecord[CurrentSelectPlayer].CurrentC = String
					.valueOf(Player_Chanel[CurrentSelectPlayer]);
			CurrentRecord[CurrentSelectPlayer].MaxChannel = String
					.valueOf(ChannelNum[CurrentSelectPlayer]);

			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"
					+ StreamData.ADDRESS);

			Log.e("StreamData.DeviceAddress is ",
					"StreamData.DeviceAddress is:" + StreamData.DeviceAddress);
			// Parser type 4 for DeviceAddress 0, otherwise 11, as in onCreate and
			// onActivityResult.
			if (StreamData.DeviceAddress == 0) {
				mPlayerCore[CurrentSelectPlayer]
						.SetStreamParserType(4);
			} else {
				mPlayerCore[CurrentSelectPlayer]
						.SetStreamParserType(11);
			}

			mPlayerCore[CurrentSelectPlayer].Play(
					Player_Chanel[CurrentSelectPlayer],
					mImageView[CurrentSelectPlayer]);
			// Set to -1 on success; DeviceManageGetChannel overwrites it with -2 right after.
			StreamData.getChannel = -1;
			return;

		} catch (Exception e1) {
			// A NumberFormatException from PORT or MaxChannel ends up here; fields already
			// assigned keep their new values.
			e1.printStackTrace();
		}

	}

	/**
	 * This stops recording on the selected tile only and clears its isrecord flag.
	 */
	private void stopRecord() {
		mPlayerCore[CurrentSelectPlayer].SetSnapVideo(false);
		isrecord[CurrentSelectPlayer] = false;
		mRecord.setBackgroundResource(R.drawable.live_record_normal);
		Toast.makeText(Live4Preview.this, getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * This stops recording on every tile whose isrecord flag is set and clears the flags. isClose
	 * is not read.
	 */
	private void stopRecord(boolean isClose) {
		for (int i = 0; i < isrecord.length; i++) {
			if (isrecord[i] == true) {
				System.out.println("MplayerCore{i}isRecord是真"+isrecord[i]+"得到相对应得I"+i);
			    mPlayerCore[i].SetSnapVideo(false);
			    isrecord[i] = false;
			    mRecord.setBackgroundResource(R.drawable.live_record_normal);
		    	Toast.makeText(Live4Preview.this, getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
			}		    
		}
	}
	

	/**
	 * Starts recording only when the selected tile reports state 1 and is not already recording;
	 * otherwise shows a toast.
	 */
	private void startRecord() {
		if (null != mPlayerCore[CurrentSelectPlayer]
				&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1 && !mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo() ) {
			rec[CurrentSelectPlayer].setVisibility(View.VISIBLE);
			// The loop acts only on the index equal to CurrentSelectPlayer, so only the selected
			// tile's flag and player change.
			for (int i = 0; i < Player_Chanel.length; i++) {
				if(i==CurrentSelectPlayer){
					mPlayerCore[i].SetSnapVideo(true);
					System.out.println("录像中！！！！！！！！！！！"+i+"当前的"+CurrentSelectPlayer);
					isrecord[i]=true;
			    	Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT).show();
			    	mRecord.setBackgroundResource(R.drawable.live_record_selected);
			    }			    
			}
		} else {
			// Shown when the tile is not playing or already recording.
			Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Record button: needs an available SD card, then toggles recording on the selected tile.
	 */
	class RecordListener implements OnClickListener {


		@Override
		public void onClick(View v) {
			if (!Utility.isSDCardAvaible()) {
				Toast.makeText(Live4Preview.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
			} else {
			    // The player's own recording flag, not isrecord, decides whether to stop or start.
			    if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
					stopRecord();
					rec[CurrentSelectPlayer].setVisibility(View.GONE);
			    } else {
			    	startRecord();
			     }
			}
		}
	}
	
	
	/***** 八个方向的点击事件 *****/
	class OnDirectionTouch implements OnTouchListener {

		/**
		 * Unlike the ten PTZ buttons, the direction buttons send commands without checking the
		 * player state.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			for (int i = 0; i < directionBtn.length; i++) {
				if (v == directionBtn[i]) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// directionBtn[i] sends PTZ_List_NewEight[i]. direction_id and that list
						// are parallel arrays. Press starts the move at speed 5 and release sends
						// MD_STOP.
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(
								PTZ_List_NewEight[i], 5);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.d("direction", "PTZ_DIRECTION----->"
								+ PTZ_List_NewEight[i]);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// Release sends MD_STOP so the camera stops moving.
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 5);
						Log.d("direction", "PTZ_MD_STOP----->" + 0);

					}
				}
			}

			// Returning false leaves the event unconsumed so the button's normal handling
			// continues.
			return false;
		}
	}

	/***** 返回键的点击事件 *****/
	class OnBackClick implements OnClickListener {

		/**
		 * Does the same as the back key: saves the nine Records, stops polling, recording and all
		 * players, then finishes.
		 */
		public void onClick(View v) {
			// Rebuilt in tile order so onCreate restores Record i to tile i.
			StreamData.myPlaybacksRecList.clear();
			for (int i = 0; i < 9; i++) {
				StreamData.myPlaybacksRecList.add(i, CurrentRecord[i]);
			}
			SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
					StreamData.myPlaybacksRecList);
			
			// Cleared before stopping so no state messages are posted during shutdown.
			ThreadisTrue = false;
			for (int i = 0; i < 9; i++) {

				if (mPlayerCore[i].GetPlayerState() == 1) {
					if (mPlayerCore[i].GetIsSnapVideo()) {
						stopRecord(true);
					}
					mPlayerCore[i].Stop();
				}
			}
			
			// All nine players are stopped again off the main thread.
			Thread Threadplay = new Thread(new Runnable() {
				public synchronized void run() {					
					
					for (int i = 0; i < 9; i++) {
						mPlayerCore[i].Stop();
					}
					
				}
			});

			Threadplay.start();
			
			saveFavoriteRecord();
			finish();

		}

	}
	
	/***** 控制预置点 *****/
	@Override
	public void onClick(View v) {
		// Preset buttons: each requires the selected tile in state 1, otherwise a warning toast.
		switch (v.getId()) {

		case R.id.control_set: // 设置预置点
			// Set preset sends controlPtz[2] with point as the second argument.
			if (mPlayerCore[CurrentSelectPlayer] != null
					&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
				// The 1..100 check passes for every value ControlPoint can set, since those are 1
				// to 16.
				if (point <= 100 && point >= 1) {
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(
							controlPtz[2], point);
				}
			} else {
				Toast.makeText(this, R.string.warningplay, 300).show();
			}
			break;
		case R.id.control_call: // 转到预置点
			if (mPlayerCore[CurrentSelectPlayer] != null
					&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
				if (point <= 100 && point >= 1) {
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(
							controlPtz[1], point);
				}
			} else {
				Toast.makeText(this, R.string.warningplay, 300).show();
			}
			break;
		case R.id.control_delete: // 清除预置点
			if (mPlayerCore[CurrentSelectPlayer] != null
					&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
				if (point <= 100 && point >= 1) {
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(
							controlPtz[3], point);
				}
			} else {
				Toast.makeText(this, R.string.warningplay, 300).show();
			}
			break;
		case R.id.control_circle: // 自动巡航
			if (mPlayerCore[CurrentSelectPlayer] != null
					&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
				// Auto run sends controlPtz[0] at speed 5 and does not use point.
				mPlayerCore[CurrentSelectPlayer].SetPtzEx(
						controlPtz[0], 5);
			} else {
				Toast.makeText(this, R.string.warningplay, 300).show();
			}
			break;

		case R.id.control_pointnumber:
			// The preset popup is inflated once on first use and reused afterwards.
			if (controlPointPop == null) {
				View view = getLayoutInflater()
						.inflate(R.layout.controlpoint_pop, null);
				// Alpha 210 of 255 makes the popup background slightly see-through.
				view.getBackground().setAlpha(210);
				
				// Each of the 16 labels gets its index as a tag and a ControlPoint listener.
				for (int i = 0; i < 16; i++) {
					tViews[i] = (TextView) view.findViewById(tv_id[i]);
					tViews[i].setTag(i);
					tViews[i].setOnClickListener(new ControlPoint());
				}
				// A focusable popup sized to its content.
				controlPointPop = new PopupWindow(view,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true); // true,让popup以外的view都不能被点击
				controlPointPop.setBackgroundDrawable(new PaintDrawable());

				// Shown centred in the window that holds btnback.
				controlPointPop.showAtLocation(btnback, Gravity.CENTER, 0, 0);
			} else
				controlPointPop.showAtLocation(btnback, Gravity.CENTER, 0, 0);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Picks the preset number: the third label (index 2) sets point to 3 and shows "3".
	 */
	class ControlPoint implements OnClickListener {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < tViews.length; i++) {
				if (v == tViews[i]) {
					controlPointPop.dismiss();
					// The popup is dismissed before the number is updated.
					point = i + 1;
					controlPointnumber.setText(String.valueOf(point));
				}
			}
		}
	}
	
	/*** 面板切换的OnPageChangeListener ****/
	class OnPageChange implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Dims every dot and then highlights the one for the selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imgIndicators.length; i++) {
				imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			}
			imgIndicators[position].setImageResource(R.drawable.page_indicator_0);
		}
	}
	
	/**
	 * Logs pager touches and marks any running PTZ command as ended on release.
	 */
	public class OnPagerTouch implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				System.out.println("ViewPager面板Pannel-->DOWN");
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				System.out.println("ViewPager面板Pannel-->UP");
				isStopCloudCommand = true;
			}
			// Returning false lets the pager still handle swipes.
			return false;
		}

	}
	

}
