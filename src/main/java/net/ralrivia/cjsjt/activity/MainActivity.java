/*
 * Builds the home screen. It first picks a layout by exact screen size, then fetches an
 * advertisement XML and three images in the background before wiring up the views. The view setup
 * creates a three-page ad carousel (mFlipper) and a two-page grid carousel (mFlipper_1), which
 * share one GestureDetector; the flag field records which one was last touched. A slide-in bottom
 * menu offers help, update check, about and exit. The update check reads a remote version number
 * and compares it with the installed versionCode, and can start DownloadTask, which saves the
 * package, checks that it carries this app's signing certificate and only then hands it to the
 * system installer.
 */
package net.ralrivia.cjsjt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.ralrivia.cjsjt.comm.DataResources;
import net.ralrivia.cjsjt.comm.MyAdapter;
import net.ralrivia.cjsjt.comm.ParseVerXML;
import net.ralrivia.cjsjt.comm.ParseXML;
import net.ralrivia.cjsjt.comm.XMLContentHandler;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.InputSource;

/**
 * The activity serves as its own gesture, touch and click listener, so onTouch, onFling,
 * onSingleTapUp and onClick all read and write the same fields below.
 */
public class MainActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnTouchListener,View.OnClickListener {
	// 要注意手势拖动的幅度，通过速度确定幅度大小，否则很容易出错
	private static final int FLING_MIN_DISTANCE = 100;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 200;// 移动最小速度
	private ViewFlipper mFlipper,mFlipper_1;// 用于包装多个view的对象，可实现多view间切换
	/**
	 * mCurrentLayoutState is used only by switchLayoutStateTo. flag is 0 when the last touch was
	 * on mFlipper and 1 for every other view given this listener; onTouch sets it before each
	 * event reaches the detector.
	 */
	private int mCurrentLayoutState,flag=0;
	GestureDetector mGestureDetector;// 手势监听器
	ImageView ivsecondimage,ivthreeimage,ivfirstimage,ivgridviewimage_1,ivgridviewimage_2,
	ivlayout_head_one,ivlayout_head_two,ivlayout_head_three;
	/**
	 * Both indexes are 1-based. topcurrentindex runs 1..3 and matches ad entry topcurrentindex-1
	 * and its dot; bottomcurrentindex runs 1..2. onFling wraps both at the ends.
	 */
	private int topcurrentindex=1;
	private int bottomcurrentindex=1;
	/**
	 * Only 0 is ever assigned here, and the value is passed to TvActivity as the "broad_flag"
	 * extra.
	 */
	int broad_flag=0;
	LinearLayout layout_head_1,layout_head_2,layout_head_3,llshowresult,llfullbottem;
	RelativeLayout rltop,rlabout,rlwhat;
	ImageButton ivaddimage,ibwhat;
	TextView tvggtitle;
	/**
	 * True means the bottom menu is collapsed, so the next AboutBottom call expands it; false
	 * means it is open.
	 */
	boolean Isshow=true;
	Animation show,hide;
	/**
	 * 首页的两个网格控件
	 */
	public GridView gvhomeGrid_2,gvhomeGrid;
	/**
	 * 底部菜单的网格控件
	 */
	GridView mygridview;
	/**
	 * A non-empty display marks an update check the user started, which turns on the spinner and
	 * the result messages in UpdateAsynTask. latestVersion is written by that task's background
	 * step and read in its onPostExecute.
	 */
	String display="",latestVersion="";
	AlertDialog alertDialog;
	CheckBox chnowarning;

	/**
	 * Parallel to contents: the entry at index i supplies the icon for menu position i, and
	 * BottomItemClickGridView dispatches on that same position.
	 */
	int [] picinfo = {R.drawable.setting,R.drawable.refish_bottom,R.drawable.about_bottom,R.drawable.exit_bottom };
	String [] contents = {"帮助", "检查更新", "关于", "退出" };
	
	/**
	 * Key "warn" set to 1 stops the automatic update check in onCreate; the checkbox in the update
	 * dialog writes it.
	 */
	SharedPreferences preferences;//保存是否选中不再提示状态
	SharedPreferences preferencesUpdateVersion;//保存当前版本信息
	ProgressDialog dialog,progressUpdata;
	
	int warningstatus=0;
	int jcbl=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, because the view ids come
		// from whichever layout initScreenData chose.
		setContentView(initScreenData());
		activity=this;
		preferences=getSharedPreferences("nowaring", MODE_PRIVATE);
		preferencesUpdateVersion=getSharedPreferences("thiscurrentVersion", MODE_PRIVATE);
		
		// progressUpdata is shown only for user-started checks. dialog shows download progress as
		// a percentage, hence max 100.
		progressUpdata=new ProgressDialog(this);
		progressUpdata.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressUpdata.setMessage("正在检查请稍候...");

		dialog = new ProgressDialog(this);
        dialog.setTitle("天翼·长江手机台");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setMessage("请稍等...正在下载最新版本!");
        // createInstance must run before any getInstance call, including the ones in onResume and
        // onPause.
        CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// The views used by InitData are not looked up here. They are found later, when the task's
		// onPostExecute runs on the main thread after the network work finishes.
		new InitDataTask().execute();
		


		/**
		 * 加载底部菜单显示和隐藏的动画
		 */
		show = AnimationUtils.loadAnimation(this, R.anim.translate);
		hide = AnimationUtils.loadAnimation(this, R.anim.translate_back);
		ibwhat=(ImageButton) findViewById(R.id.ibwhat);
		llshowresult=(LinearLayout) findViewById(R.id.llshowresult);
		llfullbottem=(LinearLayout) findViewById(R.id.llfullbottem);
		rlwhat=(RelativeLayout) findViewById(R.id.rlwhat);
		ibwhat.setOnClickListener(this);
		rlwhat.setOnClickListener(this);
		mygridview = (GridView) findViewById(R.id.mygridview);
		/**
		 * 把适配器MyAdapter绑定到底部菜单网格控件上
		 */
		mygridview.setAdapter(GetMyAdapter());
		mygridview.setOnItemClickListener(new BottomItemClickGridView());
		// The automatic check runs only while "warn" is still 0, its default; display is still
		// empty then, so the check stays silent unless a newer version is found.
		warningstatus=preferences.getInt("warn", 0);
		if(warningstatus==0){
			new UpdateAsynTask().execute();	
		}
	}

	
	/**
	 * 创建底部菜单的适配器MyAdapter对象并实例化，
	 * 数据源的键名"img"、"text"依次对应布局中的图片和文字控件
	 * 
	 * @return 适配器实例化对象
	 */
	public MyAdapter GetMyAdapter() 
	{
		// Builds one map per menu entry, keyed "img" and "text", and binds them to the icon and
		// label views of gv_item.
		List<Map<String,Object>>lists =new ArrayList<Map<String,Object>>();
		for(int i =0;i< picinfo.length;i++)
		{
			HashMap<String,Object> map =new HashMap<String,Object>();
			map.put("img",picinfo[i]);
			map.put("text",contents[i]);
			lists.add(map);
		}
		MyAdapter adapter = new MyAdapter(this, lists,R.layout.gv_item,new String [] {"img","text"},new int[]{R.id.myimg,R.id.tvcontent} );
		return adapter;
	}
	/**
	 * Requires at least three entries in XMLContentHandler.adNodeEntities and a filled adbitmaps
	 * array, so it is called only from InitDataTask.onPostExecute after a successful load. It
	 * finds the carousel views, sets the ad backgrounds and first title, and attaches the touch
	 * and item listeners.
	 */
	public void InitData(){
		onetitle=XMLContentHandler.adNodeEntities.get(0).getTitle();
		twotitle=XMLContentHandler.adNodeEntities.get(1).getTitle();
		threetitle=XMLContentHandler.adNodeEntities.get(2).getTitle();
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);
		mFlipper_1 = (ViewFlipper) findViewById(R.id.flipper_1);
		gvhomeGrid=(GridView) findViewById(R.id.gvhomeGrid);
		tvggtitle=(TextView) findViewById(R.id.tvggtitle);
		tvggtitle.setText(onetitle);
		gvhomeGrid_2=(GridView) findViewById(R.id.gvhomeGrid_2);
		layout_head_1=(LinearLayout) findViewById(R.id.firstlayout);
		layout_head_2=(LinearLayout) findViewById(R.id.secondlayout);
		layout_head_3=(LinearLayout) findViewById(R.id.thirdlayout);
		ivaddimage=(ImageButton) findViewById(R.id.ivaddimage);
		ivfirstimage=(ImageView) findViewById(R.id.ivfirstimage);
		ivsecondimage=(ImageView) findViewById(R.id.ivsecondimage);
		ivthreeimage=(ImageView) findViewById(R.id.ivthreeimage);
		ivgridviewimage_1=(ImageView) findViewById(R.id.ivgridviewimage_1);
		ivgridviewimage_2=(ImageView) findViewById(R.id.ivgridviewimage_2);
		ivlayout_head_one=(ImageView) findViewById(R.id.ivlayout_head_one);
		ivlayout_head_two=(ImageView) findViewById(R.id.ivlayout_head_two);
		ivlayout_head_three=(ImageView) findViewById(R.id.ivlayout_head_three);
		rltop=(RelativeLayout) findViewById(R.id.rltop);
		rlabout=(RelativeLayout) findViewById(R.id.rlabout);
		ivaddimage.setOnClickListener(this);

		// The order of adbitmaps matches ad entries 0..2 and pages one to three of the top
		// carousel.
		Drawable drawable_1=new BitmapDrawable(adbitmaps[0]);
		Drawable drawable_2=new BitmapDrawable(adbitmaps[1]);
		Drawable drawable_3=new BitmapDrawable(adbitmaps[2]);
		
		ivlayout_head_one.setBackgroundDrawable(drawable_1);
		ivlayout_head_two.setBackgroundDrawable(drawable_2);
		ivlayout_head_three.setBackgroundDrawable(drawable_3);
		// The activity is the detector's listener; onTouch feeds it events from all four views
		// registered below.
		mGestureDetector = new GestureDetector(this);
		// Touches on gvhomeGrid, gvhomeGrid_2 and mFlipper_1 all set flag to 1, so a fling over
		// either grid pages mFlipper_1.
		mFlipper.setOnTouchListener(this);
		gvhomeGrid.setOnTouchListener(this);
		gvhomeGrid_2.setOnTouchListener(this);
		mFlipper_1.setOnTouchListener(this);
		mCurrentLayoutState = 0;
		// onDown returns false, so onTouch returns false for ACTION_DOWN. A long-clickable view
		// then consumes the down event itself and keeps receiving the move and up events the
		// detector needs to see a fling.
		mFlipper.setLongClickable(true);
		mFlipper_1.setLongClickable(true);
		// The argument selects the data set: 1 picks the first image and string arrays, and any
		// other value picks the second.
		gvhomeGrid_2.setAdapter(GetMyAdapter(2));
		gvhomeGrid.setAdapter(GetMyAdapter(1));
		gvhomeGrid.setOnItemClickListener(new GridViewOneItemOnclickEvent());
		gvhomeGrid_2.setOnItemClickListener(new GridViewOneItemOnclickEventTwo());
	}
	Bitmap[] adbitmaps=new Bitmap[3];
	/**
	 * 在后台取首页广告XML和三张广告图片，取到后再初始化首页；取不到时提示网络错误
	 */
	class InitDataTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			// If the XML cannot be fetched or parsed, no images are requested and the user sees
			// the network error toast.
			if(!ParseXml()){
				return false;
			}
			for(int i=0;i<adbitmaps.length;i++){
				// The three images are fetched one after another. An entry stays null if its image
				// could not be fetched or decoded.
				adbitmaps[i]=GetImageResultInfo(XMLContentHandler.adNodeEntities.get(i).getImgurl());
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				InitData();
			}else{
				Toast.makeText(MainActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 切换view时，根据当前view的索引，确定切换方向
	 */
	public void switchLayoutStateTo(int switchTo) {
		// Steps one view at a time and chooses the animation pair for each step. For example,
		// going from 0 to 2 calls showNext twice with right-to-left slides, and going from 2 to 0
		// calls showPrevious twice.
		while (mCurrentLayoutState != switchTo) {
			if (mCurrentLayoutState > switchTo) {
				mCurrentLayoutState--;
				mFlipper.setInAnimation(inFromLeftAnimation());
				mFlipper.setOutAnimation(outToRightAnimation());
				mFlipper.showPrevious();
			} else {
				mCurrentLayoutState++;
				mFlipper.setInAnimation(inFromRightAnimation());
				mFlipper.setOutAnimation(outToLeftAnimation());
				mFlipper.showNext();
			}
		}
	}
	/**
	 * 定义从右侧进入的动画效果
	 */
	protected Animation inFromRightAnimation() {
		// Starts one parent width to the right (+1.0) and ends at 0, so the view slides in from
		// the right edge over 500 ms, speeding up as it goes.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}
	/**
	 * 定义从左侧退出的动画效果
	 */
	protected Animation outToLeftAnimation() {
		// Moves from 0 to one parent width to the left (-1.0) over 500 ms; it pairs with
		// inFromRightAnimation for forward paging.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
	/**
	 * 定义从左侧进入的动画效果
	 */
	protected Animation inFromLeftAnimation() {
		// Mirror of inFromRightAnimation: it starts one parent width to the left (-1.0) and is
		// used with outToRightAnimation for backward paging.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}
	/**
	 * 定义从右侧退出时的动画效果
	 */
	protected Animation outToRightAnimation() {
		// Moves from 0 to one parent width to the right over 500 ms, accelerating.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here also makes onTouch return false for ACTION_DOWN; the long-clickable
		// setting in InitData makes up for that.
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A left fling needs start x minus end x above 100 and speed above 200. For example, a
		// swipe from x=400 to x=250 at 800 px/s is a left fling. On the top carousel the index
		// then goes 3 to 4 and wraps to 1; on the bottom carousel 2 wraps to 1.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			if(flag==0){
				topcurrentindex++;
				if(topcurrentindex==4){
					topcurrentindex=1;
				}
				mFlipper.setInAnimation(inFromRightAnimation());
				mFlipper.setOutAnimation(outToLeftAnimation());
				mFlipper.showNext();
				UpdataImageView(topcurrentindex);
			}
			else{
				bottomcurrentindex++;
				if(bottomcurrentindex==3){
					bottomcurrentindex=1;
				}
				mFlipper_1.setInAnimation(inFromRightAnimation());
				mFlipper_1.setOutAnimation(outToLeftAnimation());
				mFlipper_1.showNext();
				UpdataImageViewBottom(bottomcurrentindex);
			}	
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling right
			if(flag==0){
				topcurrentindex--;
				if(topcurrentindex==0){
					topcurrentindex=3;
				}
				mFlipper.setInAnimation(inFromLeftAnimation());
				mFlipper.setOutAnimation(outToRightAnimation());
				mFlipper.showPrevious();
				UpdataImageView(topcurrentindex);
			}
			else{
				bottomcurrentindex--;
				if(bottomcurrentindex==0){
					bottomcurrentindex=2;
				}
				mFlipper_1.setInAnimation(inFromLeftAnimation());
				mFlipper_1.setOutAnimation(outToRightAnimation());
				mFlipper_1.showPrevious();
				UpdataImageViewBottom(bottomcurrentindex);
			}
		}
		// Always false, so a fling is never reported as consumed even after it has changed pages.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Taps act only on the top carousel. They open the ad link for the current page, entry
		// topcurrentindex-1.
		if(flag==0){
			String Adurl = XMLContentHandler.adNodeEntities.get(topcurrentindex-1).getAdurl();
			// The extension is the text after the last dot, so "a/b.mp4" gives "mp4" and opens
			// VideoModule. A URL with no dot gives lastIndexOf -1 and returns the whole string,
			// which then goes to TvActivity.
			String last = Adurl.substring(Adurl.lastIndexOf(".")+1, Adurl.length());
			if("mp4".equals(last)){
				Intent webIntent =new Intent(this,VideoModule.class);
				webIntent.putExtra("url", Adurl);
				startActivity(webIntent);
			}else{
				Intent intent = new Intent(this,TvActivity.class);
				intent.putExtra("path", Adurl);
				intent.putExtra("name", "");
				startActivity(intent);
			}
		}
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The flag is set on every event, so the fling handlers page whichever flipper received
		// the gesture.
		flag=v.getId()==R.id.flipper?0:1;
		return mGestureDetector.onTouchEvent(event);
	}
	public MyAdapter GetMyAdapter(int _gv_flag)
	{
		String[] from = {"image","resources"};
		int[] to = {R.id.gridview_item_ImageView, R.id.tvshowresous };
		ArrayList<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		// The number of items comes from the string array, so the chosen image array must have at
		// least as many entries as that array.
		int imagetemp[] = _gv_flag==1?DataResources.gv_image_1:DataResources.gv_image_2;
		String GridValues[] = _gv_flag==1?this.getResources().getStringArray(R.array.gridviewvalues_1):this.getResources().getStringArray(R.array.gridviewvalues_2);
		for(int i=0;i<GridValues.length;i++){		 
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imagetemp[i]);
			map.put("resources", GridValues[i]);
			lists.add(map);
		}
		MyAdapter adapter = new MyAdapter(this, lists,R.layout.gridview_item_layout,from,to);
		return adapter;
	}
	/**
	 * 从服务器获取首页广告XML并解析，失败时返回false
	 */
	public boolean ParseXml(){
		try { 
			//通过HTTP请求得到服务器端返回的输入流 
			URL url=new URL("http://mobiletv.example/iphone/interface/IGetDefaultXml.aspx"); 
			HttpURLConnection connUrlConnection = (HttpURLConnection)url.openConnection();
			InputStream inStream = connUrlConnection.getInputStream();

			SAXParserFactory spf = SAXParserFactory.newInstance(); 
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser(); 
			XMLContentHandler handler=new XMLContentHandler(); 
			saxParser.parse(inStream, handler); 
			inStream.close(); 
			return true;
		} catch (Exception e) { 
			e.printStackTrace(); 
			return false;
		} 
	}
	/**
	 * 根据链接地址来获取URL里面的网络图片
	 */
	public Bitmap GetImageResultInfo(String imageurl){
		URL picUrl = null;
		try {
			picUrl = new URL(imageurl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Bitmap pngBM=null;
		try {
			InputStream picStream = picUrl.openStream();
			pngBM = BitmapFactory.decodeStream(picStream);
			picStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pngBM;
	}
	/**
	 * Titles of ad entries 0..2, filled in InitData and shown by UpdataImageView as the carousel
	 * moves.
	 */
	String onetitle,twotitle,threetitle;
	/**
	 * Dispatches on the view id. Both the button and the row of the bottom bar toggle the menu
	 * through AboutBottom.
	 */
	public void onClick(View v) {	
		if(v.getId()==R.id.ivaddimage){
			Intent intent =new Intent();
			intent.setClass(this, TvActivity.class);
			intent.putExtra("path", "file:///android_asset/about.html");
			startActivity(intent);
		}
		else if(v.getId()==R.id.rlabout){
			Toast.makeText(this, "您点击了布局", 3).show();
		}
		else if(v.getId()==R.id.ibwhat||v.getId()==R.id.rlwhat){
			AboutBottom();
		}
	}
	/**
	 * Opens the menu by sizing llshowresult to wrap its content at full width and playing the show
	 * animation. It closes the menu by shrinking llshowresult to 0x0 and playing the hide
	 * animation. The two branches between them cover every state, and each flips Isshow.
	 */
	public void AboutBottom(){
		if(Isshow){
			ViewGroup.LayoutParams temp = llshowresult.getLayoutParams();
			temp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			temp.width = LinearLayout.LayoutParams.FILL_PARENT;
			llshowresult.setLayoutParams(temp);
			llfullbottem.startAnimation(show);	
			Isshow=false;
		}else if(!Isshow){
			ViewGroup.LayoutParams temp = llshowresult.getLayoutParams();
			temp.height = 0;
			temp.width = 0;
			llshowresult.setLayoutParams(temp);
			llfullbottem.startAnimation(hide);	
			Isshow=true;
		}

	}
	/**
	 * Highlights dot 1, 2 or 3 with initdot3, dims the others and shows the matching title. Any
	 * other index leaves everything unchanged.
	 */
	public void UpdataImageView(int index){
		switch(index){
		case 1:
			ivfirstimage.setImageResource(R.drawable.initdot3);
			ivsecondimage.setImageResource(R.drawable.initdot1);
			ivthreeimage.setImageResource(R.drawable.initdot1);
			tvggtitle.setText(onetitle);
			break;
		case 2:	
			ivfirstimage.setImageResource(R.drawable.initdot1);
			ivsecondimage.setImageResource(R.drawable.initdot3);
			ivthreeimage.setImageResource(R.drawable.initdot1);
			tvggtitle.setText(twotitle);
			break;
		case 3:
			ivfirstimage.setImageResource(R.drawable.initdot1);
			ivsecondimage.setImageResource(R.drawable.initdot1);
			ivthreeimage.setImageResource(R.drawable.initdot3);
			tvggtitle.setText(threetitle);
			break;
		}	
	}
	/**
	 * Same idea for the two-page bottom carousel; only indexes 1 and 2 change anything.
	 */
	public void UpdataImageViewBottom(int index){
		switch(index){
		case 1:
			ivgridviewimage_1.setImageResource(R.drawable.initdot3);
			ivgridviewimage_2.setImageResource(R.drawable.initdot1);
			break;
		case 2:
			ivgridviewimage_1.setImageResource(R.drawable.initdot1);
			ivgridviewimage_2.setImageResource(R.drawable.initdot3);
			break;
		}	
	}
	/**
	 * Matches width and height exactly as the display reports them. For example, 480x800 selects
	 * main_480_800, while 720x1280, or a landscape 800x480, falls back to main.
	 */
	public int initScreenData(){
		// 获取手机屏幕的高度和宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int layoutid=R.layout.main;
		if(screenWidth==320&&screenHeight==480)
			layoutid=R.layout.main_320_480;
		else if(screenWidth==480&&screenHeight==800)
			layoutid=R.layout.main_480_800;
		else if(screenWidth==480&&screenHeight==854)
			layoutid=R.layout.main_480_854;
		else if(screenWidth==540&&screenHeight==960)
			layoutid=R.layout.main_540_960;
		else if(screenWidth==240&&screenHeight==320)
			layoutid=R.layout.main_240_320;
		return layoutid;
	}
	/**
	 * Each grid position opens a fixed screen or address. Where the code passes a "name" extra, it
	 * is the label read from the tapped item's text view.
	 */
	class GridViewOneItemOnclickEvent implements AdapterView.OnItemClickListener{
		String path="";
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView title=(TextView) view.findViewById(R.id.tvshowresous);
			String titletemp=title.getText().toString();
			switch (position) {
			case 0:
				Intent intent_4 = new Intent(MainActivity.this,VideoMainActivity.class);
				startActivity(intent_4);
				break;
			case 1:
				Intent intent = new Intent(MainActivity.this,TvActivity.class);
				intent.putExtra("path", "http://mobiletv.example/RadioList.aspx");
				intent.putExtra("name", titletemp);
				startActivity(intent);
				break;
			case 2:
				Intent intent_2 = new Intent(MainActivity.this,TvActivity.class);
				intent_2.putExtra("path", "http://mobiletv.example/TypeList.aspx?typeId=4");
				intent_2.putExtra("name", titletemp);
				startActivity(intent_2);
				break;
			case 3: 
				Intent intent_fcwr = new Intent(MainActivity.this,TvActivity.class);
				intent_fcwr.putExtra("path","http://mobiletv.example/new_fcwr.aspx");
				intent_fcwr.putExtra("name", titletemp);
				startActivity(intent_fcwr);
				break;
			case 4:
				Intent intent_5 = new Intent(MainActivity.this,NewMainActivity.class);
				intent_5.putExtra("path", "http:///iphone/news/");
				startActivity(intent_5);
				break;
			case 5:
				Intent intent_6 = new Intent(MainActivity.this,TvActivity.class);
				intent_6.putExtra("path", "http://mobiletv.example/iphone/goverment/index.aspx");
				startActivity(intent_6);
				break;
			case 6:
				Intent intent_8 = new Intent(MainActivity.this,TvActivity.class);
				intent_8.putExtra("path", "http://mobiletv.example/iphone/map/index.aspx");
				startActivity(intent_8);
				break;
			case 7:
				Intent intent_10 = new Intent(MainActivity.this,TvActivity.class);
				intent_10.putExtra("path", "http://mobiletv.example/iphone/fashion/index.aspx");
				startActivity(intent_10);
				break;
			case 8:
				Intent intent_7 = new Intent(MainActivity.this,TvActivity.class);
				intent_7.putExtra("path", "http://mobiletv.example/iphone/build/index.aspx");
				startActivity(intent_7);
				break;
			case 9:
				Intent intent_33 = new Intent(MainActivity.this,TvActivity.class);
				intent_33.putExtra("path", "http://mobiletv.example/iphone/lv/index.aspx");
				intent_33.putExtra("name", titletemp);
				startActivity(intent_33);
				break;
			case 10:
				Intent intent_xwbl =new Intent(MainActivity.this,TvActivity.class);
				intent_xwbl.putExtra("path","http://mobiletv.example/iphone/newsbaoliao/login.aspx" );
				startActivity(intent_xwbl);
				break;
			case 11:
				Intent intent_11 = new Intent();
				intent_11.setClass(MainActivity.this, TvActivity.class);
				intent_11.putExtra("path", "http://mobiletv.example/iphone/allfav/favlist.aspx");
				startActivity(intent_11);
				break;
			}
			// Build.VERSION.SDK is a string and is parsed here. overridePendingTransition exists
			// from API level 5 (ECLAIR), so the zoom transition is skipped on older systems.
			int version = Integer.valueOf(Build.VERSION.SDK);
			if (version >= Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		}
	}
	/**
	 * Each of positions 0..11 picks a live stream address; positions 8..11 also append a frequency
	 * label to the title. Any other position keeps the empty path and still starts TvActivity.
	 */
	class GridViewOneItemOnclickEventTwo implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView title=(TextView) view.findViewById(R.id.tvshowresous);
			String path="",titletemp=title.getText().toString();
			switch (position) {
			case 0:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jsws";
				break;
			case 1:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jscs";
				break;
			case 2:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jsgg";
				break;
			case 3:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jszy";
				break;
			case 4:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jsys";
				break;
			case 5:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jsty";
				break;
			case 6:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=ymkt";
				break;
			case 7:
				broad_flag=0;
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jssj";
				break;
			case 8:
				broad_flag=0;
				titletemp+="网 FM101.1";
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jslz";
				break;
			case 9:
				broad_flag=0;
				titletemp+=" FM97.5";
				path="http://mobiletv.example/LiveRedirect.aspx?livename=hxgw";
				break;
			case 10:
				broad_flag=0;
				titletemp+=" FM89.7";
				path="http://mobiletv.example/LiveRedirect.aspx?livename=xwgb";
				break;
			case 11:
				broad_flag=0;
				titletemp+=" AM1206";
				path="http://mobiletv.example/LiveRedirect.aspx?livename=jtgb";
				break;
			}
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, TvActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("name", titletemp);
			intent.putExtra("broad_flag", broad_flag);
			startActivity(intent);
			int version = Integer.valueOf(Build.VERSION.SDK);
			if (version >= Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		}
	}
	/**
	 * 底部导航被点事件
	 */
	class BottomItemClickGridView implements AdapterView.OnItemClickListener {
		/**
		 * Once the item has been handled, the menu is always collapsed.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int version = Integer.valueOf(Build.VERSION.SDK);
			switch (position) {
			case 0:
				startActivity(new Intent(MainActivity.this,CJHelpActivity.class));
				if (version >= Build.VERSION_CODES.ECLAIR) {
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;
			case 1:		
				// display must be set before execute, because onPreExecute reads it to decide
				// whether to show the spinner.
				display="display";
				UpdateAsynTask asynTask =new UpdateAsynTask();
				asynTask.execute();
				break;
			case 2:
				startActivity(new Intent(MainActivity.this,HelpActivity.class));
				if (version >= Build.VERSION_CODES.ECLAIR) {
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;
			case 3:
				showDialog();
				break;
			}
			// Forcing Isshow to false makes AboutBottom take its collapse branch, whatever state
			// the menu was in.
			Isshow=false;
			AboutBottom();
		}
	}
	

	/**
	 * Back is always consumed: it closes an open menu, and otherwise asks whether to exit. Menu
	 * toggles the bottom menu and is still passed to the superclass.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			if(!Isshow){
				ViewGroup.LayoutParams temp = llshowresult.getLayoutParams();
				temp.height = 0;
				temp.width = 0;
				llshowresult.setLayoutParams(temp);
				llfullbottem.startAnimation(hide);	
				Isshow=true;
			}else{
				showDialog();
			}
			result=true;
		}
		else{
			if(keyCode == KeyEvent.KEYCODE_MENU){
				AboutBottom();
			}
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * The dialog cannot be cancelled with Back. Choosing "是" kills the process at once, so no
	 * further lifecycle callbacks such as onPause run.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出天翼长江手机台吗?")
		.setCancelable(false)
		.setIcon(R.drawable.icon)
		.setTitle("天翼长江手机台")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	
				android.os.Process.killProcess(android.os.Process.myPid());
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
	 * Returning from another screen collapses a menu that was left open. Cookies are synced on
	 * both resume and pause so the WebView cookie store is flushed.
	 */
	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().sync();	
		if(!Isshow){
			ViewGroup.LayoutParams temp = llshowresult.getLayoutParams();
			temp.height = 0;
			temp.width = 0;
			llshowresult.setLayoutParams(temp);
			llfullbottem.startAnimation(hide);	
			Isshow=true;
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().sync();
		super.onPause();
	}
	/**
	 * Hands the downloaded file to the system package installer through ACTION_VIEW with the APK
	 * MIME type. NEW_TASK lets the installer open in its own task.
	 */
	private void openFile(File file){
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * 安装包里除META-INF外的每一项都须由本程序的签名证书签过，且摘要相符
	 */
	private boolean IsSignedLikeThisApp(File file){
		try {
			Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures.length != 1) {
				return false;
			}
			JarFile jar = new JarFile(file);
			try {
				boolean signed = false;
				byte[] buf = new byte[8192];
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					JarEntry entry = entries.nextElement();
					if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
						continue;
					}
					// 一项读完才校验它的摘要，才有它的证书
					InputStream in = jar.getInputStream(entry);
					// JarFile verifies an entry only as it is read to the end, and getCertificates
					// returns null until that happens, so the data is read and thrown away.
					while (in.read(buf) != -1) {
					}
					in.close();
					Certificate[] certs = entry.getCertificates();
					if (certs == null || certs.length != 1
							|| !Arrays.equals(certs[0].getEncoded(), signatures[0].toByteArray())) {
						return false;
					}
					signed = true;
				}
				// An archive holding only directories and META-INF entries leaves signed false, so
				// an empty package is rejected.
				return signed;
			} finally {
				jar.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Content length of the download in progress, used as the divisor for the percentage. It can
	 * be -1 when the server sends no length.
	 */
	int alllength=0;
	
	/**
	 * Fetches the remote version XML and parses it with ParseVerXML. It then compares the static
	 * ParseVerXML.ver, as an integer, with the installed versionCode. Results are shown to the
	 * user only when display is set, except that a newer version always opens the upgrade dialog.
	 */
	class UpdateAsynTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			ParseXML parse =new ParseXML();
			InputStream input=parse.getFile("http://mobiletv.example/xml/changjianmobile.xml");
			parse.parseXml(new ParseVerXML(), new InputSource(new BufferedInputStream(input)));
			// 版本文件没取到时不沿用上次读到的版本号
		    latestVersion=input==null?"":ParseVerXML.ver;
			return "";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			if (!TextUtils.isEmpty(display)) {
				progressUpdata.hide();
			}
			int versionCode=0;
			try {
				// If the package lookup fails, versionCode stays 0, so any numeric server version
				// above 0 counts as newer.
				PackageInfo pi = getPackageManager().getPackageInfo("net.ralrivia.cjsjt.activity", 0);
				versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// An empty version means the fetch failed. Only a user-started check reports it; the
			// automatic startup check stays silent.
			if (TextUtils.isEmpty(latestVersion)) {
				if (!TextUtils.isEmpty(display)) {
					Toast.makeText(MainActivity.this, "检查更新失败，请检查网络", Toast.LENGTH_LONG).show();
				}
			}else if (Integer.parseInt(latestVersion)>versionCode) {
			    LayoutInflater inflater = MainActivity.this.getLayoutInflater();
			    //R.layout.my_dialog为更新提示对话框的自定义布局
			    View layout = inflater.inflate(R.layout.my_dialog,
			                                   (ViewGroup)MainActivity.this.findViewById(R.id.dialog));
				// Each click writes "warn" straight away: checked stores 1 and unchecked stores 0.
				// When "warn" is already 1 the box is hidden, which can only happen on a
				// user-started check, since the automatic one is skipped then.
				chnowarning =(CheckBox)layout.findViewById(R.id.chnowarning);
				warningstatus=preferences.getInt("warn", 0);
				if(warningstatus==1){
					chnowarning.setEnabled(false);
					chnowarning.setVisibility(View.GONE);
				}
				chnowarning.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (chnowarning.isChecked()) {
							preferences.edit().putInt("warn", 1).commit();
						}else if(!chnowarning.isChecked()){
							preferences.edit().putInt("warn", 0).commit();
						}
					}
				});
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			    builder.setView(layout)
				       .setTitle("版本更新")
					   .setCancelable(false)
				       .setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   // The download address is the static ParseVerXML.apkUrl left by the
				        	   // same parse that produced latestVersion.
				        	   new DownloadTask(MainActivity.this).execute(ParseVerXML.apkUrl);
				           }
				       })
				      .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
	            AlertDialog alert = builder.create();
	    	    alert.show();
			}else{
				// The installed version is the same as or newer than the server's; the message is
				// shown only for a user-started check.
				if (!TextUtils.isEmpty(display)) {
					String thiscurrentversionname="";
					try {
						PackageInfo pi = getPackageManager().getPackageInfo("net.ralrivia.cjsjt.activity", 0);
						thiscurrentversionname = pi.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setMessage("您当前的版本已经是最新!\n"+"当前版本是:"+thiscurrentversionname)
					.setTitle("温馨提示")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {	
						}
					});
					builder.create().show();
				}	
			}
		}
		
		@Override
		protected void onPreExecute() {
			if (!TextUtils.isEmpty(display)) {
				progressUpdata.show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}		
	}
	/**
	 * context is used only for the failure toast. file is set in doInBackground and read in
	 * onPostExecute, which either installs it or deletes it.
	 */
	class DownloadTask extends AsyncTask<String, Integer, String>{
		File file=null;
		Context context=null;
		public DownloadTask(Context _context){
			this.context=_context;
		}
		@Override
		protected String doInBackground(String... params) {
			// The package always goes to the same path on external storage. The directory and file
			// are created if missing, and any earlier download is overwritten.
			File tmpFile = new File("/sdcard/tycjsjt");
            if (!tmpFile.exists()) {
                tmpFile.mkdir();
            }
            file = new File(tmpFile, "changjiangshoujitai.apk");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
			URL url;
			try {
				url = new URL(params[0]);
				try {
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					alllength=conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					// The whole download is held in memory and written to the file in one call
					// after the loop; the buffer grows past its initial capacity of 1,000,000
					// bytes as needed.
					ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(
					1000000);
					byte[] buf = new byte[256];
					conn.connect();
					double count = 0;
					// With a status of 400 or above nothing is written. The empty file then fails
					// the signature check below, and onPostExecute deletes it.
					if (conn.getResponseCode() >= 400) {
					} else {
						while (count <= 100 && is != null){
							int numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								arrayBuffer.append(buf, 0, numRead);
							}
							// Percentage of bytes received so far. For example, 262,144 of
							// 1,048,576 bytes gives 25.
							publishProgress((int) ((float)arrayBuffer.length() /(float)alllength * 100));
						}
						fos.write(arrayBuffer.toByteArray());
					}
					conn.disconnect();
					fos.close();
					is.close();
				}catch(IOException e){
					e.printStackTrace();
					return null;
				} 
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}
				// The result is "" only when the package passes IsSignedLikeThisApp. Network
				// errors and signature failures both give null.
				return IsSignedLikeThisApp(file)?"":null;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(String result) {
			// The progress dialog closes in both outcomes before the file is either installed or
			// removed.
			dialog.dismiss();
			if (result != null) {
				openFile(file);
			} else {
				// 下载失败或签名不符的安装包不交给安装程序
				file.delete();
				Toast.makeText(context, "升级包下载失败或校验未通过，请稍后再试", Toast.LENGTH_LONG).show();
			}
		}
		@Override
		protected void onPreExecute() {
			dialog.show();
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the percentage from doInBackground, matching the dialog's max of 100.
			dialog.setProgress(values[0]);
		}
		
	}
	/**
	 * Static reference to the latest instance, assigned in onCreate.
	 */
	public static MainActivity activity;
}
