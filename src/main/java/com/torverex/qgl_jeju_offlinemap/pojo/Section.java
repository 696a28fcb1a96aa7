/*
 * Holds one named group of pins, plus a map from each pin's id, as a string, to the pin, so
 * getPinById finds a pin without scanning the list.
 */
package com.torverex.qgl_jeju_offlinemap.pojo;

import java.util.HashMap;
import java.util.List;

public class Section {

	private String section_name;
	private List<Pin> pin_list;
	private HashMap<String, Pin> pinIndex = new HashMap<String, Pin>();

	public Pin getPinById(String id) {
		Pin return_value = null;
		// A null or empty id returns null without a lookup; otherwise a pin is found only if
		// setPin_list indexed it.
		if (id == null || !(id.length() > 0)) {
		} else {

			return_value = pinIndex.get(id);
		}

		return return_value;
	}

	public String getSection_name() {
		return section_name;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}

	public List<Pin> getPin_list() {
		return pin_list;
	}

	public void setPin_list(List<Pin> pin_list) {
		this.pin_list = pin_list;
		for (Pin pin : pin_list) {
			pinIndex.put(pin.getPin_id() + "", pin);
		}

	}

}
