/*
 * Holds one reward entry as two strings, reward and points, set once in the constructor.
 */
package com.cymero.database;

public class Reward {
	private String reward = null;
	private String points = null;

	public Reward(String reward1, String points1) {
		this.reward = reward1;
		this.points = points1;

	}

	public String getReward() {
		return reward;
	}

	public String getPoints() {
		return points;
	}
}
