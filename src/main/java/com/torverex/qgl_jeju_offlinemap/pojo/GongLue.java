/*
 * Holds one guide as set from outside. It keeps typeIndex in step with the list passed to
 * setTypes, so getTypeByName answers from a map instead of scanning types.
 */
package com.torverex.qgl_jeju_offlinemap.pojo;

import java.util.HashMap;
import java.util.List;

public class GongLue {

	private String title;
	private int board_id;
	private int image_num;
	private List<Type> types;
	private String path;
	/**
	 * Empty until setTypes runs. Later calls add to it without clearing it, so names from an
	 * earlier list stay findable.
	 */
	private HashMap<String, Type> typeIndex = new HashMap<String, Type>();

	/*
	 * 按名称从types查找出对应的type
	 */
	public Type getTypeByName(String name) {
		Type return_value = null;
		// A null or empty name returns null without a lookup.
		if (name == null || !(name.length() > 0)) {
		} else {

			return_value = typeIndex.get(name);

		}

		return return_value;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBoard_id(int board_id) {
		this.board_id = board_id;
	}

	public void setImage_num(int image_num) {
		this.image_num = image_num;
	}

	public List<Type> getTypes() {
		return types;
	}

	/**
	 * When two types share a name, the later one wins in the index. A null list, or a null element
	 * in it, throws NullPointerException here.
	 */
	public void setTypes(List<Type> types) {
		this.types = types;
		for (Type type : types) {
			typeIndex.put(type.getType(), type);
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
