/*
 * Shows one list row per round of a challenge, from a Vector of DetailChallengeData, using the
 * detail_challenge_row layout with a holder cached in each row's tag. Each row gets a round label
 * built from the zero-based stage, plus both scores as text. The answers, param and status held by
 * the data are not displayed.
 */
package net.bridelia.sbtrivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.data.DetailChallengeData;

public class DetailChallengeAdapter extends ArrayAdapter<DetailChallengeData> {
	private Vector<DetailChallengeData> dataList;
	private LayoutInflater layoutInflater;
	/**
	 * Reassigned on every getView call, so it only holds the current row's holder.
	 */
	private ItemAdapterView itemAdapterView;
	private DetailChallengeData data;
	
	public DetailChallengeAdapter(Context context, Vector<DetailChallengeData> result) {
		super(context, -1, result);
		dataList = result;
		layoutInflater = MainApp.getInstance().getLayoutInflater(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its holder in its tag. Only a new row is inflated and searched with
		// findViewById.
		if (convertView != null) {
			itemAdapterView = (ItemAdapterView) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.detail_challenge_row, parent, false);
			itemAdapterView = new ItemAdapterView();
			itemAdapterView.round = (TextView) convertView.findViewById(R.id.stageTxt);
			itemAdapterView.score1 = (TextView) convertView.findViewById(R.id.myScoreTxt);
			itemAdapterView.score2 = (TextView) convertView.findViewById(R.id.oppoScoreTxt);
			convertView.setTag(itemAdapterView);
		}
		data = dataList.get(position);
		
		// The stage is zero-based, so stage 0 shows "Round 1" and stage 2 shows "Round 3". Without
		// the parentheses the concatenation would give "Round 01".
		itemAdapterView.round.setText("Round " + (data.getStage() + 1));
		// Appending "" turns the int into text. An int passed straight to setText would be read as
		// a string resource id.
		itemAdapterView.score1.setText(data.getMyScore() + "");
		itemAdapterView.score2.setText(data.getOppoScore() + "");
		
		return convertView;
	}
	
	private class ItemAdapterView {
		TextView round, score1, score2;
	}
}
