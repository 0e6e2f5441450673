/*
 * Mutable holder for one category record: result string, ID, image URL, description, name, status
 * and reward points, each with a getter and a setter that pass values through unchanged.
 */
package com.cymero.soap;

public class RetrieveCategoryResult {
	
	public String getResult() { return SendResult; }
	public String getCategoryID() { return CategoryID; }
	public String getImageUrl() { return ImageUrl; }
	public String getDescription() { return Description; }
	public String getName() { return Name; }
	public String getStatus() { return Status; }
	/**
	 * Reward points are kept as a string, so any arithmetic needs the caller to parse them first.
	 */
	public String getRewardPoints() { return RewardPoints; }
	
	public void setResult(String arg) { this.SendResult = arg; }
	public void setCategoryID(String arg) { this.CategoryID = arg; }
	public void setImageUrl(String arg) { this.ImageUrl = arg; }
	public void setDescription(String arg) { this.Description = arg; }
	public void setName(String arg) { this.Name = arg; }
	public void setStatus(String arg) { this.Status = arg; }
	public void setRewardPoints(String arg) { this.RewardPoints = arg; }
	
	private String CategoryID, ImageUrl, Description, Name, RewardPoints, Status, SendResult;
}
