/*
 * Describes one category of a guide: counts, flags, a title and a list of sections. Setting the
 * list also fills a map from section name to section, so getSectionByName is a single map lookup.
 */
package com.torverex.qgl_jeju_offlinemap.pojo;

import java.util.HashMap;
import java.util.List;

public class Type {

	private String type;
	private int poi_num;

	private String title;
	private int total_count;
	private Boolean has_poi;
	private Boolean one_note;
	private List<Section> section_list;
	/**
	 * Keys are section names; a later section with the same name replaces an earlier one here,
	 * though both stay in section_list.
	 */
	private HashMap<String, Section> sectionIndex = new HashMap<String, Section>();

	/*
	 * 按名称从section_list查找出对应的section
	 */
	public Section getSectionByName(String name) {
		Section return_value = null;
		// Null or empty names return null before the map is consulted.
		if (name == null || !(name.length() > 0)) {
		} else {

			return_value = sectionIndex.get(name);

		}

		return return_value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPoi_num() {
		return poi_num;
	}

	public void setPoi_num(int poi_num) {
		this.poi_num = poi_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public Boolean getHas_poi() {
		return has_poi;
	}

	public void setHas_poi(Boolean has_poi) {
		this.has_poi = has_poi;
	}

	public Boolean getOne_note() {
		return one_note;
	}

	public void setOne_note(Boolean one_note) {
		this.one_note = one_note;
	}

	public List<Section> getSection_list() {
		return section_list;
	}

	public void setSection_list(List<Section> section_list) {
		this.section_list = section_list;
		// Indexing runs only here, so sections added later through getSection_list cannot be found
		// by name.
		for (Section section : section_list) {
			sectionIndex.put(section.getSection_name(), section);
		}
	}

}
