/*
 * Supplies the rows of a ListView of offline map cities stored on the device, each showing the
 * city name and a delete icon. Tapping the icon removes that city's map through the MKOfflineMap,
 * drops the element from the list the caller passed in, refreshes the adapter and then calls Utils
 * to resize the list view. The adapter keeps the caller's list object itself, so a deletion also
 * shrinks the caller's list.
 */
package com.selravan.kids.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.selravan.kids.R;
import com.selravan.kids.util.Utils;

import java.util.List;

/**
 * 离线地图列表adapter
 * 
 */
public class LocalMapAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private Activity mContext;
	private MKOfflineMap mOffline;

	private List<MKOLUpdateElement> localMapList;

	private ListView localMapListView;

	public LocalMapAdapter(Activity context, MKOfflineMap offline, ListView listView,
			List<MKOLUpdateElement> localMapList) {
		this.mContext = context;
		this.mOffline = offline;
		this.localMapList = localMapList;
		this.localMapListView = listView;
		layoutInflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return localMapList.size();
	}

	@Override
	public Object getItem(int position) {
		return localMapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is reused only if it carries a ViewHolder tag; any other view is replaced by a
		// freshly inflated row.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.selravan_listview_item_localmap, null);
			holder.citynameText = (TextView) convertView.findViewById(R.id.citynameText);
			holder.deleteCityImg = (ImageView) convertView.findViewById(R.id.deleteCityImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MKOLUpdateElement mElement = localMapList.get(position);
		holder.citynameText.setText(mElement.cityName);
		// The listener is set again on every bind, so a reused row deletes the city it now shows,
		// not the one bound to it earlier.
		holder.deleteCityImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOffline.remove(mElement.cityID);
				// 删除localMapList中的当前的mElement
				localMapList.remove(mElement);
				// The adapter is told of the removal before Utils resizes the list view, so the
				// resize happens after the row count has changed.
				notifyDataSetChanged();
				Utils.setListViewHeightBasedOnChildren(localMapListView);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView citynameText;
		ImageView deleteCityImg;
	}

}
