/*
 * Feeds the editor's horizontal submenu list. The count is fixed at construction, and each row is
 * an ImageView whose drawable is looked up by name, so drawables for positions 0 to count - 1 must
 * exist under the prefix.
 */
package com.Beltario.Collage.Photo.Booth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Item n of the submenu list shows drawable prefix+n. */
public class ListAdapter extends BaseAdapter {
	private Context _Context;
	private int _Count;
	private String _Prefix;

	public ListAdapter(Context context, int count, String drawablePrefix) {
		_Context = context;
		_Count = count;
		_Prefix = drawablePrefix;
	}

	public int getCount() {
		return _Count;
	}

	public Object getItem(int position) {
		// Item and id are both just the position, so callers read the choice by index.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when it is an ImageView; otherwise a new one is made.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(_Context);
		// Position 3 with prefix P loads the drawable named P3.
		iv.setImageResource(_Context.getResources().getIdentifier(_Prefix + position, "drawable",
				_Context.getPackageName()));
		return iv;
	}
}
