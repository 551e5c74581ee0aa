/*
 * Shows a full-screen image gallery from intent extras and closes on any tap. The extras are tried
 * in a fixed order: one encoded bitmap, then URL strings, then file paths, then a string list. The
 * first usable one fills the ImageGallery, starting at the shared "index" extra. If none is
 * usable, the activity finishes.
 */
package com.valrevio.kdtk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.valrevio.kdtk.ui.ImageGallery;

import java.util.ArrayList;

public class ViewImageActivity extends Activity {

	private ImageGallery imageGallery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageGallery = new ImageGallery(this);
		setContentView(imageGallery);
		imageGallery.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});

		// With no "background" extra, the window uses the platform's light background color.
		int bgres = getIntent().getIntExtra("background", android.R.color.background_light);
		getWindow().setBackgroundDrawableResource(bgres);

		int startIndex = getIntent().getIntExtra("index", 0);

		byte[] bytes = getIntent().getByteArrayExtra("bitmap");
		if (bytes != null) {
			Bitmap bp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bp != null) {
				imageGallery.setImageBitmaps(new Bitmap[] { bp }, startIndex);
				// Returning here keeps the later extras from replacing a decoded bitmap; bytes
				// that fail to decode fall through to them.
				return;
			}
		}

		String[] srcs = getIntent().getStringArrayExtra("srcs");
		if (srcs != null) {
			imageGallery.setImageUrls(srcs, startIndex);

		} else {
			String[] files = getIntent().getStringArrayExtra("files");
			if (files != null) {
				imageGallery.setImagePaths(files, startIndex);

			} else {
				ArrayList<String> imglist = getIntent().getStringArrayListExtra("imglist");
				if (imglist != null && !imglist.isEmpty()) {
					imageGallery.setImageList(imglist, startIndex);

				} else {
					finish();
				}
			}

		}

	}

}
