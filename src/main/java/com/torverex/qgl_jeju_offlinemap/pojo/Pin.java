/*
 * Carries one guide entry as plain fields: ids, names, position, contact details, images and text.
 * Each setter stores its value as given, with no check and nothing derived. Fields that have a
 * setter but no getter cannot be read from outside the class. Unset numbers read as 0, and unset
 * strings, lists and is_poi read as null.
 */
package com.torverex.qgl_jeju_offlinemap.pojo;

import java.util.List;

public class Pin {

	private int pin_id;
	private String pin_type;
	private int poi_id;
	private String poi_name;
	private String poi_type;
	private int place_id;
	private String place_name;
	private String title;
	private String cover_image;
	private int is_booking;
	private int section_id;
	private String content_file_path;
	private String offline_content_file_path;
	/**
	 * Boxed, so getIs_poi returns null until it is set. Unboxing that null to a boolean throws
	 * NullPointerException.
	 */
	private Boolean is_poi;
	private String sub_line;
	/**
	 * The getter returns this same list object, so changes made through it reach every holder of
	 * the pin. The pin tests rely on this when they point the image URLs at a test server and then
	 * restore them. For the hotel pin 101 the list holds two images, and its pager shows two
	 * pages.
	 */
	private List<PinImage> p_images;
	/**
	 * Degrees of latitude and longitude. The map places the marker at GeoPoint(p_lat, p_lon). For
	 * the hotel pin, 33.47 and 126.4 appear in its geo link as geo:33.47,126.4.
	 */
	private double p_lat;
	private double p_lon;
	private String p_name_en;
	private String p_phone;
	private String p_address;
	private String p_price;
	private String p_area;
	private String p_open_time;
	/**
	 * The pin tests expect a long traffic text to get an arrow and open a text page. They expect a
	 * short one, such as Bus 202, to get neither.
	 */
	private String p_traffic;
	private String p_website;
	/**
	 * The map bubble downloads this URL while online. Until the download ends, the bubble shows a
	 * 320-pixel-wide image, which the tests then see replaced by the 400-pixel cover.
	 */
	private String ol_cover_image;
	private int board_id;
	private String board_title;
	private int user_id;
	private String dest_tags;
	private String price;
	private double rating;
	private String content;
	private String cover_images;
	private int cover_image_width;
	private int cover_image_height;
	private String cover_image_url;
	private int image_count;
	private int like_count;
	private int comment_count;
	private int is_recommend;
	private int repin_count;
	private int rank;
	private int is_crawl;
	private String source_url;
	private String source_title;
	private int is_editing;
	private int status;
	private long ctime;
	private String mtime;
	private String path;

	public int getPin_id() {
		return pin_id;
	}

	/**
	 * Stores any value unchecked. The map tests set 0 to hide a pin's marker, then put the real id
	 * back.
	 */
	public void setPin_id(int pin_id) {
		this.pin_id = pin_id;
	}

	public void setPin_type(String pin_type) {
		this.pin_type = pin_type;
	}

	public void setPoi_id(int poi_id) {
		this.poi_id = poi_id;
	}

	public String getPoi_name() {
		return poi_name;
	}

	public void setPoi_name(String poi_name) {
		this.poi_name = poi_name;
	}

	public void setPoi_type(String poi_type) {
		this.poi_type = poi_type;
	}

	public void setPlace_id(int place_id) {
		this.place_id = place_id;
	}

	public void setPlace_name(String place_name) {
		this.place_name = place_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover_image(String cover_image) {
		this.cover_image = cover_image;
	}

	public void setIs_booking(int is_booking) {
		this.is_booking = is_booking;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	public String getContent_file_path() {
		return content_file_path;
	}

	public void setContent_file_path(String content_file_path) {
		this.content_file_path = content_file_path;
	}

	public void setOffline_content_file_path(String offline_content_file_path) {
		this.offline_content_file_path = offline_content_file_path;
	}

	public Boolean getIs_poi() {
		return is_poi;
	}

	public void setIs_poi(Boolean is_poi) {
		this.is_poi = is_poi;
	}

	public String getSub_line() {
		return sub_line;
	}

	public void setSub_line(String sub_line) {
		this.sub_line = sub_line;
	}

	public List<PinImage> getP_images() {
		return p_images;
	}

	public void setP_images(List<PinImage> p_images) {
		this.p_images = p_images;
	}

	public double getP_lat() {
		return p_lat;
	}

	public void setP_lat(double p_lat) {
		this.p_lat = p_lat;
	}

	public double getP_lon() {
		return p_lon;
	}

	public void setP_lon(double p_lon) {
		this.p_lon = p_lon;
	}

	public void setP_name_en(String p_name_en) {
		this.p_name_en = p_name_en;
	}

	public String getP_phone() {
		return p_phone;
	}

	public void setP_phone(String p_phone) {
		this.p_phone = p_phone;
	}

	public String getP_address() {
		return p_address;
	}

	public void setP_address(String p_address) {
		this.p_address = p_address;
	}

	public String getP_price() {
		return p_price;
	}

	public void setP_price(String p_price) {
		this.p_price = p_price;
	}

	public void setP_area(String p_area) {
		this.p_area = p_area;
	}

	public String getP_open_time() {
		return p_open_time;
	}

	public void setP_open_time(String p_open_time) {
		this.p_open_time = p_open_time;
	}

	public String getP_traffic() {
		return p_traffic;
	}

	public void setP_traffic(String p_traffic) {
		this.p_traffic = p_traffic;
	}

	public String getP_website() {
		return p_website;
	}

	public void setP_website(String p_website) {
		this.p_website = p_website;
	}

	public String getOl_cover_image() {
		return ol_cover_image;
	}

	public void setOl_cover_image(String ol_cover_image) {
		this.ol_cover_image = ol_cover_image;
	}

	public void setBoard_id(int board_id) {
		this.board_id = board_id;
	}

	public void setBoard_title(String board_title) {
		this.board_title = board_title;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setDest_tags(String dest_tags) {
		this.dest_tags = dest_tags;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCover_images(String cover_images) {
		this.cover_images = cover_images;
	}

	public void setCover_image_width(int cover_image_width) {
		this.cover_image_width = cover_image_width;
	}

	public void setCover_image_height(int cover_image_height) {
		this.cover_image_height = cover_image_height;
	}

	public void setCover_image_url(String cover_image_url) {
		this.cover_image_url = cover_image_url;
	}

	public void setImage_count(int image_count) {
		this.image_count = image_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setRepin_count(int repin_count) {
		this.repin_count = repin_count;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setIs_crawl(int is_crawl) {
		this.is_crawl = is_crawl;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public void setSource_title(String source_title) {
		this.source_title = source_title;
	}

	public void setIs_editing(int is_editing) {
		this.is_editing = is_editing;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
