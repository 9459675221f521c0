/*
 * Only passes its constructors through to Gallery, the second one letting XML layouts inflate it;
 * item picks arrive through Gallery's item click handling.
 */
package com.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The editor's horizontal list of thumbnails. */
public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
