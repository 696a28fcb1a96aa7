/*
 * Shows an offline tile map read from an MBTiles file that is copied out of the app assets, with
 * markers for points of interest from the GongLue data. onCreate compares the copied file against
 * an expected size read from map/info.txt. If they match, it builds the map at once; otherwise
 * DoMapLoadTask copies the file in the background and then runs the same setup. Setup has to run
 * in order: mapBeginConfig creates the MapView and the icon table, loadUI puts the view on screen,
 * and mapEndConfig sets zoom and centre and adds markers. After that, menu items rebuild the
 * marker overlay, and marker taps open info bubbles whose more-info action starts PinActivity with
 * the pin's path.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.CommonActivity;
import com.torverex.qgl_jeju_offlinemap.common.GongLueFactory;
import com.torverex.qgl_jeju_offlinemap.common.QGLBitMapFactory;
import com.torverex.qgl_jeju_offlinemap.common.Setting;
import com.torverex.qgl_jeju_offlinemap.pojo.GongLue;
import com.torverex.qgl_jeju_offlinemap.pojo.Pin;
import com.torverex.qgl_jeju_offlinemap.pojo.Section;
import com.torverex.qgl_jeju_offlinemap.pojo.Type;
import com.torverex.qgl_jeju_offlinemap.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MBTilesFileArchive;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MainActivity extends CommonActivity {
	
	/**
	 * 手动定制map的大小级别
	 */
	private int map_min_zoom = 10;
	/**
	 * The tile source field below reads both zoom bounds in its initialiser, so these fields must
	 * stay declared above it.
	 */
	private int map_max_zoom = 17;
	/**
	 * Stays zero until mapBeginConfig parses it from the string resources.
	 */
	private double map_center_point_lat;
	private double map_center_point_lon;
	
	/**
	 * Null until mapBeginConfig runs. Menu handling and refreshPOI check for null, so choosing a
	 * type during the copy does nothing.
	 */
	private MapView map;
	private MapTileProviderArray mProvider;
	private ResourceProxy mResourceProxy;
	
	/**
	 * map地图路径
	 */
	private XYTileSource MBTILESRENDER = new XYTileSource("mbtiles", ResourceProxy.string.offline_mode, 
            map_min_zoom, map_max_zoom,
            256, ".png", new String[] {"http://tiles.example/"});
	/**
	 * marker标签列表
	 */
	private HashMap<String, Drawable> markerList = new HashMap<String, Drawable>();
	
	/**
	 * Replaced on every getMapMarkers call with whatever GongLueFactory returns.
	 */
	private GongLue gonglue = null;
	
	/**
	 * 当期显示对象
	 */
	private Marker showItem = null;
	
	private ProgressBar loadProgressBar;
	private TextView loadTextView;
	
	/**
	 * Created lazily. It collects each type string that produced at least one marker and is only
	 * ever added to, never cleared between refreshes.
	 */
	private Set<String> typeSet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		loadProgressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
		loadTextView = (TextView) findViewById(R.id.loadTextView);
		
		// map/info.txt must hold the expected byte count as plain decimal text, because
		// Long.parseLong throws on anything else. This size is the only test of whether an earlier
		// copy completed.
		Long fileSize = Long.parseLong(FileUtil.getTextFileContentFromAssets("map/info.txt", this));
		File mapFile = getMapFile();
		// A missing file, or one whose size differs (for example after an interrupted copy), goes
		// to the copy task, which rewrites it.
		if (mapFile.exists() && mapFile.length() == fileSize) {
			// 初始化地图前的相关工作 in
			mapBeginConfig();
			// 加载UI页面
			loadUI();
			// 初始化地图后的相关设置
			mapEndConfig();
		} else {
			loadProgressBar.setVisibility(View.VISIBLE);
			loadTextView.setVisibility(View.VISIBLE);
			// The task reports progress in these two views and calls the three setup steps itself
			// once it finishes.
			DoMapLoadTask doMapLoadTask = new DoMapLoadTask(this, loadProgressBar, loadTextView, "map/map.mbtiles", getMapFile().getAbsolutePath(), fileSize);
			doMapLoadTask.execute((Void) null);
		}
		
	}
	
	/**
	 * The size check, the copy task and the tile provider all use this same file under the
	 * external files directory "location".
	 */
	private File getMapFile() {
		return new File(getExternalFilesDir("location"), "map.mbtiles");
	}
	
	private void mapBeginConfig() {
		mResourceProxy = new DefaultResourceProxyImpl(getApplicationContext());
		SimpleRegisterReceiver simpleReceiver = new SimpleRegisterReceiver(this);
		// The only archive is the copied MBTiles file.
		IArchiveFile[] files = { MBTilesFileArchive.getDatabaseFileArchive(getMapFile()) };
		MapTileModuleProviderBase moduleProvider = new MapTileFileArchiveProvider(simpleReceiver,
				MBTILESRENDER, files);
		
		// Only the archive module is passed, so tiles come from the local file alone.
		mProvider = new MapTileProviderArray(MBTILESRENDER, null,
				new MapTileModuleProviderBase[] { moduleProvider });
		
		// The tile size of 256 matches the pixel size given to the tile source.
		map = new MapView(this, 256, mResourceProxy, mProvider);
		
		// 可以使用精确浮点数的map定位
		map_center_point_lat = Double.parseDouble(this.getResources().getString(R.string.map_center_point_lat));
		// Double.parseDouble throws if either resource is not a number, which would abort setup.
		map_center_point_lon = Double.parseDouble(this.getResources().getString(R.string.map_center_point_lon));
		
		// 地图标签列表各种配置，可以抽离
        markerList.put("hotel", this.getResources().getDrawable(R.drawable.pin_hotel));
        // The keys have to match the type strings in the GongLue data. getMarkerByType falls back
        // to "other" for any type without its own key.
        markerList.put("island", this.getResources().getDrawable(R.drawable.pin_island));
        markerList.put("restaurant", this.getResources().getDrawable(R.drawable.pin_restaurant));
        markerList.put("shopping", this.getResources().getDrawable(R.drawable.pin_shopping));
        markerList.put("sight", this.getResources().getDrawable(R.drawable.pin_sight));
        markerList.put("trans", this.getResources().getDrawable(R.drawable.pin_trans));
        markerList.put("other", this.getResources().getDrawable(R.drawable.pin_other));
	}
	
	private void loadUI() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.maplayout);
		map.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Whatever the container held is removed, so the map becomes its only child.
		rl.removeAllViews();
		rl.addView(map);
	}
	
	private void mapEndConfig() {
		map.setBuiltInZoomControls(true);
		map.setMultiTouchControls(true);
		// 缩放地图等级
		map.getController().setZoom(map_min_zoom);
		// 获取指定的地图中心点，允许使用精确浮点数的获取方式
		IGeoPoint point = new GeoPoint(map_center_point_lat, map_center_point_lon);
		map.getController().setCenter(point);
		
		// The first display shows the markers of every type.
		refreshPOI("all");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is still passed to the superclass handler, including when the map does not
		// exist yet.
		if (map != null) {
			switch (item.getItemId()) {
			
			case (R.id.type_hotel):
				refreshPOI("hotel");
				break;
			case (R.id.type_restaurant):
				refreshPOI("restaurant");
				break;
			case (R.id.type_sight):
				refreshPOI("sight");
				break;
			case (R.id.type_entertainment):
				// "entertainment" has no key in markerList, so its markers get the "other" icon.
				refreshPOI("entertainment");
				break;
			case (R.id.type_shopping):
				refreshPOI("shopping");
				break;
			case (R.id.type_all):
				refreshPOI("all");
				break;
			
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 刷新地图上的POI
	 * 
	 * @param typeStr
	 */
	private void refreshPOI(String typeStr) {
		if (map != null) {
			// Clearing every overlay first means only the chosen type's markers remain. The last
			// tapped marker's bubble is then hidden, because that marker may have been removed.
			map.getOverlays().clear();
			List<Marker> items = getMapMarkers(typeStr);
			if (items != null && items.size() > 0) {
				for (Marker item : items) {
					map.getOverlays().add(item);
				}
			}
			if (showItem != null && showItem.isInfoWindowShown()) {
				showItem.hideInfoWindow();
			}
			map.invalidate();
		}
	}
	
	/**
	 * 获取地图上的标注
	 * 
	 * @param typeStr
	 * @return
	 */
	private List<Marker> getMapMarkers(String typeStr) {
		// Returns an empty list, never null, when the GongLue data is missing or nothing matches.
		List<Marker> items = new ArrayList<Marker>();
		gonglue = GongLueFactory.getGongLue(this);
		if (gonglue != null) {
			if (typeSet == null) {
				typeSet = new HashSet<String>();
			}
			List<Type> types = gonglue.getTypes();
			for (Type type : types) {
				// A type is used when the filter is "all" or equals its name, and only when its
				// poi_num is positive. For example, filter "hotel" with a hotel type whose poi_num
				// is 0 gives no markers.
				if (type != null
						&& (typeStr.equals("all") || typeStr.equals(type
								.getType())) && type.getPoi_num() > 0) {
					String typeString = type.getType();
					List<Section> sectionList = type.getSection_list();
					for (Section section : sectionList) {
						if (section != null) {
							List<Pin> pinList = section.getPin_list();
							for (Pin pin : pinList) {
								if (pin != null && pin.getIs_poi()) {
									int pinId = pin.getPin_id();
									double pos_lat = pin.getP_lat();
									double pos_lon = pin.getP_lon();
									// Only pins flagged as POI and with a positive id become
									// markers.
									if (pinId > 0) {
										GeoPoint point = new GeoPoint(pos_lat,
												pos_lon);
										Marker item = new Marker(map);
										item.setPosition(point);
										// pin的脚的位置在中下
										item.setAnchor((float) 0.5, (float) 1.0);
										// 设置一个新的标签图标
										item.setIcon(getMarkerByType(typeString));
										item.setTitle(pin.getPoi_name());
										item.setSubDescription(pin.getSub_line());
										// Each marker gets its own listener instance, and all of
										// them share this activity's showItem.
										item.setOnMarkerClickListener(new XtcnOnMarkerClickListener(this));
										pin.setPath("pin://" + type.getType()
													+ Setting.contentPathSplit
													+ section.getSection_name()
													+ Setting.contentPathSplit
													+ pin.getPin_id());
										// Links the marker back to its Pin so the click handlers
										// can read its image and path.
										item.setRelatedObject(pin);
										items.add(item);
										if (!typeSet.contains(typeString)) {
											typeSet.add(typeString);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * 通过类型获取标注的图标
	 * 
	 * @param type
	 * @return
	 */
	private Drawable getMarkerByType(String type) {
		Drawable drawable = null;
		// A null or empty type gives a null icon. An unknown type such as "entertainment" gives
		// the "other" drawable.
		if (type != null && type.length() > 0) {
			drawable = markerList.get(type);
			if (drawable == null) {
				drawable = markerList.get("other");
			}
		}
		return drawable;
	}
	
	/**
	 * 点击标注中的详细进入详情页
	 * 
	 * @param view
	 */
	public void onClick_MoreInfo(View view) {
		// Acts on the marker last opened by XtcnOnMarkerClickListener, not on the clicked view.
		// Nothing happens if no marker was opened or its pin has no path.
		if (showItem != null) {
			Pin pin = (Pin) showItem.getRelatedObject();
			if (pin != null && pin.getPath() != null && pin.getPath().length() > 0) {
				Intent intent = new Intent(view.getContext(), PinActivity.class);
				intent.putExtra("pinPath", pin.getPath());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * An inner class, so it can read and replace MainActivity's showItem.
	 */
	class XtcnOnMarkerClickListener implements Marker.OnMarkerClickListener {
		
		CommonActivity activity;
		
		public XtcnOnMarkerClickListener(CommonActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public boolean onMarkerClick(Marker mark, MapView map) {
			// Tapping a marker whose bubble is open closes that bubble but leaves showItem
			// pointing at it.
			if (mark.isInfoWindowShown()) {
				mark.hideInfoWindow();
			} else {
				// Closes any other open bubble so at most one is shown.
				if (showItem != null && showItem != mark
						&& showItem.isInfoWindowShown()) {
					showItem.hideInfoWindow();
				}
				Pin pin = (Pin) mark.getRelatedObject();
				// The image is fetched only while the marker has none, the pin has a cover image
				// and isConnect returns true. The blank image shown first makes getImage non-null,
				// so later taps do not start another download.
				if (pin != null && pin.getOl_cover_image() != null
						&& pin.getOl_cover_image().length() > 0
						&& mark.getImage() == null && isConnect(MainActivity.this)) {
					Bitmap blankImage = QGLBitMapFactory.getBitmap(activity.getGongluePath() + "/" + activity.getGonglueId() + "/images/blank.jpg", 
							activity);
					if (blankImage != null) {
						Drawable image = new BitmapDrawable(getResources(), blankImage);
						mark.setImage(image);
					}
					DownloadImageTask downloadImageTask = new DownloadImageTask(
							pin.getOl_cover_image(), mark);
					downloadImageTask.execute((Void) null);
				}
				mark.showInfoWindow();
				// Returning true after this marks the tap as handled by the marker.
				map.getController().animateTo(mark.getPosition());
				showItem = mark;
			}
			return true;
		}
	}
	
	/**
	 * 下载图片的Task
	 * 
	 */
	private class DownloadImageTask extends AsyncTask<Void, Void, Integer> {
		
		private String url;
		Marker mark;
		/**
		 * Set on the background thread and read in onPostExecute. It stays null when the url is
		 * null or the download returns nothing.
		 */
		private Bitmap bitmap;
		
		public DownloadImageTask(String url, Marker mark) {
			this.url = url;
			this.mark = mark;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (bitmap != null && mark != null) {
				// 修改默认加载图片成远程加载
				Drawable image = new BitmapDrawable(getResources(), bitmap);
				mark.setImage(image);
				// Hiding and reshowing the open bubble makes it redraw with the new image.
				if (mark.isInfoWindowShown()) {
					mark.hideInfoWindow();
					mark.showInfoWindow();
				}
			}
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			if (url != null) {
				bitmap = FileUtil.returnBitMapForURL(url);
			}
			return null;
		}
	}
	
	/**
	 * 从assets复制离线地图文件的Task，完成后初始化地图
	 * 
	 */
	private class DoMapLoadTask extends AsyncTask<Void, Void, Integer> {
		
		private MainActivity activity = null;
		private ProgressBar loadProgressBar = null;
		private TextView loadTextView = null;
		private String saveFileName = null;
		/**
		 * The expected byte count from info.txt. It serves both as the skip test and as the
		 * progress denominator.
		 */
		private long checkFileSize = 0;
		private String loadFileName = null;
		
		public DoMapLoadTask(MainActivity activity, ProgressBar loadProgressBar, TextView loadTextView, String loadFileName, String saveFileName, long checkFileSize) {
			this.activity = activity;
			this.loadProgressBar = loadProgressBar;
			this.loadTextView = loadTextView;
			this.loadFileName = loadFileName;
			this.saveFileName = saveFileName;
			this.checkFileSize = checkFileSize;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Map setup runs only when a text view was given. It runs whether or not the copy
			// succeeded.
			if (loadTextView != null) {
				loadTextView.setText(activity.getResources().getString(R.string.loading_map_done));
				loadProgressBar.setProgress(100);
				
				// 初始化地图前的相关工作 in
				mapBeginConfig();
				// 加载UI页面
				loadUI();
				// 初始化地图后的相关设置
				mapEndConfig();
			}
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			if (saveFileName != null && saveFileName.length() > 0) {
				File outputFile = new File(saveFileName);
				// If the file already has the expected size the copy is skipped, and onPostExecute
				// still builds the map.
				if (!outputFile.exists() || outputFile.length() != checkFileSize) {
					if (loadFileName != null && loadFileName.length() > 0) {
						InputStream is = null;
						OutputStream os = null;
						try {
							is = activity.getAssets().open(loadFileName);
							// FileOutputStream truncates an existing file, so a partial earlier
							// copy is overwritten from the start.
							outputFile.createNewFile();
							os = new FileOutputStream(outputFile);
							long writecount = 0;
							if (is != null && os != null) {
								byte[] buffer = new byte[1024];
								int read;
								int i = 0;
								while ((read = is.read(buffer)) != -1) {
									os.write(buffer, 0, read);
									i++;
									// Every 1000 reads of up to 1024 bytes (about 1 MB), the
									// output is flushed and progress updated.
									if (i % 1000 == 0) {
										os.flush();
										// Integer division happens before the conversion to
										// double. At i = 1000, writecount is 999 * 1024 =
										// 1,022,976; with a size of 10,240,000 that gives
										// 102,297,600 / 10,240,000 = 9.
										double process = 100L * writecount / checkFileSize;
										loadProgressBar.setProgress((int) process);
									}
									writecount += 1024;
								}
							}
						} catch (IOException e) {
							// The exception is only printed, and onPostExecute still runs with
							// whatever was written.
							e.printStackTrace();
						} finally {
							// The output stream is closed before the input stream. An exception
							// from the first close skips the second.
							try {
								if (os != null) {
									os.close();
								}
								if (is != null) {
									is.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// The result is ignored by onPostExecute.
			return null;
		}
	}
}
