/*
 * PDF viewer built on MuPDFActivity that adds a print button at the top right. It reads the "url",
 * "description" and "id" extras, with id defaulting to 0. The button is visible only when url is
 * non-empty. Tapping it creates a PdfRenderHelper on the first tap and reuses it after, rendering
 * with those three values.
 */
package com.valrevio.kdtk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.helper.PdfRenderHelper;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.pdf.MuPDFActivity;

public class KDTKMuPDFActivity extends MuPDFActivity implements
		OnClickListener {
    private String url;
    private String description;
    private Long id;
    
    private PdfRenderHelper pdfRenderer;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		description=getIntent().getStringExtra("description");
		id = getIntent().getLongExtra("id", 0);
		// mPdf comes from the parent class; a button is built here only when the parent left it
		// null, and the listener is set in both cases.
		if (mPdf == null) {
			mPdf = new ImageButton(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			int padding = DensityUtil2.dipToPixels(getResources(), 10);
			mPdf.setPadding(padding, padding, padding, padding);
			mPdf.setLayoutParams(params);
			mPdf.setImageResource(R.drawable.ic_btn_print);
			mPdf.setBackgroundResource(R.color.transparent);
			getContentContainer().addView(mPdf);
		}
		mPdf.setVisibility(TextUtils.isEmpty(url) ? View.GONE
				: View.VISIBLE);
		mPdf.setOnClickListener(this);
	}
    
    /**
     * Takes the decor view's first child, then finds android.R.id.content inside it, so the button
     * overlays the page in the FrameLayout content area.
     */
    private ViewGroup getContentContainer() {
		View decor = getWindow().getDecorView();
		return (ViewGroup) ((ViewGroup) ((ViewGroup) decor)
				.getChildAt(0)).findViewById(android.R.id.content);
	}

	@Override
	public void onClick(View arg0) {
		if(pdfRenderer == null) {
			pdfRenderer = new PdfRenderHelper(this);
		}
		// The id goes in as a string. Example: an extra of 42 gives "42", and a missing extra
		// gives "0".
		pdfRenderer.render(description, url, id + "");
	}
}
