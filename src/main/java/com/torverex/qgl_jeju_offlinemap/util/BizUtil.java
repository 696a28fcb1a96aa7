/*
 * Builds a GongLue object tree from JSON. loadGongLue reads the top-level fields and the list of
 * types. For each type, loadType opens a separate JSON asset and fills that type's sections, their
 * pins and each POI pin's images. The activity only supplies the asset base path and guide id.
 * Required keys are read with the throwing get methods, so one missing key ends parsing at that
 * point, and the error is printed rather than passed up.
 */
package com.torverex.qgl_jeju_offlinemap.util;

import com.torverex.qgl_jeju_offlinemap.common.CommonActivity;
import com.torverex.qgl_jeju_offlinemap.pojo.GongLue;
import com.torverex.qgl_jeju_offlinemap.pojo.Pin;
import com.torverex.qgl_jeju_offlinemap.pojo.PinImage;
import com.torverex.qgl_jeju_offlinemap.pojo.Section;
import com.torverex.qgl_jeju_offlinemap.pojo.Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizUtil {

	/**
	 * Returns null only when fromJSON is null; after a JSONException it still returns a GongLue
	 * holding the fields set before the failure.
	 */
	public static GongLue loadGongLue(JSONObject fromJSON,
			CommonActivity fromActivity) {
		GongLue returnGongLue = null;

		if (fromJSON != null) {

			returnGongLue = new GongLue();

			try {

				returnGongLue.setTitle(fromJSON.getString("title"));
				returnGongLue.setBoard_id(fromJSON.getInt("board_id"));
				returnGongLue.setImage_num(fromJSON.getInt("image_num"));

				// getJSONArray throws when "types" is absent, so such a guide keeps title,
				// board_id and image_num but gets no types list.
				JSONArray typesArray = fromJSON.getJSONArray("types");

				if (typesArray != null && typesArray.length() > 0) {
					List<Type> types = new ArrayList<Type>();
					for (int i = 0; i < typesArray.length(); i++) {
						// Each element must be a JSON object; any other value makes this cast
						// throw ClassCastException, which the catch below does not handle.
						JSONObject typeObject = (JSONObject) typesArray.get(i);
						if (typeObject != null) {
							Type type = new Type();
							type.setType(typeObject.getString("type"));
							type.setPoi_num(typeObject.getInt("poi_num"));
							// This title is provisional: loadType replaces it with the title from
							// the type's own file when that file is found.
							type.setTitle(typeObject.getString("title"));
							type.setTotal_count(typeObject
									.getInt("total_count"));

							// Runs before the type is added, so its sections are filled by the
							// time the list is set; a failure inside loadType is caught there, and
							// the type is still added.
							loadType(type, fromActivity);

							types.add(type);
						}
					}
					// Types are set only after the loop ends, so an exception on any type discards
					// the whole list, including types built before it.
					returnGongLue.setTypes(types);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return returnGongLue;
	}

	/**
	 * Fills title, has_poi, one_note and sections from a file named after the type string; with a
	 * null type, a null activity or an empty type string it does nothing.
	 */
	private static void loadType(Type type, CommonActivity fromActivity) {
		if (type != null && fromActivity != null) {

			String typeString = type.getType();
			if (typeString != null && typeString.length() > 0) {
				// The asset path is base path / guide id / type + ".json": type "food" with base
				// "g" and id "7" gives "g/7/food.json". A null result leaves the type with only
				// the fields loadGongLue set.
				JSONObject jsObject = FileUtil
						.getJSONContentFromAssets(fromActivity
								.getGongluePath()
								+ "/"
								+ fromActivity.getGonglueId()
								+ "/"
								+ typeString + ".json", fromActivity);
				if (jsObject != null) {
					try {
						type.setTitle(jsObject.getString("title"));
						type.setHas_poi(jsObject.getBoolean("has_poi"));
						type.setOne_note(jsObject.getBoolean("one_note"));
						// has_poi and one_note are already stored if this throws, so a missing
						// "section_list" leaves a type with flags but no sections.
						JSONArray section_list_array = jsObject
								.getJSONArray("section_list");
						if (section_list_array != null
								&& section_list_array.length() > 0) {
							List<Section> section_list = new ArrayList<Section>();
							for (int i = 0; i < section_list_array.length(); i++) {
								JSONObject sectionObject = (JSONObject) section_list_array
										.get(i);
								if (sectionObject != null) {
									Section section = new Section();
									section.setSection_name(sectionObject
											.getString("section_name"));

									// pin_list设置
									JSONArray pin_list_array = sectionObject
											.getJSONArray("pin_list");

									// An empty pin_list array leaves the section's pin list null
									// rather than empty, so callers of getPin_list must expect
									// null.
									if (pin_list_array != null
											&& pin_list_array.length() > 0) {
										List<Pin> pin_list = new ArrayList<Pin>();
										for (int j = 0; j < pin_list_array
												.length(); j++) {
											JSONObject pinObject = (JSONObject) pin_list_array
													.get(j);
											if (pinObject != null) {
												Pin pin = new Pin();
												pin.setPin_id(pinObject
														.getInt("pin_id"));
												pin.setPin_type(pinObject
														.getString("pin_type"));
												pin.setPoi_id(pinObject
														.getInt("poi_id"));
												pin.setPoi_name(pinObject
														.getString("poi_name"));
												pin.setPoi_type(pinObject
														.getString("poi_type"));
												pin.setPlace_id(pinObject
														.getInt("place_id"));
												pin.setPlace_name(pinObject
														.getString("place_name"));
												pin.setTitle(pinObject
														.getString("title"));
												pin.setCover_image(pinObject
														.getString("cover_image"));
												pin.setIs_booking(pinObject
														.getInt("is_booking"));
												pin.setSection_id(pinObject
														.getInt("section_id"));
												pin.setContent_file_path(pinObject
														.getString("content_file_path"));
												pin.setOffline_content_file_path(pinObject
														.getString("offline_content_file_path"));
												pin.setIs_poi(pinObject
														.getBoolean("is_poi"));

												// is_poi picks which field set the pin must carry:
												// place data with coordinates and images for a POI,
												// or board and post data otherwise; keys of the
												// other set are never read.
												if (pin.getIs_poi()) {
													pin.setSub_line(pinObject
															.getString("sub_line"));

													// p_images_array设置
													JSONArray p_images_array = pinObject
															.getJSONArray("p_images");
													// Only a non-empty image array is stored; an empty
													// one leaves p_images unset.
													if (p_images_array != null
															&& p_images_array
																	.length() > 0) {
														List<PinImage> p_images = new ArrayList<PinImage>();

														for (int k = 0; k < p_images_array
																.length(); k++) {
															JSONObject p_imageObject = (JSONObject) p_images_array
																	.get(k);
															if (p_imageObject != null) {
																PinImage pinImage = new PinImage();
																pinImage.setUrl(p_imageObject
																		.getString("url"));
																pinImage.setOnline_url(p_imageObject
																		.getString("online_url"));
																pinImage.setDesc(p_imageObject
																		.getString("desc"));
																p_images
																		.add(pinImage);
															}

														}
														pin
																.setP_images(p_images);
													}

													pin.setP_lat(pinObject
															.getDouble("p_lat"));
													pin.setP_lon(pinObject
															.getDouble("p_lon"));
													pin.setP_name_en(pinObject
															.getString("p_name_en"));
													pin.setP_phone(pinObject
															.getString("p_phone"));
													pin.setP_address(pinObject
															.getString("p_address"));
													pin.setP_price(pinObject
															.getString("p_price"));
													pin.setP_area(pinObject
															.getString("p_area"));
													// These three keys are optional: optString does not
													// throw when they are missing, unlike the getString
													// calls around them.
													pin.setP_open_time(pinObject
															.optString("p_open_time"));
													pin.setP_traffic(pinObject
															.optString("p_traffic"));
													pin.setP_website(pinObject
															.optString("p_website"));
													pin.setOl_cover_image(pinObject
															.getString("ol_cover_image"));
												} else {
													pin.setBoard_id(pinObject
															.getInt("board_id"));
													pin
															.setBoard_title(pinObject
																	.getString("board_title"));
													pin.setUser_id(pinObject
															.getInt("user_id"));
													pin
															.setDest_tags(pinObject
																	.getString("dest_tags"));
													pin.setPrice(pinObject
															.getString("price"));
													pin
															.setRating(pinObject
																	.getDouble("rating"));
													pin.setContent(pinObject
															.getString("content"));
													pin
															.setCover_images(pinObject
																	.getString("cover_images"));
													pin
															.setCover_image_width(pinObject
																	.getInt("cover_image_width"));
													pin
															.setCover_image_height(pinObject
																	.getInt("cover_image_height"));
													pin
															.setCover_image_url(pinObject
																	.getString("cover_image_url"));
													pin
															.setImage_count(pinObject
																	.getInt("image_count"));
													pin
															.setLike_count(pinObject
																	.getInt("like_count"));
													pin
															.setComment_count(pinObject
																	.getInt("comment_count"));
													pin
															.setIs_recommend(pinObject
																	.getInt("is_recommend"));
													pin
															.setRepin_count(pinObject
																	.getInt("repin_count"));
													pin
															.setRank(pinObject
																	.getInt("rank"));
													pin
															.setIs_crawl(pinObject
																	.getInt("is_crawl"));
													pin
															.setSource_url(pinObject
																	.getString("source_url"));
													pin
															.setSource_title(pinObject
																	.getString("source_title"));
													pin
															.setIs_editing(pinObject
																	.getInt("is_editing"));
													pin
															.setStatus(pinObject
																	.getInt("status"));
													// ctime is read as a long, while mtime is read as a
													// string.
													pin
															.setCtime(pinObject
																	.getLong("ctime"));
													pin
															.setMtime(pinObject
																	.getString("mtime"));

												}

												// A pin is added only after every key of its branch
												// was read, so a pin with a missing key is never
												// half-added.
												pin_list.add(pin);
											}
										}
										// setPin_list also builds the section's id index, so the
										// list must be complete before this call.
										section.setPin_list(pin_list);
									}

									section_list.add(section);
								}
							}
							// Sections are assigned only after all of them were parsed, so an
							// exception in any pin leaves this type with no section_list at all.
							type.setSection_list(section_list);
						}
					} catch (JSONException e) {
						// The printed trace is the only sign of failure; the caller cannot tell a
						// partly filled type from a complete one.
						e.printStackTrace();
					}
				}
			}
		}

	}

}
