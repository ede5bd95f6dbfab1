/*
 * Feeds a list of ready-made LinearLayout rows to an AdapterView: each position returns the stored
 * layout itself, and an item's id is its position.
 */
package net.ralrivia.cjsjt.comm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class GallaryAdapter  extends BaseAdapter{
	private Context mContext;
	List<LinearLayout> alTextView;
	TextView i;

	/**
	 * Only this constructor sets the list that getCount, getItem and getView read.
	 */
	public GallaryAdapter(List<LinearLayout> alTextView) {
		this.alTextView = alTextView;
	}


	public GallaryAdapter(Context c) {
		mContext = c;
	}


	@Override
	public int getCount() {

		return alTextView.size();
	}


	@Override
	public Object getItem(int position) {
		return alTextView.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so a position always shows the same stored instance.
		return alTextView.get(position);
	}

}
