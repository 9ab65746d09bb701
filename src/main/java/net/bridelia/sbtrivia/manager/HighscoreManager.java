/*
 * Builds a local leaderboard of sixty fixed names and scores, with the player's own high score
 * ranked among them, and renders it into a TableLayout. The list lives in the highscore vector
 * taken from the app singleton and is filled once by the constructor. showHighscore must run later
 * with an activity and a table before anything is drawn, and it repaints the whole table on each
 * call.
 */
package net.bridelia.sbtrivia.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Vector;

import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.data.HighscoreData;
import net.bridelia.sbtrivia.data.UserData;

@SuppressLint("ResourceAsColor")
public class HighscoreManager 
{
	private Activity act;
	private TableLayout table;
	private Vector<HighscoreData> highscore;
	private UserData ud;
	
	private String[] dummy_name = new String[]{"player01",	"player02",	"player03",	"player04",	"player05","player06",	"player07",	"player08",	"player09",	"player10",	"player11",	"player12",	"player13",	"player14",	"player15",	"player16",	"player17",	"player18",	"player19",	"player20",	"player21",	"player22",	"player23",	"player24",	"player25",	"player26",	"player27",	"player28",	"player29",	"player30",	"player31",	"player32",	"player33",	"player34",	"player35",	"player36",	"player37",	"player38",	"player39",	"player40",	"player41",	"player42","player43",	"player44",	"player45",	"player46",	"player47",	"player48",	"player49",	"player50","player51","player52","player53","player54","player55","player56","player57","player58","player59","player60"};
	/**
	 * Paired by index with dummy_name and kept in descending order, which createDummy relies on to
	 * place the player's score; both arrays must stay the same length.
	 */
	private int[] dummy_score = new int[]{8000,	7850,	7825,	7710,	7710,	7650,	7580,	7460,	7150,	7145,	7145,	6920,	6850,	6535,	6435,	6400,	6320,	6300,	6105,	5850,	5755,	5630,	5315,	5015,	4865,	4860,	4520,	4410,	4350,	4225,	4225,	3865,	3560,	3460,	3200,	3025,	2785,	2520,	2505,	2210,	1950,	1760,	1755,	1505,	1250,	1100,	950,	855,	800,	765,685,	660,	660,	625,	505,	425,	410,	320,225, 220};
	
	public HighscoreManager()
	{
		highscore = MainApp.getInstance().getHighscoreData();
		// createDummy places the player's own high score, so the user is read first.
		ud = MainApp.getInstance().getUserData();
		System.out.println(">>CREATE DUMMY");
		createDummy();
		System.out.println(">>END DUMMY");
	}

	// Builds a fixed leaderboard and inserts the player's own score at its rank
	private void createDummy()
	{
		// The vector comes from the app singleton, so each construction rebuilds it from scratch
		// rather than appending to an earlier list.
		highscore.clear();
		
		boolean alreadyAdded = false;
		
		for(int i=0;i<dummy_name.length;i++)
		{
			String name = dummy_name[i];
			int score = dummy_score[i];
			// Strictly greater, so a tie keeps the fixed entry ahead of the player. Example: a
			// high score of 7710 fails against 8000, 7850, 7825 and both 7710s, then beats 7650
			// and is inserted before it at rank 6.
			if(ud.getHighScore() > score && alreadyAdded == false)
			{
				alreadyAdded = true;
				highscore.add(new HighscoreData("YOU", ud.getHighScore(), true));
			}
			highscore.add(new HighscoreData(name, score, false));
		}
		// A score not above any fixed entry, such as 220 or 0, puts the player last at rank 61.
		if(alreadyAdded == false)
		{
			highscore.add(new HighscoreData("YOU", ud.getHighScore(), true));
		}
	}

	public void showHighscore(Activity act, TableLayout table, UserData ud)
	{
		this.act = act;
		this.table = table;
		// Replaces the user read in the constructor; the list built there is not rebuilt with this
		// user's score.
		this.ud = ud;
		addTable(false);
	}

	private void addTable(boolean isLogin)
	{
		// Rows are rebuilt on every call, so repeated calls don't stack duplicate rows.
		table.removeAllViews();
		for(int i=0;i<highscore.size();i++)
		{
			TableRow row = (TableRow) LayoutInflater.from(act).inflate(R.layout.score_row, null);
			// Highlights the player's own row. Rank is list position plus one, so tied scores
			// still get distinct ranks.
			if(highscore.elementAt(i).isMine())
			{
				((TextView) row.findViewById(R.id.attrib_name)).setTextColor(Color.YELLOW);
				((TextView) row.findViewById(R.id.attrib_value)).setTextColor(Color.YELLOW);
			}
			((TextView) row.findViewById(R.id.attrib_rank)).setText(""+(i+1));
			((TextView) row.findViewById(R.id.attrib_name)).setText(highscore.elementAt(i).getName());
			((TextView) row.findViewById(R.id.attrib_value)).setText(""+highscore.elementAt(i).getScore());
			table.addView(row);
		}
	}
	
	/**
	 * Returns the same vector the table is drawn from, so changes made by callers show up in the
	 * next addTable.
	 */
	public Vector<HighscoreData> getHighscore()
	{
		return highscore;
	}
}
