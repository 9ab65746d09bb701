/*
 * One leaderboard entry: a name, a score and whether the entry belongs to the current player, all
 * fixed at construction.
 */
package net.bridelia.sbtrivia.data;

public class HighscoreData {
	private String name;
	private int score;
	private boolean isMine;
	
	public HighscoreData (String name, int score, boolean mine) {
		this.name = name;
		this.score = score;
		this.isMine = mine;
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getScore() {
		return this.score;
	}
	
	public boolean isMine() {
		return this.isMine;
	}
}
