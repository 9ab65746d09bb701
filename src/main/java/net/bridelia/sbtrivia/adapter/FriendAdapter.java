/*
 * Lists friends from a Vector of FriendData, one friend_row per entry, keeping the image and name
 * views in a holder stored in the row's tag so recycled rows skip the lookups. Each row shows the
 * friend's name and, once it has been loaded, the avatar bitmap.
 */
package net.bridelia.sbtrivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.data.FriendData;

public class FriendAdapter extends ArrayAdapter<FriendData> {
	/**
	 * The same Vector given to the superclass; getView indexes it by position.
	 */
	private Vector<FriendData> dataList;
	private LayoutInflater layoutInflater;
	/**
	 * Overwritten on each getView call.
	 */
	private ItemAdapterView itemAdapterView;
	private FriendData data;
	
	public FriendAdapter(Context context, Vector<FriendData> result) {
		super(context, -1, result);
		dataList = result;
		layoutInflater = MainApp.getInstance().getLayoutInflater(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row already holds its holder in its tag. A new row is inflated and its views
		// are found once.
		if (convertView != null) {
			itemAdapterView = (ItemAdapterView) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.friend_row, parent, false);
			itemAdapterView = new ItemAdapterView();
			itemAdapterView.image = (ImageView) convertView.findViewById(R.id.friend_image);
			itemAdapterView.name = (TextView) convertView.findViewById(R.id.friend_name);
			convertView.setTag(itemAdapterView);
		}
		data = dataList.get(position);
		
		itemAdapterView.name.setText(data.getName());
		// The avatar bitmap is null until it is loaded. A reused row is cleared meanwhile, so it
		// does not keep the previous friend's avatar.
		if (data.getAvatar() != null) {
			itemAdapterView.image.setImageBitmap(data.getAvatar());
		} else {
			itemAdapterView.image.setImageDrawable(null);
		}
		
		return convertView;
	}
	
	private class ItemAdapterView {
		ImageView image;
		TextView name;
	}
}
