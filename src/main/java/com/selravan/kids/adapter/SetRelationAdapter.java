/*
 * Feeds a grid of family relations, each with an image read from the assets and a name, and tracks
 * a single selected position. The list of names depends on whether the device locale is exactly
 * simplified Chinese; in any other locale English names are used. setSelectedOne stores a position
 * and redraws the grid, so getView gives that cell the selected background. getSelectedOne returns
 * the RelationShip at that position, which is the first entry until a selection is made.
 */
package com.selravan.kids.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.entity.RelationShip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SetRelationAdapter extends BaseAdapter {
	
	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Starts at 0, so the first relation is selected before the user picks one.
	 */
	private int selectedPosition = 0;// 选中的位置
	
	private RelationShip[] relations;

	public SetRelationAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		initData();
	}

	private void initData() {
		// Locale.equals compares language, country and variant, so zh_CN matches here while zh_TW
		// or a plain zh locale falls through to English.
		if (Locale.SIMPLIFIED_CHINESE.equals(context.getResources()
				.getConfiguration().locale)) {
			// 中文
			relations = new RelationShip[] {
					new RelationShip("爸爸", "relationship_1.png"),
					new RelationShip("妈妈", "relationship_2.png"),
					new RelationShip("爷爷", "relationship_3.png"),
					new RelationShip("奶奶", "relationship_4.png"),
					new RelationShip("外公", "relationship_5.png"),
					new RelationShip("外婆", "relationship_6.png"),
					new RelationShip("叔叔", "relationship_7.png"),
					new RelationShip("阿姨", "relationship_8.png"),
					new RelationShip("家人", "relationship_9.png"), };
		} else {// 英文
			// This list also has nine entries, but it drops images 5 and 6 and adds 10 and 11, so
			// positions mean different things in each language: position 4 is 外公 in Chinese but
			// Uncle in English.
			relations = new RelationShip[] {
					new RelationShip("Father", "relationship_1.png"),
					new RelationShip("Mother", "relationship_2.png"),
					new RelationShip("Grandfather", "relationship_3.png"),
					new RelationShip("Grandmother", "relationship_4.png"),
					new RelationShip("Uncle", "relationship_7.png"),
					new RelationShip("Aunt", "relationship_8.png"),
					new RelationShip("Brother", "relationship_10.png"),
					new RelationShip("Sister", "relationship_11.png"),
					new RelationShip("Others", "relationship_9.png"), };
		}
	}

	public RelationShip getSelectedOne() {
		return relations[selectedPosition];
	}

	/**
	 * Callers must pass a position from 0 to getCount()-1. Any other value makes getSelectedOne
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public void setSelectedOne(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return relations.length;
	}

	@Override
	public Object getItem(int i) {
		return relations[i];
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.selravan_relation_gridview_item, null);
			vh = new ViewHolder();
			vh.header_iv = (ImageView) convertView.findViewById(R.id.header_iv);
			vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			vh.root = convertView.findViewById(R.id.root);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The image is decoded again on every bind, and try-with-resources closes the stream. If
		// opening the asset fails, the name is not set either, so a reused cell keeps its earlier
		// label and picture.
		try (InputStream in = context.getAssets().open(relations[i].picPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			vh.header_iv.setImageBitmap(bitmap);
			vh.name_tv.setText(relations[i].name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both branches set a background, so a reused cell never keeps the selected look from an
		// earlier position.
		if (i == selectedPosition) {
			vh.root.setBackgroundResource(R.drawable.selravan_grid_view_item_bg_selected);
		} else {
			vh.root.setBackgroundResource(R.drawable.selravan_grid_view_item_bg_normal);
		}
		return convertView;
	}

	static class ViewHolder {
		public View root;
		public ImageView header_iv;
		public TextView name_tv;
	}
}
