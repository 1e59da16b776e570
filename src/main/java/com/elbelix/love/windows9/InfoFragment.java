/*
 * One page of an image pager: position picks either a plain image or, when it is one past the last
 * image, a detail layout showing an optional icon and title plus a banner image and caption. Image
 * pages map position p to images.get(p - 1), so positions start at 1. The banner views kept in
 * fields are filled later through setContent, which only has an effect once the detail layout has
 * been created.
 */
package com.elbelix.love.windows9;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InfoFragment extends Fragment {

	private int position;

	private ArrayList<Drawable> images;

	private Drawable icon;

	private String title;

	public InfoFragment(int position, Drawable icon, String title,
			ArrayList<Drawable> images) {
		this.position = position;
		this.icon = icon;
		this.title = title;
		this.images = images;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private TextView textView;
	private ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// Example: with 3 images, positions 1 to 3 show images 0 to 2 and position 4 shows the
		// detail layout.
		if (position == images.size() + 1) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.detail_info, null);
			if (null != icon) {
				// This local variable shadows the imageView field, which is assigned separately
				// below for the banner.
				ImageView imageView = (ImageView) view
						.findViewById(R.id.icon_image);
				imageView.setImageDrawable(icon);
				imageView.setVisibility(View.VISIBLE);
			}
			// These fields are set only in this branch, so on image pages they stay null.
			imageView = (ImageView) view.findViewById(R.id.banner_img);
			textView = (TextView) view.findViewById(R.id.banner_cption);
			if (null != title) {
				// Local variable shadowing the textView field, used only for the title.
				TextView textView = (TextView) view
						.findViewById(R.id.title_caption);
				textView.setText(title);
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setLayoutParams(new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageDrawable(images.get(position - 1));
			imageView.setPadding(20, 20, 20, 20);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.addView(imageView);
			view = linearLayout;
		}
		return view;
	}

	public final void setContent(Bitmap bitmap, String description) {
		// A no-op unless onCreateView built the detail layout, so calls made before that, or on
		// image pages, are dropped along with their analytics event.
		if (null != imageView && null != textView) {
			imageView.setEnabled(true);
			textView.setEnabled(true);
			imageView.setImageBitmap(bitmap);
			textView.setText(description);
			MobclickAgent.onEvent(getActivity(), "setup_native_view");
		}
	}
}
