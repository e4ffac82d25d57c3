/*
 * Holds a list of AdModel that starts empty and can be replaced through the setter.
 */
package com.galsano.tvremote.data;

import java.util.ArrayList;

public class NotiModel {
	private ArrayList<AdModel> list = new ArrayList<AdModel>();

	public void setList(ArrayList<AdModel> list) {
		this.list = list;
	}

	public ArrayList<AdModel> getList() {
		return list;
	}
}
