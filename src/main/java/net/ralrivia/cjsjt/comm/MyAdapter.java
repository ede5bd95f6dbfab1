/*
 * Adds nothing to SimpleAdapter: each map in data fills one item of the resource layout, with the
 * value under from[i] bound to the view whose id is to[i].
 */
package net.ralrivia.cjsjt.comm;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 网格适配器：数据源的键名from依次对应布局resource中的控件to
 */
public class MyAdapter extends SimpleAdapter {

	public MyAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
