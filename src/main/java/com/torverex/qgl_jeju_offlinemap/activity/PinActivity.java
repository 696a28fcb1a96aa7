package com.torverex.qgl_jeju_offlinemap.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.CommonActivity;
import com.torverex.qgl_jeju_offlinemap.common.GongLueFactory;
import com.torverex.qgl_jeju_offlinemap.common.QGLBitMapFactory;
import com.torverex.qgl_jeju_offlinemap.pojo.GongLue;
import com.torverex.qgl_jeju_offlinemap.pojo.Pin;
import com.torverex.qgl_jeju_offlinemap.pojo.PinImage;
import com.torverex.qgl_jeju_offlinemap.util.FileUtil;
import com.torverex.qgl_jeju_offlinemap.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PinActivity extends CommonActivity {

	//GongLue
	private GongLue gonglue = null;

	//Pin
	private Pin pin = null;

	/**
	 * Indicator dots for the pager, added in page order so that dot i belongs to page i;
	 * setPageIndicatorPosition fills one dot and dims the rest.
	 */
	List <ImageView> pageIndicatorViewList = new ArrayList<ImageView>();

	/**
	 * Phone number picked in itemOnClick and held here until the confirm dialog's button calls
	 * callPhone, which takes no argument.
	 */
	private String tmpPhone = null;

	TextView titleTextView = null;

	/**
	 * Stays null until loadPOIContent runs, which is why AsyncPage checks it before paging.
	 */
	ViewPager viewpagerPOI = null;

	/**
	 * The most recently started auto-page task, kept so onDestroy can cancel it.
	 */
	AsyncPage asyncPage = null;

	/**
	 * Pre-built pager pages, one per non-null PinImage; created only on the connected POI path and
	 * read by SlideImageAdapter.
	 */
	private ArrayList<View> imagePageViews=null;

	/**
	 * Cleared in onDestroy or when AsyncPage sees that the user moved the pager; nothing sets it
	 * back to true, so auto paging stops for good once it is cleared.
	 */
	private boolean pageAuto = true;

	/**
	 * Number of pager pages; while it is 0, AsyncPage neither pages nor schedules the next step.
	 */
	private int pageCount = 0;

	/**
	 * Page index that the auto pager last set; comparing it with the pager's current item shows
	 * whether the user swiped in between.
	 */
	private int currentPage = 0;

	/**
	 * Clearing pageAuto stops a task that has already finished from scheduling another;
	 * cancel(true) interrupts the sleeping task, and a cancelled AsyncTask gets no onPostExecute.
	 */
	protected void onDestroy() {
		super.onDestroy();

		//stop the auto-page chain
		pageAuto = false;
		if ( asyncPage != null ) {
			asyncPage.cancel( true );
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//pinPath
		String pinStr = ( String ) getIntent().getExtras().get("pinPath");

		//pinPath
		if ( pinStr != null ) {
			if ( pinStr.length() > 0 ) {

				if ( pinStr.startsWith ( "pin://" ) ) {
					//GongLue
					gonglue = GongLueFactory.getGongLue( this );

					if ( gonglue != null ) {

						//POI
						pin = GongLueFactory.getPinByPath(pinStr, gonglue);

					}

				}

			}
		}

		//pin
		if ( pin != null ) {
			//POI
			if ( pin.getIs_poi() ) {
				// The layout must be set before loadInfo, because findViewById searches it; the
				// POI layout holds the pager and the info list.
				setContentView( R.layout.activity_pin_poi );					
			} else {
				setContentView( R.layout.activity_pin );
			}
			loadInfo();
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if ( pin != null ) {
			// Content loading is deferred to an AsyncTask so it runs in onPostExecute, on the UI
			// thread, after the layout is first shown.
			new AsyncLoader( this, pin.getIs_poi() ).execute( ( Void ) null );					
		}

	}

	public void onResume() {
		super.onResume();

		// onResume comes after onPostCreate, so the first AsyncPage usually starts before the
		// pager is built; it fires four seconds later, and if pageCount is still 0 at that point
		// the chain ends while pageAuto stays true, so a later resume starts it again.
		runPageAuto();

	}

	private void loadInfo() {
		if ( pin != null ) {

			titleTextView = ( TextView ) findViewById ( R.id.TitleText );

			//POI
			if ( pin.getIs_poi() ) {
				// POIs are titled with their POI name, other pins with their title; the text is
				// later reused as the image viewer title.
				titleTextView.setText( pin.getPoi_name() );
			} else {
				titleTextView.setText( pin.getTitle() );
			}

		}
	}

	/**
	 * Reads the pin's HTML from the assets under the guide path and shows it in webViewShow; does
	 * nothing when there is no pin, no content path or no such WebView.
	 */
	public void loadWebContent () {

		//pin
		if ( pin != null ) {

			//content
			String contentFilePath = pin.getContent_file_path();

			//content
			if ( contentFilePath != null ) {
				if (  contentFilePath.length() > 0 ) {

					WebView webViewShow = ( WebView) findViewById( R.id.webViewShow );
					if ( webViewShow != null ) {

						//add / to filename
						if ( ! contentFilePath.startsWith( "/" ) ) {
							// Makes the join with the guide path work both ways, for example
							// "a.html" and "/a.html" both become "<guide path>/a.html".
							contentFilePath = "/" + contentFilePath;
						}

						String fileContent = FileUtil.getTextFileContentFromAssets( getGongluePath() + contentFilePath, this );

						// With the base URL set to the guide's asset folder, relative image and
						// link paths inside the HTML resolve to files in that folder.
						webViewShow.loadDataWithBaseURL( "file:///android_asset/" + getGongluePath() + "/", fileContent, "text/html", "UTF-8", "about:blank");

						//WebViewClient: Network error!
						webViewShow.setWebViewClient(new WebViewClient() {

							@Override
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

								//notify network error
								MobclickAgent.onEvent( view.getContext(), "network_error" );

								super.onReceivedError(view, errorCode, description, failingUrl);
							}

							// Every link is handled by the app and never loaded in this WebView.
							// "qglimage:" links open the image viewer, and any other link goes to
							// an external app when one takes it.
							@Override
							public boolean shouldOverrideUrlLoading ( WebView view, String url ) {

								boolean return_value = false;

								// The whole "qglimage:..." string is passed on as fileUrl; the
								// pager click handler builds the same form from an image's online
								// URL.
								if ( url.startsWith( "qglimage:" ) ) {
									//PoiDetail HTML Page ViewImage
									MobclickAgent.onEvent( view.getContext(), "viewImage" );																	

									Intent intent = new Intent( view.getContext(), ViewImageActivity.class  );
									intent.putExtra ( "fileUrl", url  );									
									//add title
									if ( ( titleTextView != null ) && ( titleTextView.getText() != null ) ) {
										intent.putExtra( "fileTitle", titleTextView.getText() );
									}
									//start Activity
									startActivity( intent );	

									return_value = true;							

								} else {

									//PoiDetail HTML Page OpenUrl
									//notify open url
									MobclickAgent.onEvent( view.getContext(), "open_url" );									

									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData( Uri.parse( url ) );
									try {
										startActivity( i );
									} catch ( ActivityNotFoundException e ) {
										// With no app to take the link, the exception is only
										// printed and the tap does nothing visible.
										e.printStackTrace();
									}

									return_value = true;

								}

								return return_value;

							}
						});

					}

				}
			}

		}
	}

	/**
	 * Fills the POI part of the screen: when a connection is reported, an image pager with
	 * indicator dots, otherwise a pager collapsed to zero height; then, in both cases, the contact
	 * and info rows.
	 */
	public void loadPOIContent () {

		//pin
		if ( pin != null ) {

			//POI
			if ( pin.getIs_poi() ) {

				//Connected
				if (  isConnect( this ) ) {

					imagePageViews=new ArrayList<View>();

					List <PinImage> p_images = pin.getP_images();
					if ( p_images != null ) {
						if ( p_images.size() > 0 ) {

							LayoutInflater li = getLayoutInflater();

							// i counts every entry, null ones included, so a page's stored number
							// stays its index in p_images: for [a, null, b] the pages are numbered
							// "0" and "2" while the pager shows them at positions 0 and 1.
							int i = 0;

							for ( PinImage pinImage : p_images ) {

								if ( pinImage != null ) {

									//page index kept in the content description for the click handler
									View v = li.inflate( R.layout.pin_picture, null );
									// Each page keeps its PinImage's position in p_images as text
									// so the shared click handler can find it again.
									v.setContentDescription( "" + i );

									//Image
									ImageView imageView = ( ImageView ) v.findViewById( R.id.imageViewPicture );

									// The local blank.jpg is shown as a placeholder until
									// DownloadImageTask replaces it with the downloaded image.
									final Bitmap bitmap = QGLBitMapFactory.getBitmap( getGongluePath() + "/" + getGonglueId() + "/images/blank.jpg", this );
									if ( bitmap != null ) {
										imageView.setImageBitmap( bitmap );
									}

									//Connected
									if (  isConnect( this ) ) {

										// Each page gets its own download task, which writes into
										// this page's ImageView when the fetch finishes.
										DownloadImageTask downloadImageTask = new DownloadImageTask( pinImage.getOnline_url(), imageView );
										downloadImageTask.execute( ( Void ) null );

									}

									//Image Desc
									TextView textView = ( TextView ) v.findViewById ( R.id.textViewDesc );

									//fix desc
									String imageDesc = pinImage.getDesc();
									// A null or an empty description hides the text with
									// INVISIBLE, so the space for it is kept and pages stay the
									// same height.
									imageDesc = Utility.trimAll(imageDesc);

									if ( imageDesc != null ) {
										if ( imageDesc.length() > 0 ) {
											textView.setText ( imageDesc );
										}else{

											textView.setVisibility( View.INVISIBLE );

										}
									} else {
										textView.setVisibility( View.INVISIBLE );
									}

									v.setOnClickListener(new View.OnClickListener(){    

										public void onClick(View view){    

											if ( pin != null ) {
												List <PinImage> imageList = pin.getP_images();

												//CurrentPosition
												int position = Integer.parseInt( "" + view.getContentDescription() );

												// The position is parsed back from the content
												// description and checked against the list size
												// before get, because it came from the view's text.
												if ( imageList != null ) {
													if ( imageList.size() > position ) {

														PinImage image = imageList.get( position ); 

														if ( image != null ) {
															if ( image.getOnline_url() != null ) {
																if ( image.getOnline_url().length() > 0 ) {

																	// The same "qglimage:" prefix used by HTML links, so
																	// ViewImageActivity gets one URL form from both
																	// paths.
																	String showImageUrl = "qglimage:" + image.getOnline_url();

																	//PoiDetail Picture ViewImage
																	MobclickAgent.onEvent( view.getContext(), "viewImage" );																	

																	Intent intent = new Intent( view.getContext(), ViewImageActivity.class  );
																	intent.putExtra ( "fileUrl", showImageUrl  );
																	//add title
																	StringBuilder sb =  new StringBuilder();
																	// The title is the pin title followed directly by
																	// the image description with no separator, for
																	// example "Beach" and "Sunset" give "BeachSunset".
																	if ( ( titleTextView != null ) && ( titleTextView.getText() != null ) ) {
																		sb.append( titleTextView.getText() );
																	}
																	if ( image.getDesc() != null ) {
																		if ( image.getDesc().length() > 0 ) {
																			sb.append( image.getDesc() );
																		}
																	}
																	intent.putExtra( "fileTitle", sb.toString() );
																	//start Activity
																	startActivity( intent );																	

																}
															}
														}

													}
												}

											}

										}    

									}); 

									imagePageViews.add( v );

								}

								i++;

							}

						}
					}

					viewpagerPOI = ( ViewPager ) findViewById ( R.id.viewpagerPOI);
					// The adapter serves the views in imagePageViews, and the listener keeps the
					// dots in step with the shown page.
					viewpagerPOI.setAdapter( new SlideImageAdapter() );
					viewpagerPOI.setOnPageChangeListener(new  ImagePageChangeListener());

					//clear pageIndicator
					LinearLayout pageIndicator = ( LinearLayout ) findViewById ( R.id.linearLayoutPageIndicator );

					if ( pageIndicator != null ) {

						pageIndicator.removeAllViews();

						//Pin
						if ( pin.getP_images() != null ) {

							//count
							pageCount = imagePageViews.size();

							// pageCount is the number of built pages, not the size of p_images:
							// three entries with one null give two pages and two dots.
							if ( pageCount > 0 ) {

								for ( int i = 0; i< pageCount; i++) {

									//Indicator
									ImageView bv = new ImageView(this);

									// The first dot starts filled because the pager opens on page
									// 0.
									if ( i == 0 ) {
										bv.setImageResource( R.drawable.circle_white_full );										
									} else {
										bv.setImageResource( R.drawable.circle_black_overlay );
									}

									android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
											android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
									// The margins are in pixels, 10 on the left and 10 on the
									// right of each dot.
									lp.setMargins(10, 0, 10, 0);
									bv.setLayoutParams(lp);
									pageIndicatorViewList.add( bv );

									pageIndicator.addView( bv );
								}

							}

						}

					}

				} else {

					viewpagerPOI = ( ViewPager ) findViewById ( R.id.viewpagerPOI);

					//Not Connect, Hide ViewPager, LinearLayout ViewPager
					ViewGroup.LayoutParams params = viewpagerPOI.getLayoutParams();
					params.height = 0;

					// Offline, the pager's outer container is set to height 0 and its params are
					// applied again, so the image area takes no space.
					LinearLayout viewpagerPOILayout = ( LinearLayout ) findViewById ( R.id.linearLayoutViewpagerPOI);
					params = viewpagerPOILayout.getLayoutParams();
					params.height = 0;
					viewpagerPOILayout.setLayoutParams(params);

				}

				//POI Info
				LinearLayout poiInfo = ( LinearLayout ) findViewById ( R.id.linearLayoutPoiInfo);

				if ( poiInfo != null ) {

					// Emptied first so the rows are not added twice when this method runs again.
					poiInfo.removeAllViews();

					LayoutInflater li = getLayoutInflater();

					//p_phone
					String phone = pin.getP_phone();

					if ( phone != null ) {

						if ( phone.length() > 0 ) {

							// Every row uses poi_contact_item; clickable rows store a prefixed
							// action string that itemOnClick matches by its prefix.
							View v = li.inflate( R.layout.poi_contact_item, null );
							ImageView icon = ( ImageView ) v.findViewById( R.id.imageIconImage );
							icon.setImageResource( R.drawable.icon_phone );

							TextView text = ( TextView ) v.findViewById( R.id.textViewContent );

							//fix phone number
							String fixPhoneStr = Utility.trimAll(phone);
							text.setText( fixPhoneStr );

							v.setContentDescription( "phone://" + fixPhoneStr );
							v.setOnClickListener( itemOnClick );

							poiInfo.addView( v );							

						}

					}

					//p_address
					String address = pin.getP_address();

					if ( address != null ) {

						if ( address.length() > 0 ) {

							View v = li.inflate( R.layout.poi_contact_item, null );
							ImageView icon = ( ImageView ) v.findViewById( R.id.imageIconImage );
							icon.setImageResource( R.drawable.icon_address );

							TextView text = ( TextView ) v.findViewById( R.id.textViewContent );
							text.setText( address );

							// The address is allowed to wrap to several lines rather than keep the
							// item's fixed text height.
							ViewGroup.LayoutParams textLayoutparams = text.getLayoutParams();
							textLayoutparams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
							text.setLayoutParams( textLayoutparams );

							// Builds the geo URI in the form shown below: the query holds the
							// coordinates plus a label made of the POI name and the address after
							// Utility.replaceParentheses, and Uri.encode escapes it as a whole.
							// For lat 33.5 and lon 126.5 the string starts
							// "geo:33.5,126.5?z=18&q=".
							double pos_lat = pin.getP_lat();
							double pos_lon = pin.getP_lon();

							//"geo:35.85,120.68?z=18&q="+ Uri.encode( "35.85,120.68(Poi_name,address)" )
							v.setContentDescription( "geo:" + pos_lat + "," + pos_lon 
									+ "?z=18&q=" + Uri.encode( pos_lat + "," + pos_lon 
									+ "(" + pin.getPoi_name() + "," + Utility.replaceParentheses( address ) + ")" ) );

							v.setOnClickListener( itemOnClick );

							poiInfo.addView( v );							

						}

					}

					//p_price
					String price = pin.getP_price();

					if ( price != null ) {

						if ( price.length() > 0 ) {

							View v = li.inflate( R.layout.poi_contact_item, null );
							ImageView icon = ( ImageView ) v.findViewById( R.id.imageIconImage );
							icon.setImageResource( R.drawable.icon_price );

							TextView text = ( TextView ) v.findViewById( R.id.textViewContent );
							text.setText( price );

							View arrow = v.findViewById ( R.id.imageViewArrow );
							// Price and opening-time rows get no click listener, so their arrow is
							// hidden.
							arrow.setVisibility( View.INVISIBLE );

							poiInfo.addView( v );							

						}

					}					

					//p_op_time
					String openTime = pin.getP_open_time();

					if ( openTime != null ) {

						if ( openTime.length() > 0 ) {

							View v = li.inflate( R.layout.poi_contact_item, null );
							ImageView icon = ( ImageView ) v.findViewById( R.id.imageIconImage );
							icon.setImageResource( R.drawable.icon_time );

							TextView text = ( TextView ) v.findViewById( R.id.textViewContent );
							text.setText( openTime );

							View arrow = v.findViewById ( R.id.imageViewArrow );
							arrow.setVisibility( View.INVISIBLE );

							poiInfo.addView( v );							

						}

					}					

					//p_traffic
					String traffic = pin.getP_traffic();

					if ( traffic != null ) {

						if ( traffic.length() > 0 ) {

							View v = li.inflate( R.layout.poi_contact_item, null );
							ImageView icon = ( ImageView ) v.findViewById( R.id.imageIconImage );
							icon.setImageResource( R.drawable.icon_traffic );

							TextView text = ( TextView ) v.findViewById( R.id.textViewContent );
							text.setText( traffic );

							//long traffic text opens in a separate page
							if (  traffic.length() > 20 ) {
								v.setContentDescription( "traffic://" + traffic );
								v.setOnClickListener( itemOnClick );
							} else {

								View arrow = v.findViewById ( R.id.imageViewArrow );
								arrow.setVisibility( View.INVISIBLE );
							}

							poiInfo.addView( v );							

						}

					}

					//p_website
					String website = pin.getP_website();

					if ( website != null ) {

						if ( website.length() > 0 ) {

							View v = li.inflate( R.layout.poi_contact_item, null );
							ImageView icon = ( ImageView ) v.findViewById( R.id.imageIconImage );
							icon.setImageResource( R.drawable.icon_internet );

							TextView text = ( TextView ) v.findViewById( R.id.textViewContent );
							text.setText( website );

							v.setContentDescription( "website://" + website );
							v.setOnClickListener( itemOnClick );

							poiInfo.addView( v );							

						}

					}

				}

			}

		}
	}

	//self Listener
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {  

		@Override
		public void onPageScrollStateChanged(int state) { }

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) { }

		@Override
		public void onPageSelected(int index) {
			// Fires for the user's swipes and also for the setCurrentItem calls made by AsyncPage,
			// so the dots follow both.
			setPageIndicatorPosition( index );

		}

	}

	//setPageIndicatorPosition
	private void setPageIndicatorPosition ( int position ) {

		// A position with no matching dot leaves every dot dimmed.
		if ( pageIndicatorViewList != null ) {
			if ( pageIndicatorViewList.size() > 0 ) {

				ImageView vi = null;

				for (int i = 0; i< pageIndicatorViewList.size(); i++) {

					vi = pageIndicatorViewList.get( i );

					if ( vi != null ) {

						if ( i == position ) {
							vi.setImageResource( R.drawable.circle_white_full );						
						} else {
							vi.setImageResource( R.drawable.circle_black_overlay );	
						}

					} 
				} 				

			} 
		} 				

	}

	/**
	 * Serves pre-built views: instantiateItem adds the stored view and returns it as the page key,
	 * isViewFromObject compares by identity, and destroyItem removes that same view. It is only
	 * set on the pager after imagePageViews has been filled.
	 */
	private class SlideImageAdapter extends PagerAdapter {

		//return the size of imagePageViews
		public int getCount() {   
			return imagePageViews.size();  
		}

		public boolean isViewFromObject(View view, Object object) {  

			return view == object;  
		}  

		public int getItemPosition(Object object) {  

			return super.getItemPosition(object);  
		}  

		public void destroyItem(View container, int position, Object object) { 
			( ( ViewPager ) container ).removeView( imagePageViews.get ( position ) );  
		}

		public Object instantiateItem(View container, int position) {   

			( ( ViewPager ) container ).addView( imagePageViews.get( position ) );

			return  imagePageViews.get( position ); 

		}

		public void restoreState(Parcelable state, ClassLoader loader) {  

		}  

		public Parcelable saveState() {   
			// No pager state is saved, so the pages are rebuilt from the pin each time.
			return null;  
		}  

		public void startUpdate(View container) {  

		}  

		public void finishUpdate(View container) { 

		}  
	}

	// Image 
	public class ImageAdapter extends BaseAdapter {
		/**
		 * Image rows for a list widget; unlike the pager, each image is loaded from the guide
		 * folder through its local url.
		 */
		private List <PinImage> list = null;
		private CommonActivity activity = null;

		public ImageAdapter ( Pin pin , CommonActivity activity ) {
			this.activity = activity;
			//Pin
			if ( pin != null ) {
				//p_images
				list = pin.getP_images();
			}
		}

		@SuppressWarnings("null")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = null;

			if ( list != null ) {

				//Image
				final PinImage pinImage = list.get( position );

				if ( pinImage != null ) {

					//layout
					boolean needInflate = false; 

					if ( convertView == null ) {
						needInflate = true;
					} else {

						// The layout resource id is stored as the view's id when it is inflated,
						// and a recycled view is reused only when it carries that id.
						if ( convertView.getId() != R.layout.pin_picture  ) {
							needInflate = true;
						}
					}

					if ( needInflate ) {
						v = getLayoutInflater().inflate( R.layout.pin_picture, null );
						v.setId( R.layout.pin_picture );
					} else {
						v = convertView;
					}

					//Image
					ImageView imageView = ( ImageView ) v.findViewById( R.id.imageViewPicture );

					// The local image path is the guide path joined with the image's url.
					final Bitmap bitmap = QGLBitMapFactory.getBitmap( gonglue.getPath() + "/" + pinImage.getUrl(), activity );
					if ( bitmap != null ) {
						imageView.setImageBitmap( bitmap );
					}

					//Image Desc
					TextView textView = ( TextView ) v.findViewById ( R.id.textViewDesc );

					//fix desc
					String imageDesc = pinImage.getDesc();
					imageDesc = Utility.trimAll(imageDesc);

					if ( imageDesc != null ) {
						if ( imageDesc.length() > 0 ) {
							textView.setText ( imageDesc );
						} else {

							textView.setVisibility( View.INVISIBLE );

						}
					} else {
						textView.setVisibility( View.INVISIBLE );
					}

				}

			}

			return v;
		}

		@Override
		public int getCount() {
			int return_value = 0;

			if ( list != null ) {
				return_value = list.size();
			}

			return return_value ;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}


	//AsyncLoader
	class AsyncLoader extends AsyncTask < Void, Void, Integer> {

		/**
		 * The background step only sleeps 50 ms; the real work is in onPostExecute on the UI
		 * thread. POIs fill the pager and info rows before the HTML, and the progress bar is
		 * hidden only after everything is filled.
		 */
		PinActivity currentActivity;

		boolean isPOI = false;

		@Override
		protected void onPostExecute(final Integer result) {

			//POI
			if ( isPOI ) {
				currentActivity.loadPOIContent(); 					
				currentActivity.loadWebContent();
			} else {
				currentActivity.loadWebContent();				
			}

			currentActivity.hideProgressBar();

		}

		public void setCurrentActivity ( PinActivity currentActivity ) {
			this.currentActivity = currentActivity;
		}

		public void setPOI ( boolean isPOI ) {
			this.isPOI = isPOI;
		}

		public AsyncLoader ( PinActivity currentActivity, boolean isPOI ) {

			this.currentActivity = currentActivity;
			this.isPOI = isPOI;

		}

		@Override
		protected Integer doInBackground(final Void... params) {

			try {
				Thread.sleep( 50 );
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	//AsyncPage
	class AsyncPage extends AsyncTask < Void, Void, Integer> {

		/**
		 * Each run sleeps four seconds in the background, then advances one page and starts the
		 * next run.
		 */
		@Override
		protected void onPostExecute(final Integer result) {

			if ( pageAuto ) {

				if ( pageCount > 0 ) {

					// When the remembered page still matches the pager, the user has not swiped,
					// so it moves on and wraps: with 3 pages the order is 0, 1, 2, 0. Any mismatch
					// means a manual move and turns auto paging off.
					if ( viewpagerPOI != null ) {

						//User not scrolled

						if ( currentPage == viewpagerPOI.getCurrentItem() ) {

							//next page
							currentPage++;

							if ( currentPage >= pageCount ) {
								currentPage = 0;
							}

							viewpagerPOI.setCurrentItem( currentPage );

							runPageAuto();

						} else {
							pageAuto = false;					
						}

					}

				}

			}

		}

		@Override
		protected Integer doInBackground(final Void... params) {

			try {
				Thread.sleep( 4000 );
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	public void runPageAuto() {

		if ( pageAuto ) {
			// A new task is made on each call because an AsyncTask can be executed only once.
			asyncPage = new AsyncPage();
			asyncPage.execute( ( Void ) null );			
		}			

	}

	/**
	 * Fetches one image URL in the background and sets it on the UI thread; a null result leaves
	 * the placeholder in place.
	 */
	private class DownloadImageTask extends AsyncTask< Void, Void, Integer> {

		private String url;

		ImageView imageView;

		private Bitmap bitmap;

		public DownloadImageTask( String url, ImageView imageView ) {
			this.url = url;
			this.imageView = imageView;
		}

		protected void onPostExecute( Integer integer ){

			//如果图片下载到本地不为空
			//Bitmap设置图片

			super.onPostExecute( integer );

			if ( bitmap != null ) {

				if ( imageView != null ) {

					imageView.setImageBitmap( bitmap );
					imageView.postInvalidate();

				}

			} 

		}

		protected Integer doInBackground( Void... params ) {	

			//如果地址不为空
			//取得图片

			if ( url != null ) {

				// The bitmap is kept in a field so onPostExecute, on the UI thread, can hand it to
				// the view.
				bitmap = FileUtil.returnBitMapForURL( url );

			} 

			return null;
		}

	}

	//p_phone
	private void setTmpPhone ( String phone ) {

		//assign global tmpPhone
		tmpPhone = phone;

	}

	//Button: Make Call
	private void callPhone () {

		//notify make cell
		MobclickAgent.onEvent( this, "poiDetail_makeCell" );

		//global tmpPhone
		if ( tmpPhone != null ) {
			// ACTION_DIAL opens the dialer with the "tel:" number filled in; the user still places
			// the call there. The analytics event is sent even when no number is held.
			if ( tmpPhone.length() > 0 ) {
				//tel
				String number = "tel:" + tmpPhone;
				Intent callIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( number ) );
				callIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( callIntent );
			}
		}

	}

	//Button: View Map
	private void callMap ( String geoStr ) {

		//google map
		if (  geoStr != null ) {
			if ( geoStr.length() > 0 ) {

				if ( geoStr.startsWith( "geo:") ) {

					boolean runSuccess = false;

					try {
						//run map
						Intent runIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse( geoStr ) );
						startActivity( runIntent );

						runSuccess = true;

					} catch ( Exception e ) {
						e.printStackTrace();
					}

					if ( ! runSuccess ) {

						//google map for web
						int cutPos = geoStr.indexOf( "q=" );

						if ( cutPos > 0 ) {

							//Call Web
							String url = "https://maps.google.com/?z=18&" + geoStr.substring( cutPos );
							callWeb( url );

						}

					}

				}

			}
		}

	}

	//Call Web
	private void callWeb ( String url ) {
		//Call Web
		if ( url != null ) {

			if ( url.length() > 0 ) {

				//prepend http:// when no scheme is given
				String s = url;
				if ( ! s.startsWith( "http") ) {
					s = "http://" + s;
				}

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData( Uri.parse( s ) );
				startActivity( i );

			}

		}
	}

	//showTextContent
	private void showTextContent ( String title, String content ) {
		// Opens TextContentActivity only when both the title and the content are non-empty.
		if ( title != null && content != null ) {

			//length
			if ( title.length() > 0 && content.length() > 0 ) {

				Intent i = new Intent( this, TextContentActivity.class );

				i.putExtra( "title", title );
				i.putExtra( "content", content );

				startActivity( i );

			}

		}
	}

	/**
	 * Shared by every clickable info row; it branches on the content description's prefix: phone,
	 * geo, traffic or website. A row whose description has none of these does nothing.
	 */
	View.OnClickListener itemOnClick = new View.OnClickListener() {
		public void onClick(View v) {   

			if ( v.getContentDescription() != null ) {

				//Description
				String contentDesc = v.getContentDescription().toString();

				if ( contentDesc != null ) {

					if ( contentDesc.startsWith("phone://") ) {

						//p_phone
						MobclickAgent.onEvent( v.getContext(), "poiDetail_phoneCell" );

						//phone url
						String phone = contentDesc.substring( 8 );

						//notify make call
						if ( phone != null ) {
							// The number is kept in tmpPhone before the dialog opens, because the
							// positive button's listener calls callPhone, which reads that field.
							if ( phone.length() > 0 ) {

								//Global tmpPhone
								setTmpPhone( phone );

								//create dialog
								new AlertDialog.Builder( v.getContext() )
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle( R.string.call_title )
								.setMessage( getResources().getString( R.string.call_title ) + ": " + phone )
								.setPositiveButton( R.string.call_ok, new DialogInterface.OnClickListener() {
									public void onClick( DialogInterface dialog, int which ) {	
										callPhone();
									}})
									.setNegativeButton( R.string.call_no, null).show();


							}
						}

					} else {

						if ( contentDesc.startsWith( "geo:" ) ) {

							//p_address
							MobclickAgent.onEvent( v.getContext(), "poiDetail_viewMapCell" );

							//contentDesc = geo:
							callMap ( contentDesc );

						} else {

							if ( contentDesc.startsWith( "traffic://" ) ) {

								//TextConent
								showTextContent( getResources().getString( R.string.traffic_title ), contentDesc.substring( 10) );

							}	else if ( contentDesc.startsWith( "website://" ) ) {

								callWeb ( contentDesc.substring( 10) );

							}	

						}	

					}

				}
			}

		}
	};

	/**
	 * Sets the bitmap and requests a redraw only when both the view and the bitmap are non-null.
	 */
	public void UpdateImageView( ImageView imageView , Bitmap bitmap ){
		if ( imageView != null && bitmap != null ){
			imageView.setImageBitmap( bitmap );
			imageView.postInvalidate();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pin, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

}
