package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selravan.kids.extra.GlobalParams;

import java.util.List;

/** One terminal head image per item; the list holds the image file paths. */
public class MyGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> images;

	public MyGalleryAdapter(Context context, List<String> images) {
		this.mContext = context;
		this.images = images;
	}

	/** Takes the new paths; notifyDataSetChanged must follow to redraw. */
	public void changeImages(List<String> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Square items of the menu tiles' icon size, 0.14 of the window width, so that the selected
		// one sits inside the chooser's highlight.
		int size = (int) (GlobalParams.widowWidth * 0.14f);
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageBitmap(ImageUtils.getImageBitmap(size, size, images.get(position)));
		return imageView;
	}
}
