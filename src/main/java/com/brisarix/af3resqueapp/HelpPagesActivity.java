/*
 * Shows nine help images in a ViewPager built in code, not from a layout. The adapter creates an
 * ImageView when the pager asks for a page and removes it when the pager drops it, so the pager
 * decides how many pages exist at once. Each page's key object is the view itself.
 */
package com.brisarix.af3resqueapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The help slides, one page at a time; a swipe moves to the next.
 */
public class HelpPagesActivity extends Activity {
	private static final int[] SLIDES = { R.drawable.slide7, R.drawable.slide8, R.drawable.slide9, R.drawable.slide10,
			R.drawable.slide11, R.drawable.slide12, R.drawable.slide13, R.drawable.slide14, R.drawable.slide15 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager guidePages = new ViewPager(this);
		// A view made in code has no id, and a ViewPager needs one to save and restore its current
		// page.
		guidePages.setId(R.id.guidePages);
		guidePages.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return SLIDES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the key, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView slide = new ImageView(HelpPagesActivity.this);
				slide.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// position runs from 0 to getCount() - 1, which keeps SLIDES[position] in range.
				slide.setImageResource(SLIDES[position]);
				container.addView(slide);
				return slide;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(guidePages);
	}
}
