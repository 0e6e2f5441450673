/*
 * Read-only holder for a result string, the counts of new and deleted categories, and their list
 * strings.
 */
package com.cymero.soap;

public class CheckForNewCategoriesResult {
	public String getResult() { return SendResult; }
	public int getNoOfCategories() { return NoOfCategories; }
	public String getCategoryList() { return CategoryList; }
	public int getNoOfDeletedCategories() { return NoOfDeletedCategories; }
	public String getDeletedCategoryList() { return DeletedCategoryList; }
	/**
	 * The class never assigns these fields, so they keep Java defaults (0 and null) unless set
	 * reflectively.
	 */
	private int NoOfCategories, NoOfDeletedCategories;
	private String CategoryList, DeletedCategoryList, SendResult;
}
