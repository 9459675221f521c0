/*
 * Built by CollageTemplates.slots, one per slot, and kept in the editor's masks list. The width
 * and height are the slot's size less its gaps, so a fill can be sized to match the mask view.
 */
package com.Beltario.Collage.Photo.Booth;

import android.widget.ImageView;

/** One slot's mask: its drawable, its size and the view that shows it over the photo. */
public class CollageObject {
	private int _MaskResource, _MaskHeight, _MaskWidth;
	private ImageView _MaskImageView;

	/**
	 * Height comes before width in this constructor.
	 */
	public CollageObject(int maskResource, int maskHeight, int maskWidth, ImageView maskImageView) {
		_MaskResource = maskResource;
		_MaskHeight = maskHeight;
		_MaskWidth = maskWidth;
		_MaskImageView = maskImageView;
	}

	public int getMaskResource() {
		return _MaskResource;
	}

	public int getMaskHeight() {
		return _MaskHeight;
	}

	public int getMaskWidth() {
		return _MaskWidth;
	}

	public ImageView getMaskImageView() {
		return _MaskImageView;
	}
}
