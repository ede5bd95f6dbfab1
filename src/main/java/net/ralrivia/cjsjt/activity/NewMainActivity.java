/*
 * Builds a full-screen news browser with a strip of news categories, a WebView for pages, a bottom
 * toolbar of three fixed pages and a menu-key grid dialog. On create, a background task downloads
 * category XML and parses it with a SAX handler that fills the static list
 * TypeNodeXMLContentHandler.typeNodeEntities. On success, the gallery is built from that list and
 * the WebView loads the list page of the category at _clickPosition. Tapping a category moves the
 * highlight and loads that category's list. WebView links are loaded in place, sent to VideoModule
 * when they look like video, or close the activity for the home page.
 */
package net.ralrivia.cjsjt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.ralrivia.cjsjt.comm.CheckUrlComment;
import net.ralrivia.cjsjt.comm.GallaryAdapter;
import net.ralrivia.cjsjt.comm.TypeNodeXMLContentHandler;
import net.ralrivia.cjsjt.service.AdapterServices;

public class NewMainActivity extends Activity {
	private WebSettings ws = null;
	WebView myweb;
	ProgressDialog progress;
	ListView listView;
	GridView menuGrid;
	GridView toolbarGrid;
	View menuView;// 菜单View
	AlertDialog menuDialog;// 菜单Dialog
	GallaryAdapter gallaryAdapter = null;
	/**
	 * One inflated cell per category, in the same order as typeNodeEntities, so one gallery
	 * position indexes both lists; null until initGallaryAdapter runs.
	 */
	List<LinearLayout> _allLinerlayouts;
	Gallery gallery = null;
	/**
	 * Index of the highlighted category. It starts at 3, matching the fixed highlight in
	 * initGallaryAdapter, and it is also the category whose list loads first after parsing.
	 */
	private int _clickPosition = 3;

	/**
	 * Toolbar and menu positions match the order of the name and image arrays below, so reordering
	 * an array means changing these constants too.
	 */
	private final int TOOLBAR_ITEM_INDEX = 0;
	private final int TOOLBAR_ITEM_COLLECT = 1;
	private final int TOOLBAR_ITEM_SEARCH = 2;
	private final int ITEM_INDEX = 0;
	private final int ITEM_REFISH = 1;
	private final int ITEM_ABOUT = 2;
	private final int ITEM_EXIT = 3;
	final String indexPath = "http://tv-portal.example/iphone/news/";
	final String collectPath = "http://tv-portal.example/iphone/news/favlist.aspx";
	final String searchPath = "http://tv-portal.example/iphone/news/search.aspx";
	String[] menu_name_array = { "首页", "刷新", "关于", "退出" };
	int[] menu_image_array = { R.drawable.home_bottom, R.drawable.refish_bottom,
			R.drawable.about_bottom, R.drawable.exit_bottom };
	int[] menu_toolbar_image_array0 = { R.drawable.index, R.drawable.collect, R.drawable.search };
	String[] menu_toolbar_name_array = { "热点新闻", "收藏", "搜索" };

	private String path; // 文件路径
	private Button back_button;
	private Button web_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; here they are also set before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		gallery = (Gallery) findViewById(R.id.gallery1);
		// Parsing runs off the UI thread; its onPostExecute uses gallery and myweb, both assigned
		// later in this same onCreate, which finishes before the task can post back.
		new ParseTask().execute();
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the old highlight before marking the tapped cell, so only one cell is
				// marked at a time; the cell lists exist only after a successful parse has set the
				// adapter.
				LinearLayout _liner = _allLinerlayouts.get(_clickPosition);
				final TextView tv = (TextView) _liner.findViewById(R.id.textView1);
				tv.setBackgroundColor(Color.TRANSPARENT);
				LinearLayout _ck_liner = _allLinerlayouts.get(position);
				final TextView tv1 = (TextView) _ck_liner.findViewById(R.id.textView1);
				tv1.setBackgroundResource(R.drawable.onclcik);
				_clickPosition = position;
				myweb.loadUrl("http://tv-portal.example/iphone/news/list.aspx?tid="
						+ TypeNodeXMLContentHandler.typeNodeEntities.get(position).getTypeId());
			}
		});

		path = this.getIntent().getStringExtra("path");
		back_button = (Button) findViewById(R.id.news_back);
		back_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewMainActivity.this.finish();
			}
		});
		// Returning false lets the click listener still fire after the pressed and released image
		// swap.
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

		web_back = (Button) findViewById(R.id.news_web_back);
		web_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back steps through WebView history first and leaves the activity only when there
				// is no page left to go back to.
				if (myweb.canGoBack()) {
					myweb.goBack();
				} else {
					NewMainActivity.this.finish();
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

		// createInstance must come before getInstance; startSync then keeps the WebView's cookies
		// synced between memory and storage.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		myweb = (WebView) findViewById(R.id.newsweb);
		myweb.requestFocus();
		ws = myweb.getSettings();
		ws.setBuiltInZoomControls(false);// 不显示缩放按钮
		ws.setJavaScriptEnabled(true);
		myweb.setVerticalScrollBarEnabled(false);
		ws.setBuiltInZoomControls(false);
		progress = new ProgressDialog(NewMainActivity.this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍等，内容加载中...");
		myweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is taken over here. Home-page URLs close this screen, video
				// URLs open the player activity, and everything else loads in this same WebView
				// instead of an outside browser.
				if (CheckUrlComment.IsCheckHomePage(url)) {
					finish();
					return true;
				} else {
					Log.i("url", url);
					if (IsVideoPath(url)) {
						Intent webIntent = new Intent(NewMainActivity.this, VideoModule.class);
						webIntent.putExtra("url", url);
						startActivity(webIntent);
						Log.i("url", url);
						return true;
					}
					view.loadUrl(url);
					return true;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The same spinner is shown at each page start and only hidden on finish, so it
				// can be reused; onDestroy is where it is finally dismissed.
				progress.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress.hide();
				myweb.setVisibility(View.VISIBLE);
			}

		});

		myweb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(NewMainActivity.this).create();
		menuDialog.setView(menuView);
		// Pressing the menu key while the grid dialog is open closes it; returning false leaves
		// every other key to normal handling.
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});
		// 功能按钮
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(new AdapterServices(this).getMenuAdapter1(menu_name_array,
				menu_image_array));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// ITEM_INDEX closes this screen instead of loading a page, which returns the user
				// to the activity that started it.
				switch (position) {
				case ITEM_INDEX:
					menuDialog.hide();
					NewMainActivity.this.finish();
					break;
				case ITEM_REFISH:
					menuDialog.hide();
					myweb.reload();
					break;
				case ITEM_ABOUT:
					menuDialog.hide();
					// Build.VERSION.SDK is the API level as a string. It is parsed here so
					// overridePendingTransition is called only from Eclair on, since that method
					// was added in Eclair.
					int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
					startActivity(new Intent(NewMainActivity.this, HelpActivity.class));
					if (currentapiVersion >= Build.VERSION_CODES.ECLAIR) {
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

		// 功能按钮
		toolbarGrid = (GridView) findViewById(R.id.GridView_toolbar);
		toolbarGrid.setBackgroundResource(R.drawable.channelgallery_bg);
		// Three columns match the three toolbar entries, so they fill one row.
		toolbarGrid.setNumColumns(3);
		toolbarGrid.setGravity(Gravity.CENTER);
		toolbarGrid.setVerticalSpacing(5);
		toolbarGrid.setHorizontalSpacing(10);
		toolbarGrid.setAdapter(new AdapterServices(this).getMenuAdapter(menu_toolbar_name_array,
				menu_toolbar_image_array0));
		toolbarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case TOOLBAR_ITEM_INDEX:
					myweb.loadUrl(indexPath);
					Toast.makeText(NewMainActivity.this, "首页", 3).show();
					break;
				case TOOLBAR_ITEM_COLLECT:

					myweb.loadUrl(collectPath);
					Toast.makeText(NewMainActivity.this, "收藏", 3).show();
					break;
				case TOOLBAR_ITEM_SEARCH:

					myweb.loadUrl(searchPath);
					Toast.makeText(NewMainActivity.this, "搜索", 3).show();
					break;
				}
			}
		});
	}

	// 返回确认对话框
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewMainActivity.this);
		builder.setMessage("您确定要退出天翼长江手机台吗?")
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("天翼长江手机台")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Finishes the activity held in MainActivity's static field and then kills
						// the whole process, so no screen in the back stack survives.
						MainActivity.activity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}

				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// A placeholder item is added only so the system will open a menu. onMenuOpened then shows
		// the custom grid dialog and returns false so the system menu itself is not shown.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;
	}

	/**
	 * 根据path判断是否为视频地址
	 * 
	 * @param path
	 */
	public boolean IsVideoPath(String path) {
		// The extension is whatever follows the last dot, compared in lower case; for example
		// "clip.MP4" gives "mp4" and counts as video. With no dot, lastIndexOf gives -1 and the
		// whole string is compared. rtsp addresses match by their scheme whatever they end with.
		int filePosi = path.lastIndexOf(".");
		String fileType = path.substring(filePosi + 1, path.length()).toLowerCase();
		if (fileType.equals("mp4") || fileType.equals("3gp") || fileType.equals("m3u8")
				|| path.startsWith("rtsp")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog, not just hiding it, removes its window before the activity goes
		// away.
		progress.dismiss();
		super.onDestroy();
	}

	/**
	 * 在后台取新闻分类，取到后再填充分类并加载所选分类的列表；取不到时提示网络错误
	 */
	class ParseTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return ParseXml();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the handler has already filled typeNodeEntities. The first list loaded is
			// the one at _clickPosition, the same cell that initGallaryAdapter highlights.
			if (result) {
				initGallaryAdapter();
				myweb.loadUrl("http://tv-portal.example/iphone/news/list.aspx?tid="
						+ TypeNodeXMLContentHandler.typeNodeEntities.get(_clickPosition).getTypeId());
			} else {
				Toast.makeText(NewMainActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 初始化解析，失败时返回false
	 */
	public boolean ParseXml() {
		// Any failure, whether network, HTTP or malformed XML, is caught and reported as false,
		// which onPostExecute turns into a network error toast. The parsed data is not returned
		// from here; it ends up in the handler's static list.
		try {

			// 创建一个URL对象
			URL url = new URL("http://tv-portal.example/iphone/interface/IGetTypeMenu.aspx?tid=1");
			// 创建一个HTTP连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// 使用IO流获取数据
			InputStream input = urlConn.getInputStream();

			// 使用SAX解析器解析
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// With namespace awareness on, the SAX callbacks receive local names and namespace
			// URIs for each element.
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser();

			TypeNodeXMLContentHandler handler = new TypeNodeXMLContentHandler();
			saxParser.parse(input, handler);
			input.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void initGallaryAdapter() {
		// One cell is built per category, in list order, each showing that entity's content text.
		_allLinerlayouts = new ArrayList<LinearLayout>(TypeNodeXMLContentHandler.typeNodeEntities.size());
		for (int i = 0; i < TypeNodeXMLContentHandler.typeNodeEntities.size(); i++) {
			LinearLayout _liner = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.data,
					null);
			final TextView tv = (TextView) _liner.findViewById(R.id.textView1);
			tv.setText(TypeNodeXMLContentHandler.typeNodeEntities.get(i).getContent());
			// Index 3 is marked to match the initial _clickPosition; the gallery click handler
			// moves this mark afterwards.
			if (i == 3) {
				tv.setBackgroundResource(R.drawable.onclcik);
			}

			_allLinerlayouts.add(_liner);

		}

		gallaryAdapter = new GallaryAdapter(_allLinerlayouts);
		gallery.setAdapter(gallaryAdapter);
		// Scrolls the gallery so the highlighted category is the selected item when the strip
		// first appears.
		gallery.setSelection(_clickPosition);
	}
}
