/*
 * Runs the collage editing screen. It builds a collage template from the image paths and the
 * template index passed in the launching Intent. The user can then apply filters, frames, colours
 * and patterns, and save or share the composed view. onCreate must call Init before building
 * CollageTemplates, because Init looks up the views it needs, including the static StickersLayout.
 * A tap on a menu button sets _CurrentListViewCategory and fills the horizontal list; a later pick
 * in that list is routed by that category in onItemClick. Photo views, selected paths, the
 * stickers layout and the selected photo index live in static fields shared with the other collage
 * classes. Every menu tap, list pick and back press also advances a counter in Main that shows an
 * interstitial ad once it reaches 4.
 */
package com.Beltario.Collage.Photo.Booth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.helper.CustomDialog;
import com.helper.CustomDialogOk;
import com.helper.Helper;
import com.helper.HorizontalListView;
import com.helper.ImageFilters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as both the click listener for the menu buttons and the item listener for the
 * horizontal option list.
 */
public class Editor extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Views bound in Init. _FrameImageView and _FrameWithPatternImageView are overlays on the
	 * collage that frame and pattern choices show or hide.
	 */
	private ImageView _BackgroundImageView,
			_FiltersImageView, _FramesImageView, _Back, _SubmenuItem,
			_SaveImageView, _ShareImageView, _PaletteImageView,
			_PatternImageView, _FrameWithPatternImageView,
			_FrameImageView, _NoneBgSelectedImageView;
	private LinearLayout _BackBck;
	/**
	 * Loaded in Init and loaded again in AnimateOut, so each use gets a fresh Animation object.
	 */
	private Animation _AnimationSlide1, _AnimationSlide2, _AnimationSlide3;
	private HorizontalListView _MenuListView;
	/**
	 * Index into _PhotosArray of the photo that FilteringImage reads from and writes back to.
	 */
	public static int _IdOfSelectedView = 0;
	/**
	 * Static so the static helpers and other classes can reach it. It takes the background colour
	 * in bgColorMode and is emptied when the screen exits without unsaved changes.
	 */
	public static RelativeLayout StickersLayout;
	private CollageTemplates _CollTemp;
	/**
	 * Static so the static showLoading can toggle it. It is assigned in Init, so showLoading needs
	 * Init to have run first.
	 */
	private static ProgressBar _Spinner;
	/**
	 * Set back to false by every pick in the option list.
	 */
	public static boolean _Saved = false;
	/**
	 * Holds "filters", "frame_s", "color" or "pattern". It is null until a menu button sets it,
	 * and onItemClick and changeBg call equals on it.
	 */
	private String _CurrentListViewCategory;
	private LinearLayout _SubmenuList, _ListLinearLayout, _SubmenuItemLinearLayout, _SubmenuBackgroundItemLinearLayout, _SubmenuBackLinearLayout, _SubmenuBackgroundOptions;
	private LinearLayout _SubmenuBackgroundLinearLayout;
	static RelativeLayout _ProgressRelativeLayout;
	static RelativeLayout FrameLayout;
	static RelativeLayout MainPictureRelLayout;
	/**
	 * The running instance, set in onCreate before it is passed to CollageTemplates.
	 */
	private static Editor _Editor;
	/**
	 * Set to true by any list pick and to false by a save or share. Back with it true shows
	 * CustomDialog instead of finishing.
	 */
	private boolean _ChangesMade = false;
	Context c;
	private int _CurrentView = 0;
	private int _Scrheight = 0;
	private int _Scrwidth = 0;
	/**
	 * Set to 3 when the share chooser starts and reset to 0 in onResume.
	 */
	public static int requestCode = 0;
    /**
     * When true, colour picks paint the StickersLayout background instead of the masks. The none
     * button sets it while the background submenu is open; the back button clears it.
     */
    public static boolean bgColorMode =false;
	/**
	 * Template index from the Intent. It also names the pattern drawable, "template_pattern" +
	 * (index + 1); for example, index 5 gives template_pattern6.
	 */
	private static int _NumOfSelectedCollageTemplate = 0;

	/**
	 * Shared photo views. The static helpers below treat list positions as the ids they are given.
	 */
	public static ArrayList<PhotoImage> _PhotosArray = new ArrayList<PhotoImage>();
	/**
	 * Replaced from the Intent in onCreate and cleared on exit.
	 */
	private static ArrayList<String> _SelectedImagePaths = new ArrayList<String>();
	public ProgressDialog pDialog;
    /**
     * Created in onCreate; every ad block checks it for null first.
     */
    public static InterstitialAd interstitial;
	/**
	 * Starts empty. The colour branch of changeBg redraws the mask image of each entry.
	 */
	private ArrayList<CollageObject> _MasksArray = new ArrayList<CollageObject>();
	public static int[] _NewColors;
    AdRequest adRequest;
    Uri uri;
	AdListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
        // Starts loading an ad at once, so one may be ready by the time the counter allows showing
        // it.
        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId(getString(R.string.interestialAdMob));
        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
		
		// Both references are set before CollageTemplates is built, because it receives this
		// instance.
		_Editor = this;
		c = this;
		Init();
		// Screen size in pixels is stored before CollageTemplates is built, since it takes these
		// values; frames and patterns are later scaled to the width.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.set_Scrheight(dm.heightPixels);
		this.set_Scrwidth(dm.widthPixels);

		_MenuListView = (HorizontalListView) findViewById(R.id.FilterListView);
		_MenuListView.setOnItemClickListener(this);

		_CollTemp = new CollageTemplates(this, _Editor, StickersLayout,
				this.get_Scrheight(), this.get_Scrwidth());

		Intent i = getIntent();
		// Comes from the "arrayOfStrings" extra. If the extra is absent, getStringArrayListExtra
		// returns null and the shared list becomes null.
		this.set_SelectedImagePaths(i
				.getStringArrayListExtra("arrayOfStrings"));

		// Defaults to 0 when the extra is absent, which opens the first template.
		_NumOfSelectedCollageTemplate = i.getIntExtra("collageTemplate", 0);

		openTemplate(_NumOfSelectedCollageTemplate);

	}

	/**
	 * Binds every view field from editor_activity and makes this activity the click listener of
	 * the menu buttons. _SubmenuItem and the two overlay images get no listener.
	 */
	public void Init() {
		_BackgroundImageView = (ImageView) findViewById(R.id.backgroundsImageView);
		_FiltersImageView = (ImageView) findViewById(R.id.imagefiltersImageView);
		_FramesImageView = (ImageView) findViewById(R.id.framesImageView);
		_Back = (ImageView) findViewById(R.id.backImageView);
		_BackBck=(LinearLayout) findViewById(R.id.backBckImageView);
		_SubmenuItem = (ImageView) findViewById(R.id.submenuItem);
		_PaletteImageView = (ImageView) findViewById(R.id.paletteImageView);
		_PatternImageView = (ImageView) findViewById(R.id.patternImageView);
		_FrameImageView = (ImageView) findViewById(R.id.FrameImageView);
		_ShareImageView = (ImageView) findViewById(R.id.sahreImageView);
		_SaveImageView = (ImageView) findViewById(R.id.saveImageView);
		_FrameWithPatternImageView = (ImageView) findViewById(R.id.frameWithPatternImageView);
		_NoneBgSelectedImageView = (ImageView) findViewById(R.id.noneImageView);
		_Spinner = (ProgressBar) findViewById(R.id.progressBar1);
		// The spinner starts hidden and takes no space until showLoading is called.
		_Spinner.setVisibility(View.GONE);
		_AnimationSlide1 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide);
		_AnimationSlide2 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_top);
		_AnimationSlide3 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_bottom);
		StickersLayout = (RelativeLayout) findViewById(R.id.CollageRelativeLayout);
		MainPictureRelLayout = (RelativeLayout) findViewById(R.id.mainPictureRelativeLayout);
		FrameLayout = (RelativeLayout) findViewById(R.id.FrameRelativeLayout);
		_SubmenuList = (LinearLayout) findViewById(R.id.submenuWithListLinearLayout);
		_SubmenuBackgroundLinearLayout = (LinearLayout) findViewById(R.id.submenuBackgrounLinearLayout);
		_ProgressRelativeLayout=(RelativeLayout) findViewById(R.id.progresRelativeLayout);
		_ListLinearLayout=(LinearLayout) findViewById(R.id.listLinearLayout);
		_SubmenuItemLinearLayout=(LinearLayout) findViewById(R.id.submenuItemLinearLayout);
		_SubmenuBackgroundItemLinearLayout=(LinearLayout) findViewById(R.id.submenuBackgroundItemLinearLayout);
		_SubmenuBackLinearLayout=(LinearLayout) findViewById(R.id.submenuBackLinearLayout);
		_SubmenuBackgroundOptions=(LinearLayout) findViewById(R.id.submenuBackgroundOptions );
		// Listeners
		_BackgroundImageView.setOnClickListener(this);
		_FiltersImageView.setOnClickListener(this);
		_FramesImageView.setOnClickListener(this);
		_BackBck.setOnClickListener(this);
		_Back.setOnClickListener(this);
		_PaletteImageView.setOnClickListener(this);
		_PatternImageView.setOnClickListener(this);
		_ShareImageView.setOnClickListener(this);
		_SaveImageView.setOnClickListener(this);
		_NoneBgSelectedImageView.setOnClickListener(this);
	}

	/**
	 * Applies the chosen background according to _CurrentListViewCategory; any other category does
	 * nothing. For "color", each mask gets a bitmap from setMaskAndBg that combines the colour
	 * resource with that mask's own resource and size. For "pattern", the bitmap goes into the
	 * single pattern overlay. Both loops run once per entry of _MasksArray and do nothing when it
	 * is empty.
	 */
	public void changeBg(int _PatternIndex, int _BgResource ) {
		if (_CurrentListViewCategory.equals("color")) {
			Bitmap bm = null;
			for(int i=0;i<this.get_MasksArray().size();i++){
                CollageObject temp=this.get_MasksArray().get(i);
                 bm = _CollTemp.setMaskAndBg(_BgResource,temp.getMaskResource(),temp.getMaskHeight(),temp.getMaskWidth());
                this.get_MasksArray().get(i).getMaskImageView().setImageBitmap(bm);

            }
		} else if (_CurrentListViewCategory.equals("pattern")) {

            for(int i=0;i<this.get_MasksArray().size();i++){
                CollageObject temp=this.get_MasksArray().get(i);
                // Screen width is passed for both sides, giving a square overlay, like the square
                // frame bitmaps. Each pass replaces the overlay's bitmap with one built from the
                // same arguments.
                Bitmap bm = _CollTemp.setMaskAndPattern(_BgResource,_PatternIndex,_Scrwidth,_Scrwidth);
                _FrameWithPatternImageView.setVisibility(View.VISIBLE);
                _FrameWithPatternImageView.setImageBitmap(bm);

            }
		}

	}

	public int getmCurrentView() {
		return _CurrentView;
	}

	public void setmCurrentView(int mCurrentView) {
		this._CurrentView = mCurrentView;
	}

	public int get_Scrwidth() {
		return _Scrwidth;
	}

	public void set_Scrwidth(int _Scrwidth) {
		this._Scrwidth = _Scrwidth;
	}

	public int get_Scrheight() {
		return _Scrheight;
	}

	public void set_Scrheight(int _Scrheight) {
		this._Scrheight = _Scrheight;
	}

	/**
	 * Hiding uses INVISIBLE, which keeps the spinner's layout space, unlike the GONE set in Init.
	 */
	public static void showLoading(boolean enabled) {
		if (enabled) {
			_Spinner.setVisibility(View.VISIBLE);
		} else
			_Spinner.setVisibility(View.INVISIBLE);
		_Spinner.invalidate();
	}
	/**
	 * Reloads all three animations, but only the first is attached, to the background options
	 * layout.
	 */
	public void AnimateOut(){
		_AnimationSlide1 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide);
		_AnimationSlide2 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_top);
		_AnimationSlide3 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_bottom);

        // apply the animation to the layout
        _SubmenuBackgroundOptions.setAnimation(_AnimationSlide1);
	
	}

	@Override
	public void onClick(View v) {
		// Every tap first turns off the marker on all photos.
		setClickableNonePhoto();

        // Starts a load whenever no ad is ready, so one may be ready once the counter allows
        // showing it.
        if (interstitial != null) {
            if (!interstitial.isLoaded()) {
                // Load ad if one is not already loaded.
                interstitial.loadAd(adRequest);
            }
        }

        // The counter lives in Main. Values below 4 are incremented; at 4 the ad is shown, or is
        // set to show when loading ends, and the counter goes back to 0. Starting from 0, the
        // fifth counted event shows the ad.
        if (Main.adCounter == 4) {

            if (interstitial != null) {
                if (!interstitial.isLoaded()) {
                    // Load ad if one is not already loaded.
                    interstitial.loadAd(adRequest);
                    // The listener shows the ad only if the counter still reads 4 when loading
                    // finishes.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            if (Main.adCounter == 4) {
                                interstitial.show();
                            }
                        }
                    });

                } else {
                    if (Main.adCounter == 4) {
                        interstitial.show();

                    }
                }
            }

            Main.adCounter = 0;
        } else {
            Main.adCounter++;
        }
		// Branches on the id of the tapped view. An id not listed gets only the marker reset and
		// the ad counting above.
		if (v.getId() == R.id.backgroundsImageView) {
			_SubmenuBackgroundLinearLayout.setVisibility(View.VISIBLE);

		} else if (v.getId() == R.id.backImageView) {
			// Hiding the list also leaves background-colour mode, so later colour picks go back to
			// the masks.
			_SubmenuList.setVisibility(View.GONE);
            bgColorMode=false;

		}else if (v.getId() == R.id.backBckImageView) {
			_SubmenuBackgroundLinearLayout.setVisibility(View.GONE);

		}
		else if (v.getId() == R.id.imagefiltersImageView) {
			// Each list button shows its small icon and records the category that onItemClick and
			// changeBg branch on. It fills the list with a count read from a string resource and a
			// thumbnail name prefix; Integer.parseInt throws if that resource is not a number.
			_SubmenuItem
					.setImageResource(R.drawable.filters_small_disabled);
			_CurrentListViewCategory = "filters";
			_MenuListView.setAdapter(new ListAdapter(this,
					Integer.parseInt(getString(R.string.numberOfFilters)),
					"filter_thumb"));
			this.AnimateIn();
		} else if (v.getId() == R.id.framesImageView) {
			_SubmenuItem
					.setImageResource(R.drawable.frames_small_disabled);

			_CurrentListViewCategory = "frame_s";
			_MenuListView.setAdapter(new ListAdapter(this,
					Integer.parseInt(getString(R.string.numberOfFrames)),
					"frame_s"));
			this.AnimateIn();
		} else if (v.getId() == R.id.paletteImageView) {
			_SubmenuItem
					.setImageResource(R.drawable.pallete_small_disabled);
			_CurrentListViewCategory = "color";
			_MenuListView.setAdapter(new ListAdapter(this,
					Integer.parseInt(getString(R.string.numberOfColors)),
					"color"));
			this.AnimateIn();
		} else if (v.getId() == R.id.patternImageView) {
			_SubmenuItem
					.setImageResource(R.drawable.pattern_small_disabled);
			_CurrentListViewCategory = "pattern";
			_MenuListView.setAdapter(new ListAdapter(this,
					Integer.parseInt(getString(R.string.numberOfPatterns)),
					"pattern"));
			this.AnimateIn();
		} else if (v.getId() == R.id.sahreImageView) {
			// Offers three apps in a single-choice dialog with nothing preselected (-1). A pick
			// saves the collage and passes the file to that app, or shows a not-installed dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Share");
			final CharSequence[] choiceList = { "Facebook", "Twitter",
					"Instagram" };
			int selected = -1;

			builder.setSingleChoiceItems(choiceList, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							File path;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                path=Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES);
                            } else {
                                path=Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM);
                            }

							// which is the position in choiceList, so 0, 1 and 2 follow its order.
							if (which == 1) {
								if (Helper
										.IsTwitterInstalled(getApplicationContext())) {

									File pathSave = Helper.createFileForSaving();
									// Saves MainPictureRelLayout into the album folder under the
									// directory from Helper.createFileForSaving. The returned path
									// is what gets attached to the share intent.
									String imagepath = Helper.SavePic(pathSave.getAbsolutePath()+"/" + getString(R.string.albumName),MainPictureRelLayout,getApplicationContext());
									// A share counts as a save, so back then exits without the
									// unsaved-changes dialog.
									_ChangesMade=false;
									
									// shareVia matches any package or activity name that contains
									// "twi".
									shareVia("twi",imagepath," ");
								} else
									Info(2);
							} else if (which == 0) {

								if (Helper
										.facebookInstalledOrNot(getApplicationContext())) {

									File pathSave = Helper.createFileForSaving();								
									String imagepath = Helper.SavePic(pathSave.getAbsolutePath()+"/" + getString(R.string.albumName),MainPictureRelLayout,getApplicationContext());
									_ChangesMade=false;
									
									shareVia("facebook",imagepath," ");

								} else {
									// Code 5 selects the first app's not-installed message in
									// Info.
									Info(5);

								}
							} else if (which == 2) {
								if (Helper
										.instagramInstalledOrNot(getApplicationContext())) {
									File pathSave = Helper.createFileForSaving();	
									String imagepath = Helper.SavePic(pathSave.getAbsolutePath()+"/" + getString(R.string.albumName),MainPictureRelLayout,getApplicationContext());
									_ChangesMade=false;
									// The third choice goes through Helper.shareInstagram with a
									// file Uri rather than shareVia.
									Helper.shareInstagram(
									Uri.fromFile(new File(imagepath)),
									getApplicationContext());
								} else {
									// Code 1 selects the third app's not-installed message in
									// Info.
									Info(1);

								}

							}
							// The dialog closes after any pick, the not-installed cases included.
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (v.getId() == R.id.saveImageView) {
			File pathSave;
            // Uses the public Pictures directory from API level 8 (FROYO) up and DCIM below that,
            // then appends the album name from resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                pathSave=Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
            } else {
                pathSave=Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
            }

			String imagepath=Helper.SavePic( pathSave.getAbsolutePath()+"/" + getString(R.string.albumName),MainPictureRelLayout,this);
			Toast.makeText(this, getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();
			_ChangesMade=false;
			// Counts saves in Main's shared counter.
			Main._Counter++;


		}else if (v.getId() == R.id.noneImageView) {
            // While the background submenu is open, this button switches to colour mode and opens
            // the colour list, so picks paint the StickersLayout background. Otherwise it only
            // removes the pattern overlay.
            if(_SubmenuBackgroundLinearLayout.getVisibility()==View.VISIBLE){
                bgColorMode=true;
                _SubmenuItem
                        .setImageResource(R.drawable.pallete_small_disabled);
                _CurrentListViewCategory = "color";
                _MenuListView.setAdapter(new ListAdapter(this,
                        Integer.parseInt(getString(R.string.numberOfColors)),
                        "color"));
                this.AnimateIn();

            }else
               _FrameWithPatternImageView.setVisibility(View.GONE);
		}

	}

	/**
	 * Makes the option list and its icon visible; no animation is started here.
	 */
	public void AnimateIn() {
		_SubmenuItemLinearLayout.setVisibility(View.VISIBLE);
		_SubmenuList.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears selection on the photos from index _Id down to 0 and redraws them, so entries above
	 * _Id keep their state; _Id must be below the list size. For example, _Id 2 touches indices 2,
	 * 1 and 0. The instanceof test skips null entries.
	 */
	public static void invalidateOtherStickers(int _Id) {

		for (int i = _Id; i >= 0; i--)
			if (_PhotosArray.get(i) instanceof PhotoImage) {
				
				_PhotosArray.get(i).set_Selected(false);
				_PhotosArray.get(i).invalidate();
			}
		StickersLayout.invalidate();
	}

	/**
	 * Disables every photo except index _Id. It enables nothing, so the photo at _Id keeps its
	 * previous state; setClickableAllPhotos reverses this.
	 */
	public static void setClickableOnlyOnePhoto(int _Id) {
		for (int i = 0; i < _PhotosArray.size(); i++)
			if (_PhotosArray.get(i) instanceof PhotoImage) {

				if (_Id != i) {
					_PhotosArray.get(i).set_Enabled(false);
				}
			}
	}

	/**
	 * Turns off markers without redrawing. onClick calls it before handling each tap.
	 */
	public static void setClickableNonePhoto() {
		for (int i = 0; i < _PhotosArray.size(); i++) {
			if (_PhotosArray.get(i) instanceof PhotoImage) {
				_PhotosArray.get(i).set_MarkerOn(false);
			}
		}

	}

	/**
	 * Enables every photo and redraws each one.
	 */
	public static void setClickableAllPhotos() {
		for (int i = 0; i < _PhotosArray.size(); i++) {
			if (_PhotosArray.get(i) instanceof PhotoImage) {
				_PhotosArray.get(i).set_Enabled(true);
				_PhotosArray.get(i).invalidate();
			}
		}

	}

	/**
	 * Turns off markers on all photos but id, then redraws every photo, id included.
	 */
	public static void removeMarkerAllOtherPhotos(int id) {
		for (int i = 0; i < _PhotosArray.size(); i++) {
			if (_PhotosArray.get(i) instanceof PhotoImage) {
				if (id != i) {
					_PhotosArray.get(i).set_MarkerOn(false);
				}
				_PhotosArray.get(i).invalidate();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

        // Same ad counting as onClick, so list picks and menu taps advance one shared counter.
        if (interstitial != null) {
            if (!interstitial.isLoaded()) {
                // Load ad if one is not already loaded.
                interstitial.loadAd(adRequest);
            }
        }

        if (Main.adCounter == 4) {

            if (interstitial != null) {
                if (!interstitial.isLoaded()) {
                    // Load ad if one is not already loaded.
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            if (Main.adCounter == 4) {
                                interstitial.show();
                            }
                        }
                    });

                } else {
                    if (Main.adCounter == 4) {
                        interstitial.show();

                    }
                }
            }

            Main.adCounter = 0;
        } else {
            Main.adCounter++;
        }
		
		// Any pick counts as an unsaved change for the back-press check.
		_ChangesMade = true;
		_Saved = false;
		if (_CurrentListViewCategory.equals("filters")) {
			// Filtering runs on a background thread behind a modal progress dialog.
			FilteringImage filt = new FilteringImage(this);

			filt.execute(position);

		} else if (_CurrentListViewCategory.equals("frame_s")) {
            // Position 0 removes the frame. Position n loads the drawable "frame" + n, so 3 gives
            // frame3, scaled to a square of screen width.
            if(position != 0){
                _FrameImageView.setVisibility(View.VISIBLE);
                Bitmap b = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier("frame" + position, "drawable",
                                getPackageName()));
                b = Bitmap.createScaledBitmap(b, get_Scrwidth(),
                        get_Scrwidth(), true);
                _FrameImageView.setImageBitmap(b);
            }else{
                _FrameImageView.setVisibility(View.GONE);

            }

		}

		// Colour position n uses the resource name "color" + n. In bgColorMode it is a color value
		// for the layout background; otherwise it is a drawable passed to changeBg for the masks,
		// after the pattern overlay is hidden.
		if (_CurrentListViewCategory.equals("color")) {
            if(bgColorMode){
                StickersLayout.setBackgroundColor(getResources()
                        .getColor(getResources().getIdentifier("color"+position ,"color", getPackageName()) ));
            }
           else{ _FrameWithPatternImageView.setVisibility(View.GONE);
            changeBg(
                    0,
                    getResources().getIdentifier("color" + position, "drawable",
                            getPackageName()));
}
		} else if (_CurrentListViewCategory.equals("pattern")) {
            // The list position is the pattern index. The base drawable is template_pattern +
            // (template index + 1), so template 0 gives template_pattern1.
            _FrameWithPatternImageView.setVisibility(View.VISIBLE);
            changeBg(
                    position,
                    getResources().getIdentifier("template_pattern"
                            + (_NumOfSelectedCollageTemplate + 1), "drawable",
                            getPackageName()));
		}
	}

	/**
	 * Filters the selected photo off the UI thread. The result passes from doInBackground to
	 * onPostExecute through field b, since the declared String result is always null.
	 */
	private class FilteringImage extends AsyncTask<Integer, Void, String> {

		Context context;
		Bitmap b;

		public FilteringImage(Context con) {
			context = con;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the outer pDialog so onPostExecute can dismiss it. Not cancelable, so the
			// user waits for the filter to finish.
			pDialog = new ProgressDialog(this.context);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(true);
			pDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// _IdOfSelectedView is read again here, so it must not change while the task runs. The
			// bitmap handed over is null when primeniFilter reaches its default case.
			_PhotosArray.get(_IdOfSelectedView).set_filter(true);
			_PhotosArray.get(_IdOfSelectedView).setBitmapFiltered(b);
			// Drops the task's reference once the photo holds the bitmap.
			this.b = null;
			
			if (pDialog != null) {
				if (pDialog.isShowing())
					pDialog.dismiss();
				pDialog = null;
			}
		}

		@Override
		protected String doInBackground(Integer... params) {

			// The input is what getBitmapFiltered returns for the selected photo, and the list
			// position picks the filter.
			b = primeniFilter(params[0], _PhotosArray.get(_IdOfSelectedView)
					.getBitmapFiltered());

			return null;
		}

	}

	@Override
	public void onBackPressed() {
        // Same ad counting as onClick and onItemClick.
        if (interstitial != null) {
            if (!interstitial.isLoaded()) {
                // Load ad if one is not already loaded.
                interstitial.loadAd(adRequest);
            }
        }

        if (Main.adCounter == 4) {

            if (interstitial != null) {
                if (!interstitial.isLoaded()) {
                    // Load ad if one is not already loaded.
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            if (Main.adCounter == 4) {
                                interstitial.show();
                            }
                        }
                    });

                } else {
                    if (Main.adCounter == 4) {
                        interstitial.show();

                    }
                }
            }

            Main.adCounter = 0;
        } else {
            Main.adCounter++;
        }
		
		// With unsaved changes, CustomDialog decides what happens next. Otherwise the shared
		// static views and lists are emptied before finishing, since static fields outlive this
		// activity.
		if (_ChangesMade){
			CustomDialog cdd = new CustomDialog(this);
			cdd.show();
		}
			else {
			StickersLayout.removeAllViewsInLayout();
			_PhotosArray.clear();
			Editor.get_SelectedImagePaths().clear();

			// Only a request to the VM; finish does not wait on it.
			System.gc();
			finish();
		}

	}

	public ArrayList<CollageObject> get_MasksArray() {
		return _MasksArray;
	}

	public void set_MasksArray(ArrayList<CollageObject> masksArray) {
		this._MasksArray = masksArray;
	}

	/**
	 * Static accessor for the shared list that onBackPressed clears.
	 */
	public static ArrayList<String> get_SelectedImagePaths() {
		return _SelectedImagePaths;
	}

	public void set_SelectedImagePaths(ArrayList<String> selectedImagePaths) {
		_SelectedImagePaths = selectedImagePaths;
	}

	public ArrayList<PhotoImage> get_PhotosArray() {
		return _PhotosArray;
	}

	/**
	 * Replaces the shared list that every static helper iterates.
	 */
	public static void set_PhotosArray(ArrayList<PhotoImage> photosArray) {
		_PhotosArray = photosArray;
	}

	/**
	 * Maps a template index to a CollageTemplates builder. Indices 0 to 4 all call template1_1,
	 * which receives the index to tell them apart. Indices 5 to 44 each call one builder whose
	 * name does not follow index order; for example, 12 calls template3_6. Any other value falls
	 * back to template4_1, as index 11 does.
	 */
	public void openTemplate(int i) {
		switch (i) {
		case 0:
			_CollTemp.template1_1(i);
			break;
		case 1:
			_CollTemp.template1_1(i);
			break;
		case 2:
			_CollTemp.template1_1(i);
			break;
		case 3:
			_CollTemp.template1_1(i);
			break;
		case 4:
			_CollTemp.template1_1(i);
			break;
		case 5:
			_CollTemp.template2_1();
			break;
		case 6:
			_CollTemp.template2_2();
			break;
		case 7:
			_CollTemp.template3_1();
			break;
		case 8:
			_CollTemp.template3_3();
			break;
		case 9:
			_CollTemp.template3_4();
			break;
		case 10:
			_CollTemp.template3_2();
			break;
		case 11:
			_CollTemp.template4_1();
			break;
		case 12:
			_CollTemp.template3_6();
			break;
		case 13:
			_CollTemp.template3_5();
			break;
		case 14:
			_CollTemp.template4_2();
			break;
		case 15:
			_CollTemp.template4_3();
			break;
		case 16:
			_CollTemp.template4_4();
			break;
		case 17:
			_CollTemp.template4_5();
			break;
		case 18:
			_CollTemp.template4_6();
			break;
		case 19:
			_CollTemp.template4_7();
			break;
		case 20:
			_CollTemp.template4_8();
			break;
		case 21:
			_CollTemp.template4_9();
			break;
		case 22:
			_CollTemp.template4_10();
			break;
		case 23:
			_CollTemp.template4_11();
			break;
		case 24:
			_CollTemp.template4_12();
			break;
		case 25:
			_CollTemp.template4_13();
			break;
		case 26:
			_CollTemp.template4_14();
			break;
		case 27:
			_CollTemp.template4_15();
			break;
		case 28:
			_CollTemp.template4_16();
			break;
		case 29:
			_CollTemp.template5_1();
			break;
		case 30:
			_CollTemp.template4_17();
			break;
		case 31:
			_CollTemp.template5_2();
			break;
		case 32:
			_CollTemp.template4_18();
			break;
		case 33:
			_CollTemp.template4_19();
			break;
		case 34:
			_CollTemp.template5_3();
			break;
		case 35:
			_CollTemp.template5_4();
			break;
		case 36:
			_CollTemp.template5_5();
			break;
		case 37:
			_CollTemp.template5_6();
			break;
		case 38:
			_CollTemp.template5_9();
			break;
		case 39:
			_CollTemp.template5_10();
			break;
		case 40:
			_CollTemp.template6_1();
			break;
		case 41:
			_CollTemp.template6_2();
			break;
		case 42:
			_CollTemp.template5_7();
			break;
		case 43:
			_CollTemp.template5_8();
			break;
		case 44:
			_CollTemp.template9_1();
			break;
		default:
			_CollTemp.template4_1();
			break;
		}

	}

	/**
	 * Share in one of the apps
	 * 
	 * @param nameApp
	 *            - the name of the app
	 * @param imagePath
	 *            - the path of the image
	 * @param message
	 *            - the message
	 */
	@SuppressLint("DefaultLocale")
	public void shareVia(final String nameApp, final String imagePath ,  final String message) {

		// Builds one ACTION_SEND image/jpeg intent for each activity whose lower-cased package or
		// activity name contains nameApp. Each is pinned to that package and carries the file as a
		// stream and message as text. toLowerCase uses the default locale, which the lint
		// suppression allows.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
		List<ResolveInfo> resInfo = Editor.this.getPackageManager()
				.queryIntentActivities(share, 0);
		// When no activity handles image/jpeg, the method returns without sharing.
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(
						android.content.Intent.ACTION_SEND);
				targetedShare.setType("image/jpeg");

				if (info.activityInfo.packageName.toLowerCase().contains(nameApp)
						|| info.activityInfo.name.toLowerCase()
								.contains(nameApp)) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, message);
					targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
					targetedShare.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShare);
				}

			}
			// The first match becomes the chooser's main intent and the rest go in
			// EXTRA_INITIAL_INTENTS, so the chooser lists only matching apps. This needs at least
			// one match.
			Intent chooserIntent = Intent
					.createChooser(targetedShareIntents.remove(0),
							"Select app to share");
			chooserIntent
					.putExtra(
							Intent.EXTRA_INITIAL_INTENTS,
							targetedShareIntents.toArray(new Parcelable[]{}));
			// Marks a share in progress; onResume clears it.
			requestCode = 3;
			startActivityForResult(chooserIntent, requestCode);
		}
	}

	/**
	 * Shows a one-button dialog for codes 1, 2 and 5, the not-installed branches of the share
	 * dialog, which are its only callers here.
	 */
	void Info(int i) {

		CustomDialogOk cdd=null;
		if (i == 1) {
			cdd=new CustomDialogOk(
					this,
					getString(R.string.instagram_not_installed));
		} else if (i == 2) {
			cdd=new CustomDialogOk(
					this,
					getString(R.string.twitter_not_installed));

		} else if (i == 5) {
			cdd=new CustomDialogOk(
					this,
					 getString(R.string.fb_not_installed));
		}
		cdd.show();
	}

	/**
	 * Maps a filter list position to one ImageFilters or BitmapFilter call and returns the result.
	 * Position 0 returns the input bitmap unchanged; any position outside 0 to 35 returns null.
	 */
	public Bitmap primeniFilter(int i, Bitmap _Bitmap) {
		switch (i) {
		case 0:
			break;
		case 1:// old
			_Bitmap = ImageFilters.changeToOld(_Bitmap);
			break;
		case 2:// grey
			_Bitmap = ImageFilters.changeToGray(_Bitmap);
			break;
		case 3:// antic
			_Bitmap = BitmapFilter.changeStyle(_Bitmap, 17);
			break;
		case 4:// flea
			_Bitmap = ImageFilters.applyFleaEffect(_Bitmap);
			break;
		case 5:// sepiaYellow
			_Bitmap = ImageFilters.createSepiaToningEffect(_Bitmap, 0, 45, 70,
					0.00);
			break;
		case 6:// sepiaBlue
			_Bitmap = ImageFilters.createSepiaToningEffect(_Bitmap, 1, 100,
					80, 200.00);
			break;
		case 7:// invert
			_Bitmap = ImageFilters.doInvert(_Bitmap);
			break;
		case 8:// dark
			_Bitmap = ImageFilters.doColorFilter(_Bitmap, 0.5, 0.5, 0.5);
			break;
		case 9:// ligth
			_Bitmap = ImageFilters.doColorFilter(_Bitmap, 1.5, 1.5, 1.5);
			break;
		case 10:// sun
			_Bitmap = ImageFilters.doGamma(_Bitmap, 1.8, 1.8, 1.8);
			break;
		case 11:// mountain
			_Bitmap = ImageFilters.doGamma(_Bitmap, 0.6, 0.6, 0.6);
			break;
		case 12:// canvas
			_Bitmap = ImageFilters.decreaseColorDepth(_Bitmap, 128);
			break;
		case 13:// crayon
			_Bitmap = ImageFilters.createContrast(_Bitmap, 80);
			break;
		case 14:// autumn
			_Bitmap = BitmapFilter.changeStyle(_Bitmap, 7);
			break;
		case 15:// leather
			_Bitmap = ImageFilters.smooth(_Bitmap, 1);
			break;
		case 16:// emboss
			_Bitmap = ImageFilters.emboss(_Bitmap);
			break;
		case 17:// eng
			_Bitmap = ImageFilters.engrave(_Bitmap);
			break;
		case 18: //boost red
			// Cases 18 to 20 pass a channel number (1, 2 or 3, labelled red, green and blue) with
			// a per-channel factor.
			_Bitmap = ImageFilters.boost(_Bitmap, 1, 1.5f);
			break;
		case 19: //boost green
			_Bitmap = ImageFilters.boost(_Bitmap, 2, 0.5f);
			break;
		case 20: //boost blue
			_Bitmap = ImageFilters.boost(_Bitmap, 3, 6.7f);
			break;
		case 21: //tint
			_Bitmap = ImageFilters.tintImage(_Bitmap, 50);
			break;
		case 22: //white
			_Bitmap = ImageFilters.applySnowEffect(_Bitmap);
			break;	
		case 23: //black
			_Bitmap = ImageFilters.applyBlackFilter(_Bitmap);
			break;	
		case 24: // shading purple
			// Cases 24 to 29 differ only in the colour resource passed to applyShadingFilter,
			// which is resolved when the filter runs.
			_Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.purple));
			break;	
		case 25: //beige
			_Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.Beige));

			break;	
		case 26: //bisque
			_Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.Bisque));
				
			break;	
		case 27: //sea green
			_Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.DarkSeaGreen));
			
			break;	
		case 28: //wood
			_Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.BurlyWood));

			break;	
		case 29: //khaki
			_Bitmap = ImageFilters.applyShadingFilter(_Bitmap, getResources().getColor(R.color.DarkKhaki));
			break;	
		case 30: //shade
			_Bitmap = ImageFilters.fastblur(_Bitmap, 5);
			break;
		case 31: //smooth
			_Bitmap = ImageFilters.blurWithFilter(_Bitmap);
			break;	
		case 32: //brush
			_Bitmap = ImageFilters.changeToPixelate(_Bitmap);
			break;
		case 33: //block
			_Bitmap = ImageFilters.changeToRelief(_Bitmap);
			break;
		case 34: //cross
			_Bitmap = ImageFilters.changeToSharpen(_Bitmap);
			break;	
		case 35: //mosaque
			_Bitmap = ImageFilters.applyMeanRemoval(_Bitmap);
			break;		
		default:
			_Bitmap = null;
			break;
		}
		
		return _Bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Starts an ad load if none is ready, for example after returning from a share target.
        if (interstitial != null) {
            if (!interstitial.isLoaded()) {
                // Load ad if one is not already loaded.
                interstitial.loadAd(adRequest);
            }
        }
		// Clears the 3 that shareVia sets before starting the chooser.
		if (requestCode == 3) {
			requestCode = 0;
			
		}
	}
}
