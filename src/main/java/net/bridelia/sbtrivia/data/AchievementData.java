/*
 * Holds one achievement's title, target number and whether the target is shown, plus an achieved
 * flag that starts false and changes only through setAchive.
 */
package net.bridelia.sbtrivia.data;

public class AchievementData {
	private String title;
	private int target;
	private boolean showTarget;
	private boolean achieve;
	
	public AchievementData(String title, int target, boolean showTarget) {
		this.title = title;
		this.target = target;
		this.showTarget = showTarget;
		achieve = false;
	}
	
	public void setAchive(boolean achieve) {
		this.achieve = achieve;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getTarget() {
		return target;
	}

	public boolean isAchieved() {
		return achieve;
	}
	
	public boolean isShowTarget() {
		return showTarget;
	}
}
