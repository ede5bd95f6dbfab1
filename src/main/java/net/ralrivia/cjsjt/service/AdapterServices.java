/*
 * Builds grid adapters for icon-and-label menus: both public methods pass parallel name and image
 * arrays to getAdapter and differ only in the item layout and the image and text view ids. Each
 * entry becomes a map under the keys itemImage and itemText, which MyAdapter binds to those views.
 */
package net.ralrivia.cjsjt.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.cjsjt.activity.R;
import net.ralrivia.cjsjt.comm.MyAdapter;

/**
 * 工具栏与菜单对话框的适配器
 */
public class AdapterServices {
	private Context context;

	public AdapterServices(Context context) {
		this.context = context;
	}

	/**
	 * 工具栏适配器，布局item_menu
	 */
	public MyAdapter getMenuAdapter(String[] menuNameArray, int[] imageResourceArray) {
		return getAdapter(menuNameArray, imageResourceArray, R.layout.item_menu,
				R.id.item_image, R.id.item_text);
	}

	/**
	 * 菜单对话框适配器，布局gv_item与首页底部菜单相同
	 */
	public MyAdapter getMenuAdapter1(String[] menuNameArray, int[] imageResourceArray) {
		return getAdapter(menuNameArray, imageResourceArray, R.layout.gv_item,
				R.id.myimg, R.id.tvcontent);
	}

	private MyAdapter getAdapter(String[] menuNameArray, int[] imageResourceArray,
			int layout, int imageId, int textId) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The loop runs over the names, so imageResourceArray must be at least as long; a shorter
		// one throws ArrayIndexOutOfBoundsException, and extra images are ignored.
		for (int i = 0; i < menuNameArray.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		// The from keys pair with the to ids by position: itemImage goes to imageId and itemText
		// to textId, so two names give a two-item grid.
		return new MyAdapter(context, data, layout, new String[] { "itemImage", "itemText" },
				new int[] { imageId, textId });
	}
}
