/*
 * Holds the app's fixed resources: live-stream redirect URLs that differ only in their livename
 * query value, a few other page URLs on the same host, an update XML location, and two
 * twelve-entry arrays of drawable ids. Every field is implicitly public, static and final because
 * it is declared in an interface, so implementers and callers read them as constants.
 */
package net.ralrivia.cjsjt.comm;

import net.ralrivia.cjsjt.activity.R;

/**
 * 数据源
 * 
 * 
 */
public interface DataResources {
	/**
	 * Fields without modifiers are still constants here, because interface fields are always
	 * public static final.
	 */
	public String jstvPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jsws";
	public String newFmPath = "http://tv-portal.example/LiveRedirect.aspx?livename=xwgb";
	public String playPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jszy";
	public String publicPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jsgg";
	public String cctvNewPath = "http://tv-portal.example/LiveRedirect.aspx?livename=ysxw";
	
	/**
	 * Unlike the stream entries, this points at an XML file rather than the redirect page.
	 */
	public static final String UpdataUrl = "http://tv-portal.example/xml/changjianmobile.xml";
	public String jsCityPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jscs";
	public String jsYouPath = "http://tv-portal.example/LiveRedirect.aspx?livename=ymkt";
	public String jsPhonePath = "http://tv-portal.example/LiveRedirect.aspx?livename=jssj";
	public String jsPayPath = "http://tv-portal.example/LiveRedirect.aspx?livename=hxgw";
	public String jsFilmPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jsys";
	public String jsSportPath= "http://tv-portal.example/LiveRedirect.aspx?livename=jsty";
	public String jsDianPath = "http://tv-portal.example/LiveRedirect.aspx?livename=cjpl";
	public String jsButPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jslz";
	public String jsJingPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jdlx";
	public String jsMusicPath = "http://tv-portal.example/LiveRedirect.aspx?livename=yypl";
	public String jsJiaoPath = "http://tv-portal.example/LiveRedirect.aspx?livename=jtgb";
	/**
	 * These three pages take no livename parameter, unlike the redirect entries above.
	 */
	public String jsfcwrPath = "http://tv-portal.example/new_fcwr.aspx";
	public String jsjcdbpath = "http://tv-portal.example/VodType.aspx";
	public String jssclbpath = "http://tv-portal.example/iphone/allfav/favlist.aspx";
	
	/**
	 * Twelve drawable ids; gv_image_2 holds twelve as well.
	 */
	public static final int[] gv_image_1 = { R.drawable.jstv_1,
			R.drawable.jstv_public, R.drawable.cctv_13, R.drawable.fcwr,
			R.drawable.news, R.drawable.jstv_g, R.drawable.jstv_map,
			R.drawable.food, R.drawable.jstv_home, R.drawable.lxtx,
			R.drawable.xwbl,R.drawable.wdza };
	public static final int[] gv_image_2 = { R.drawable.jstv_weisi,
			R.drawable.jstv_city, R.drawable.jstv_gonggong,
			R.drawable.jstv_happy, R.drawable.jstv_film,
			R.drawable.jstv_sport, R.drawable.jstv_ka,
			R.drawable.jstv_mobile,R.drawable.jstv_jian,
			R.drawable.buy,R.drawable.fmxwgb,R.drawable.fm_101};

}
