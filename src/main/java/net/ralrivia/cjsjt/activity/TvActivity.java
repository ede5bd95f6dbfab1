/*
 * Shows the page named by the "path" extra in a full-screen WebView and steers link clicks through
 * shouldOverrideUrlLoading. Home-page links close the activity, and ordinary links load in the
 * same view. Video links open VideoModule, or, when broad_flag is 1, reload the start page and
 * play the stream in place. In-place playback uses a MediaPlayer built by BroadcastTask, with a
 * play/pause image and a volume SeekBar kept in step with the music stream. mediaPlayer, urlinfo
 * and broadcastTask are shared by the back handlers, the task and the phone receiver, which pauses
 * playback while an incoming call rings.
 */
package net.ralrivia.cjsjt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.ralrivia.cjsjt.comm.CheckUrlComment;
import net.ralrivia.cjsjt.service.AdapterServices;

public class TvActivity extends Activity {
	private TextView tv_content;
	private ImageButton back_button;
	private ImageButton web_back;
	/**
	 * Loaded at start and loaded again whenever a video link is intercepted, so the page goes back
	 * to its start after playback is handed off.
	 */
	private String path; // 传来的路径在这里。
	private String name;
	LinearLayout broadcastLayout = null;
	WebView web;
	private ProgressDialog progress; // 加载中
	/**
	 * Set to every intercepted URL before any check, so BroadcastTask reads the stream address
	 * that was just clicked.
	 */
	String urlinfo = "";
	private WebSettings ws = null;
	// 从哪个模块过来的判断
	// 1 广播 0 其余模块
	private int broad_flag = 0;
	/**
	 * Background ms_14 means playing and ms_11 means paused.
	 */
	private ImageView imgvie_play = null;
	MediaPlayer mediaPlayer = null;
	SeekBar seek_sound = null;
	private int volume = 0;
	ProgressDialog dialog = null;
	//是否在播放
	int broadstatus=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_main);
		broadstatus=1;
		RegisterBroadcastReceiver();
		// Must be assigned before the volume reads below.
		audioM = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		broadcastLayout = (LinearLayout) findViewById(R.id.brodcastplayId);
		path = getIntent().getStringExtra("path");
		name = getIntent().getStringExtra("name");
		broad_flag = getIntent().getIntExtra("broad_flag", 0);

		back_button = (ImageButton) findViewById(R.id.tv_back);
		tv_content = (TextView) findViewById(R.id.tv_content);
		imgvie_play = (ImageView) findViewById(R.id.imgvie_play);
		seek_sound = (SeekBar) findViewById(R.id.seek_sound);
		volume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		allVolume = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar's range equals the stream's volume index range, so progress maps one to one,
		// e.g. max 15 and progress 7 sets volume 7.
		seek_sound.setMax(allVolume);
		seek_sound.setProgress(volume);
		seek_sound.setOnSeekBarChangeListener(new soundSeekChange());
		imgvie_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before BroadcastTask has created a player do nothing.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imgvie_play.setBackgroundResource(R.drawable.ms_11);
					} else {
						mediaPlayer.start();
						imgvie_play.setBackgroundResource(R.drawable.ms_14);
					}
				}
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		back_button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back_button.setBackgroundResource(R.drawable.back_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back_button.setBackgroundResource(R.drawable.back);
				}
				// Returning false lets the click listener still run finish.
				return false;
			}
		});

		web_back = (ImageButton) findViewById(R.id.tv_web_back);
		web_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In broadcast mode this never walks history; it stops playback and closes.
				// Otherwise it goes back one page and closes if either URL has the rtsp scheme.
				if (web.canGoBack() && broad_flag != 1) {
					String url = web.getUrl();
					web.goBack();
					if (IsZhibo(web.getUrl()) || IsZhibo(url))
						finish();
				} else {
					if (mediaPlayer != null) {
						mediaPlayer.release();
						// The only code that assigns a player is BroadcastTask, so a non-null
						// mediaPlayer means broadcastTask exists.
						broadcastTask.cancel(true);
					}
					finish();
				}
			}

		});
		web_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					web_back.setBackgroundResource(R.drawable.web_back_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					web_back.setBackgroundResource(R.drawable.web_back);
				}
				return false;
			}
		});

		// The cookie sync manager has to be created before getInstance is used.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		web = (WebView) this.findViewById(R.id.tvweb);
		web.loadUrl(path);
		web.requestFocus();
		ws = web.getSettings();
		// 是否打开缩放
		ws.setBuiltInZoomControls(false);
		// 是否支持javascript
		ws.setJavaScriptEnabled(true);
		// 控制web的垂直滚动条
		web.setVerticalScrollBarEnabled(false); // 不显示滚动条,全屏显示
		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍等，内容加载中...");
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true when the URL is handled here, either by finishing or by loading it
				// into the same view; video links return false after view.loadUrl(path).
				urlinfo = url;
				if (CheckUrlComment.IsCheckHomePage(url)) {
					TvActivity.this.finish();
					return true;
				}
				Log.i("url", url);

				if (TvActivity.this.IsVideoPath(url)) {
					if (TvActivity.this.broad_flag == 1) {
						view.loadUrl(path);
						tv_content.setText(name);
						broadcastLayout.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams param = broadcastLayout
								.getLayoutParams();
						param.width = ViewGroup.LayoutParams.FILL_PARENT;
						// The player strip gets full width and a fixed 100 px height.
						param.height = 100;
						broadcastLayout.setLayoutParams(param);
						// The old player is released first, so only one stream plays at a time.
						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
						dialog = new ProgressDialog(TvActivity.this);
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dialog.setCancelable(false);
						dialog.setMessage("请稍等，内容加载中...");
						// A new task is created on each interception because an AsyncTask can run
						// only once.
						broadcastTask = new BroadcastTask(TvActivity.this);
						broadcastTask.execute();
					} else {
						Intent webIntent = new Intent(TvActivity.this,
								VideoModule.class);
						webIntent.putExtra("url", url);
						startActivity(webIntent);
						view.loadUrl(path);
					}
					return false;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.show();
				System.out.println("我点击的Url是:" + url);
			}

			public void onPageFinished(WebView view, String url) {
				progress.hide();
				web.setVisibility(View.VISIBLE);
			}

		});
		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int pro) {
			}
		});
		// The grid dialog is built once here, and onMenuOpened shows it in place of the system
		// menu.
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(
				menu_name_array, menu_image_array));
		// 监听menu选项
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow menu_name_array order, 0 to 3.
				switch (position) {
				case ITEM_index:
					menuDialog.hide();
					finish();
					break;
				case ITEM_refish:
					menuDialog.hide();
					web.reload();
					break;
				case ITEM_about:
					menuDialog.hide();
					int version = Integer.valueOf(android.os.Build.VERSION.SDK); // 获取API版本
					Intent i = new Intent(TvActivity.this, HelpActivity.class);
					startActivity(i);
					if (version >= android.os.Build.VERSION_CODES.ECLAIR) {
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}
					break;
				case ITEM_exit:
					menuDialog.hide();
					showDialog();
					break;
				}
			}
		});
	}

	AlertDialog menuDialog; // menu菜单Dialog
	GridView menuGrid;
	View menuView;
	private final int ITEM_index = 0;
	private final int ITEM_refish = 1;
	private final int ITEM_about = 2;
	private final int ITEM_exit = 3;
	/**
	 * The order must match the ITEM_ constants and menu_image_array.
	 */
	String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
	int[] menu_image_array = { R.drawable.home_bottom,
			R.drawable.refish_bottom, R.drawable.about_bottom,
			R.drawable.exit_bottom };

	/* 按menu键 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Without at least one item, onMenuOpened is not triggered.
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;// 必须return false，否则不会显示menu选项
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出天翼长江手机台吗?")
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Finishes the main activity through its static reference, then
								// kills the whole process.
								MainActivity.activity.finish();
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}

						})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 判断地址是否为可播放的视频（mp4、3gp、m3u8 或 rtsp）
	 */
	public boolean IsVideoPath(String path) {
		// Takes the text after the last dot, lowercased. Without a dot lastIndexOf gives -1, so
		// the whole string is used. "a.MP4" gives "mp4", while "a.mp4?x=1" gives "mp4?x=1" and
		// does not match.
		String end = path.substring(path.lastIndexOf(".") + 1, path.length())
				.toLowerCase();
		if (end.equals("mp4") || end.equals("3gp") || end.equals("m3u8") || path.startsWith("rtsp")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An inner class, so it can pause and restart the activity's mediaPlayer directly.
	 */
	public class PhoneStatReceiver extends BroadcastReceiver {

		private static final String TAG = "PhoneStatReceiver";

		private boolean incomingFlag = false;

		private String incoming_number = null;

		@Override
		public void onReceive(Context context, Intent intent) {

			// 如果是去电
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				incomingFlag = false;
				String phoneNumber = intent
						.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				Log.i(TAG, "call OUT:" + phoneNumber);
			} else { // 如果是来电
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The call state is read from TelephonyManager rather than from the intent.
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING: { // 来电
					incomingFlag = true; // 标识当前是来电
					// incomingFlag marks that ringing was seen, so later OFFHOOK and IDLE states
					// are treated as the end of an incoming call.
					incoming_number = intent.getStringExtra("incoming_number");
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: {
					if (incomingFlag) {
						Log.i(TAG, "incoming ACCEPT :" + incoming_number);
					}
				}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					// Playback restarts only after an incoming call, and it calls start even if
					// the user had paused before the ring.
					if (incomingFlag) {
						if (mediaPlayer != null) {
							mediaPlayer.start();
						}
						Log.i(TAG, "incoming IDLE");
					}
					break;
				}

			}

		}
	}

	PhoneStatReceiver phoneStatReceiver = null;

	public void RegisterBroadcastReceiver() {
		phoneStatReceiver = new PhoneStatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(phoneStatReceiver, filter);
	}

	// 音量
	AudioManager audioM;
	int nowVolume;
	int allVolume;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a player releases it, cancels the task and finishes; without a player, super
		// handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				broadcastTask.cancel(true);
				this.finish();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Only the first event of a held key changes volume here; repeats fall through to
			// super.
			if (event.getRepeatCount() == 0) {
				// Flags 0 means no system volume UI; the bar is then set to the resulting index.
				audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, 0);
				int currentinfo = audioM
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				seek_sound.setProgress(currentinfo);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (event.getRepeatCount() == 0) {
				audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, 0);
				int nowVolume_up = audioM
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				seek_sound.setProgress(nowVolume_up);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/** SeekBar改变事件 */
	class soundSeekChange implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * Volume is applied only when dragging ends, because onProgressChanged is empty.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 当滑块停止拖动时将值赋给当前声音
			int s = seekBar.getProgress();
			audioM.setStreamVolume(AudioManager.STREAM_MUSIC, s, 0);
			progress();
		}

	}

	/** 设置进度条显示 */
	public void progress() {
		// Reads back the index the system actually set and moves the bar to it.
		nowVolume = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		seek_sound.setProgress(nowVolume);
	}

	class BroadcastTask extends AsyncTask<String, Integer, String> {
		public BroadcastTask(Context context) {
		}

		@Override
		protected String doInBackground(String... params) {
			// MediaPlayer.create prepares synchronously and returns null on failure; preparing a
			// network stream blocks, so it runs off the UI thread.
			mediaPlayer = MediaPlayer.create(TvActivity.this,
					Uri.parse(urlinfo));
			// Always "play", so onPostExecute has to check mediaPlayer for null itself.
			return "play";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		
		}

		@Override
		protected void onPostExecute(String result) {
			if ("play".equals(result)) {
				if (mediaPlayer != null&&broadstatus==1) {
					mediaPlayer.start();
					imgvie_play.setBackgroundResource(R.drawable.ms_14);
					dialog.dismiss();
				} else if(mediaPlayer!=null){
					mediaPlayer.release();
					mediaPlayer=null;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// dialog is created in shouldOverrideUrlLoading just before execute, so it is never
			// null here.
			dialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	BroadcastTask broadcastTask = null;

	@Override
	protected void onRestart() {
		// This local hides the urlinfo field.
		String urlinfo = web.getUrl();
		// On returning while an rtsp URL is shown, the view is hidden and steps back;
		// onPageFinished makes it visible again.
		if (IsZhibo(urlinfo)) {
			web.setVisibility(View.INVISIBLE);
			web.goBack();
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the spinner's window from outliving the activity.
		progress.dismiss();
		super.onDestroy();
	}

	public boolean IsZhibo(String urlpath) {
		return urlpath.substring(0, urlpath.indexOf(":")).equals("rtsp");
	}
}
