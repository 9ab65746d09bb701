/*
 * Binds each ChallengeData in a Vector to a challenge_row view in a list, reusing recycled rows
 * through a holder kept in each row's tag. getView picks a status phrase from the challenge's
 * type. For a finished challenge it compares the two scores. It then appends "my - opponent"
 * scores, shows the elapsed time from Tools.timeElapse and shows the opponent's avatar bitmap once
 * it is loaded.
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
import net.bridelia.sbtrivia.data.ChallengeData;

import tools.Tools;

public class ChallengeAdapter extends ArrayAdapter<ChallengeData> {
	/**
	 * The same Vector is handed to the superclass, and getView reads each row's data from it by
	 * position.
	 */
	private Vector<ChallengeData> dataList;
	private LayoutInflater layoutInflater;
	/**
	 * itemAdapterView and data are overwritten on every getView call, so they only mean something
	 * during one call.
	 */
	private ItemAdapterView itemAdapterView;
	private ChallengeData data;
	
	public ChallengeAdapter(Context context, Vector<ChallengeData> result) {
		// The -1 layout id is never used for rows, since getView inflates challenge_row itself.
		super(context, -1, result);
		dataList = result;
		layoutInflater = MainApp.getInstance().getLayoutInflater(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag. Only a fresh row is inflated and
		// has its views looked up.
		if (convertView != null) {
			itemAdapterView = (ItemAdapterView) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.challenge_row, parent, false);
			itemAdapterView = new ItemAdapterView();
			itemAdapterView.image = (ImageView) convertView.findViewById(R.id.challenge_photo);
			itemAdapterView.name = (TextView) convertView.findViewById(R.id.challenge_name);
			itemAdapterView.desc = (TextView) convertView.findViewById(R.id.challenge_value);
			itemAdapterView.time = (TextView) convertView.findViewById(R.id.challenge_time);
			convertView.setTag(itemAdapterView);
		}
		data = dataList.get(position);
		
		String oppoName = data.getOppoName();
		int myScore = data.getMyScore();
		int oppoScore = data.getOppoScore();
		String text = "";
		
		// Example: type 0, isCreator 1, opponent "Andi", scores 3 and 5 gives "Menantang Andi, 3 -
		// 5". A type other than 0 to 3 leaves text empty, so only the score is shown.
		if (data.getType() == 0) {
			// isCreator is an int flag. Any value other than 1 takes the branch where the opponent
			// did the challenging.
			if (data.isCreator()  == 1) {
				text = "Menantang " + oppoName + ", ";
			} else {
				text = oppoName + " menantangmu, ";
			}	
		} else if (data.getType() == 1) {
			text = "Menunggu lawan, ";
		} else if (data.getType() == 2) {
			// Equal scores fall into the else branch, so a 4 - 4 result uses the losing phrase.
			if (myScore > oppoScore) {
				text = "Kamu menang dengan ";
			} else {
				text = "Kamu kalah dengan ";
			}
		} else if (data.getType() == 3) {
			text = "Permainan diakhiri, ";
		}
		String score = myScore + " - " + oppoScore;
		
		itemAdapterView.name.setText(data.getOppoName());
		itemAdapterView.desc.setText(text + score);
		itemAdapterView.time.setText(Tools.timeElapse(data.getTime()));
		// A reused row is cleared while the opponent's avatar is not loaded yet.
		if (data.getOppoAva() != null) {
			itemAdapterView.image.setImageBitmap(data.getOppoAva());
		} else {
			itemAdapterView.image.setImageDrawable(null);
		}
		
		return convertView;
	}
	
	private class ItemAdapterView {
		ImageView image;
		TextView name, desc, time;
	}
}
