/*
 * A full-screen activity that hosts a web portal in a WebView and passes media links to a native
 * player. onCreate wires two back buttons, the WebView with its loading spinner, a grid dialog
 * that stands in for the options menu, and a five-entry toolbar that loads fixed portal pages.
 * Links followed in the page go through the WebViewClient: a home-page URL finishes the activity,
 * a media URL (judged by IsVideoPath) opens VideoModule, and any other URL loads in place. After
 * the player returns, onRestart hides the WebView and steps back, and onPageFinished shows it
 * again.
 */
package net.ralrivia.cjsjt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import net.ralrivia.cjsjt.comm.CheckUrlComment;
import net.ralrivia.cjsjt.service.AdapterServices;

public class VideoMainActivity extends Activity{
	/**
	 * Settings object of myweb, fetched once in onCreate to set zoom and JavaScript.
	 */
	private WebSettings ws = null;
	WebView myweb;
	ListView listView;

	AlertDialog menuDialog;// menu菜单Dialog
	GridView menuGrid;
	View menuView;
	GridView toolbarGrid;
	ProgressDialog progress;

	/**
	 * Holds the latest non-home URL seen in shouldOverrideUrlLoading, whether or not it was a
	 * video.
	 */
	String lasturl="";
	
	/**
	 * Grid positions of the toolbar; they must stay in the same order as menu_toolbar_name_array
	 * and menu_toolbar_image_array0, since the click switch keys on position.
	 */
	private final int TOOLBAR_ITEM_TUI = 0;
	private final int TOOLBAR_ITEM_ZHI = 1;
	private final int TOOLBAR_ITEM_DIAN = 2;
	private final int TOOLBAR_ITEM_ZHUAN = 3;
	private final int TOOLBAR_ITEM_MORE = 4;

	/**
	 * Grid positions of the menu dialog, in the same order as menu_name_array and
	 * menu_image_array.
	 */
	private final int ITEM_INDEX = 0;
	private final int ITEM_REFISH = 1;
	private final int ITEM_ABOUT = 2;
	private final int ITEM_EXIT = 3;
	// 跳转链接
	final String tuiPath = "http://portal.example/newdefault.aspx";
	final String zhiPath = "http://portal.example/LiveList.aspx";
	final String dianPath = "http://portal.example/iphone/video/VodType.aspx";
	final String zhuanPath = "http://portal.example/Subject.aspx";
	final String morePath = "http://portal.example/morelist.aspx";
	
	String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
	int[] menu_image_array = { R.drawable.home_bottom, R.drawable.refish_bottom,
			R.drawable.about_bottom, R.drawable.exit_bottom };//文件夹下面要放这么几个图
	private Button back_button;
	private Button web_back;// 网页返回
	int[] menu_toolbar_image_array0 = { R.drawable.tool_tui,
			R.drawable.tool_zhi, R.drawable.tool_dian, R.drawable.tool_zhuan,
			R.drawable.tool_more };// 文件夹下面要放这么几个图
	String[] menu_toolbar_name_array = { "首页", "直播", "点播", "专题", "更多" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so these two calls stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_main);
		back_button = (Button) findViewById(R.id.video_back);
		back_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Swaps the pressed and normal images on touch and returns false so the event still
		// reaches the click listener above.
		back_button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back_button.setBackgroundResource(R.drawable.back_1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back_button.setBackgroundResource(R.drawable.back);
				}
				return false;
			}
		});
		web_back = (Button) findViewById(R.id.web_back);
		// Steps back through the WebView history first, and leaves the activity only when there is
		// no page to return to.
		web_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myweb.canGoBack()) {
					myweb.goBack();
				} else {
					finish();
				}
			}
		});
		web_back.setOnTouchListener(new OnTouchListener() {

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
		// createInstance has to run before getInstance, or there is no sync manager to start.
		CookieSyncManager.createInstance(this);// 同步Cookie
		CookieSyncManager.getInstance().startSync();
		myweb = (WebView) findViewById(R.id.web);
		myweb.requestFocus();
		ws = myweb.getSettings();
		ws.setBuiltInZoomControls(false);// 不支持缩放
		ws.setJavaScriptEnabled(true);// 支持js脚本
		myweb.setVerticalScrollBarEnabled(false);// 滚动条是否显示
		progress=new ProgressDialog(VideoMainActivity.this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍等，内容加载中...");
		/**
		 * 拦截网页跳转，视频地址交给播放页面
		 */
		myweb.setWebViewClient(new WebViewClient() {
			// Returning true keeps navigation in this WebView instead of handing it to a browser.
			// For video links it starts VideoModule and returns false, so the WebView also
			// navigates to the video URL. onRestart later steps back off that page by the same rule.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag=false;
				// A home-page URL closes this activity instead of loading, and true stops the
				// WebView from navigating there.
				if(CheckUrlComment.IsCheckHomePage(url)){
					finish();
					flag=true;
				}else{
					flag=true;
					lasturl=url;
					if(IsVideoPath(url)){
						flag=false;
						Intent intent=new Intent(VideoMainActivity.this,VideoModule.class);
						intent.putExtra("url", url);
						startActivity(intent);
					}else{
						// Loads the URL by hand and returns true, so the same URL is not loaded a
						// second time by the WebView itself.
						flag=true;
						view.loadUrl(url);
					}
				}
				return flag;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				//加载网页Loading
				progress.show();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				//加载完成关闭loading
				progress.hide();
				// Undoes the INVISIBLE set in onRestart once the page reached by goBack has
				// loaded.
				myweb.setVisibility(View.VISIBLE);
			}
		});
		/**
		 * 监听加载网页进度
		 */
		myweb.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		myweb.loadUrl(tuiPath);
		// 创建menu菜单
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		// Pressing Menu while the dialog is open closes it; returning false lets the key go on to
		// default handling.
		menuDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(
				menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,// The AdapterView
														// where the
														// click happened
					View view,// The view within the AdapterView that was
								// clicked
					int position,// The position of the view in the adapter
					long id// The row id of the item that was clicked
			) {
				switch (position) {
				// "首页" in the menu finishes this activity rather than loading tuiPath, which the
				// toolbar's first entry does.
				case ITEM_INDEX:
					menuDialog.hide();
					finish();
					break;
				case ITEM_REFISH:
					menuDialog.hide();
					myweb.reload();
					break;
				case ITEM_ABOUT:
					menuDialog.hide();
					// 版本1.6以后有效果
					int Version = android.os.Build.VERSION.SDK_INT;
					Intent mIntent = new Intent(VideoMainActivity.this,HelpActivity.class);
					startActivity(mIntent);
					// overridePendingTransition is only called on API level 5 or higher, right
					// after startActivity so the zoom animation applies to that transition.
					if (Version >= android.os.Build.VERSION_CODES.ECLAIR) {
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}
					break;
				case ITEM_EXIT:
					menuDialog.hide();
					showDialog();
					break;
				}
			}
		});

		// 工具栏需要设置
		toolbarGrid = (GridView) findViewById(R.id.GridView_toolbar);
		toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
		// Five columns put all five toolbar entries in a single row.
		toolbarGrid.setNumColumns(5);
		toolbarGrid.setGravity(Gravity.CENTER);
		toolbarGrid.setVerticalSpacing(5);
		toolbarGrid.setHorizontalSpacing(10);
		toolbarGrid.setAdapter(new AdapterServices(this).getMenuAdapter(
				menu_toolbar_name_array, menu_toolbar_image_array0));
		toolbarGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case TOOLBAR_ITEM_TUI:
					myweb.loadUrl(tuiPath);
					Toast.makeText(VideoMainActivity.this, "首页", 3)
							.show();
					break;
				case TOOLBAR_ITEM_ZHI:
					myweb.loadUrl(zhiPath);
					Toast.makeText(VideoMainActivity.this, "直播", 3)
							.show();
					break;
				case TOOLBAR_ITEM_DIAN:
					myweb.loadUrl(dianPath);
					Toast.makeText(VideoMainActivity.this, "点播", 3)
							.show();
					break;
				case TOOLBAR_ITEM_ZHUAN:
					myweb.loadUrl(zhuanPath);
					Toast.makeText(VideoMainActivity.this, "专题", 3)
							.show();
					break;
				case TOOLBAR_ITEM_MORE:
					myweb.loadUrl(morePath);
					Toast.makeText(VideoMainActivity.this, "更多", 3)
							.show();
					break;
				}
			}
		});
	}
	
	@Override
    protected void onRestart() {
		// After the player returns, a page left on a media URL (IsVideoPath's rule) is hidden and
		// stepped back from. onPageFinished makes the view visible again.
		String urlinfo=myweb.getUrl();
		// getUrl gives the page the WebView ended on; if that is a media URL, the view is hidden
		// so the media page is not seen while goBack runs.
		if(IsVideoPath(urlinfo)){
			myweb.setVisibility(View.INVISIBLE);
			myweb.goBack();
		}
        super.onRestart();
    }
	
	public boolean IsZhibo(String urlpath){
		String headerString = urlpath.substring(0,urlpath.indexOf(":"));
		if(headerString.equals("rtsp")){
			return true;
		}else{
			return false;
		}
	}
	   
    /**
     * Compares the text after the last dot to "mp4", case-sensitively: "a.mp4" is true and "a.MP4"
     * is false. With no dot, lastIndexOf gives -1, so the whole string is compared.
     */
    public boolean IsMP4(String urlisPath){
        String filename = urlisPath.substring(urlisPath.lastIndexOf(".")+1, urlisPath.length());
        return "mp4".equals(filename);
    }
	/**
	 * 系统点击提示
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出天翼长江手机台吗?")
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Finishes the activity held in MainActivity's static field, then
								// kills this process, which ends every activity of the app at
								// once.
								MainActivity.activity.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// onCreate always builds menuDialog, so the null branch only matters if that has not run;
		// it builds and shows a dialog from menuView.
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;// 必须返回false，否则系统menu不会弹出
	}
	/**
	 * 截取URL的后缀名，以避免视频播放时弹出浏览器窗体
	 * 
	 * @param path
	 * @return boolean
	 */
	public boolean IsVideoPath(String path) {
		String filename = path.substring(path.lastIndexOf(".") + 1, path
				.length()).toLowerCase();
		if (filename.equals("mp4") || filename.equals("3gp")
				|| filename.equals("m3u8")|| path.startsWith("rtsp")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	} 

	@Override
	protected void onDestroy() {
		// Dismisses the loading spinner before the activity goes away, since the dialog's window
		// belongs to this activity.
		progress.dismiss();
		super.onDestroy();
	}
}
