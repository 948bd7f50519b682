package com.selravan.kids.entity;

/**
 * A relation the user can pick for a watch: its label and the asset file of its picture.
 */
public class RelationShip {
	public String name;
	public String picPath;

	public RelationShip(String name, String picPath) {
		this.name = name;
		this.picPath = picPath;
	}
}
