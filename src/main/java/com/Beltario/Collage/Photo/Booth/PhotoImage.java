/*
 * A view that draws one photo to cover its slot and handles its own touches. A down selects it
 * through Editor's static state, moves shift the picture, and an up or cancel lets every photo
 * take touches again. Its id is its index in Editor._PhotosArray, so it must be in that list
 * before it is touched.
 */
package com.Beltario.Collage.Photo.Booth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** One photo of the collage: fills its slot, can be dragged inside it and selected by touch. */
public class PhotoImage extends View {
	private Bitmap _BitmapFiltered;
	private boolean _filter, _Selected, _Enabled = true, _MarkerOn;
	/**
	 * The offsets hold the drag in view pixels; the last positions are those of the previous touch
	 * event.
	 */
	private float _OffsetX, _OffsetY, _LastX, _LastY;
	private Paint _MarkerPaint = new Paint();

	public PhotoImage(Context context, Bitmap bitmap) {
		super(context);
		_BitmapFiltered = bitmap;
		_MarkerPaint.setStyle(Paint.Style.STROKE);
		_MarkerPaint.setStrokeWidth(6);
		_MarkerPaint.setColor(Color.YELLOW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The picture covers the slot, centred, moved by the drag.
		float scale = Math.max((float) getWidth() / _BitmapFiltered.getWidth(),
				(float) getHeight() / _BitmapFiltered.getHeight());
		// save and restore keep the translate and scale from affecting the marker drawn
		// afterwards.
		canvas.save();
		canvas.translate((getWidth() - _BitmapFiltered.getWidth() * scale) / 2 + _OffsetX,
				(getHeight() - _BitmapFiltered.getHeight() * scale) / 2 + _OffsetY);
		canvas.scale(scale, scale);
		canvas.drawBitmap(_BitmapFiltered, 0, 0, null);
		canvas.restore();
		if (_MarkerOn)
			canvas.drawRect(0, 0, getWidth(), getHeight(), _MarkerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled photo refuses the whole gesture by returning false.
		if (!_Enabled)
			return false;
		int id = Editor._PhotosArray.indexOf(this);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// This photo becomes the one filters act on, and the only one taking touches.
			Editor.invalidateOtherStickers(Editor._PhotosArray.size() - 1);
			Editor._IdOfSelectedView = id;
			set_Selected(true);
			set_MarkerOn(true);
			Editor.removeMarkerAllOtherPhotos(id);
			Editor.setClickableOnlyOnePhoto(id);
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move adds the change since the previous event, so going from (50, 50) to (80,
			// 90) shifts the picture by 30, 40.
			_OffsetX += event.getX() - _LastX;
			_OffsetY += event.getY() - _LastY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Editor.setClickableAllPhotos();
			break;
		}
		// Recorded for every action, so the down sets the starting point for the first move.
		_LastX = event.getX();
		_LastY = event.getY();
		// Returning true keeps the rest of this gesture coming to this view.
		return true;
	}

	public void set_filter(boolean filter) {
		_filter = filter;
	}

	public Bitmap getBitmapFiltered() {
		return _BitmapFiltered;
	}

	public void setBitmapFiltered(Bitmap bitmap) {
		_BitmapFiltered = bitmap;
		invalidate();
	}

	public void set_Selected(boolean selected) {
		_Selected = selected;
	}

	public void set_Enabled(boolean enabled) {
		_Enabled = enabled;
	}

	public void set_MarkerOn(boolean markerOn) {
		_MarkerOn = markerOn;
		invalidate();
	}
}
