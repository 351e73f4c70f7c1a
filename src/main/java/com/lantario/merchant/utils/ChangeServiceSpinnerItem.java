/*
 * Holds one service category for a spinner as a name and an ID, both strings.
 */
package com.lantario.merchant.utils;

public class ChangeServiceSpinnerItem {
	private String change_service_cat_name;
	private String change_service_cat_id;
	public String getChange_service_cat_id() {
		return change_service_cat_id;
	}
	public void setChange_service_cat_id(String change_service_cat_id) {
		this.change_service_cat_id = change_service_cat_id;
	}
	public String getChange_service_cat_name() {
		return change_service_cat_name;
	}
	public void setChange_service_cat_name(String change_service_cat_name) {
		this.change_service_cat_name = change_service_cat_name;
	}

	/**
	 * Sets only the name; the ID stays null until its setter is called.
	 */
	public ChangeServiceSpinnerItem(String name){
		this.change_service_cat_name = name;
	}
}
