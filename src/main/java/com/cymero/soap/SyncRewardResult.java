/*
 * Holds reward points and a result string as text, each with a setter and a getter.
 */
package com.cymero.soap;

public class SyncRewardResult {
	/**
	 * Stores the argument into the RewardPoints field that getRewardpoints returns.
	 */
	public void setRewardpoints(String rewardpoints) {
		RewardPoints = rewardpoints;
	}
	public String getRewardpoints() {
		return RewardPoints;
	}
	public void setSendresult(String SendResult) {
		this.SendResult = SendResult;
	}
	public String getSendresult() {
		return SendResult;
	}
	private String RewardPoints;
	private String SendResult;
}
