/*
 * Displays one bundled image full screen in a WebView and lets the user save it to the public
 * Downloads folder or send it by mail. The image comes from the "fileUrl" extra, which must start
 * with "qglimage:". The rest of that URL is loaded into the WebView, and it is also joined to the
 * guide path to read the same image as a bitmap when saving. Tapping the image toggles the
 * navigation and action bars. Mailing first saves the picture quietly so that localFileUri points
 * at the file in Downloads, then offers only apps that answer mailto links.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.CommonActivity;
import com.torverex.qgl_jeju_offlinemap.common.QGLBitMapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Stack;

public class ViewImageActivity extends CommonActivity {
    private String fileUrl = null;
    private String openFileUrl = null;
    private String fileTitle = null;
    private WebView webViewShow = null;
    private Uri localFileUri = null;
    /**
     * True while the bars are hidden; flipped on each tap by changeDisplayMode.
     */
    private boolean hideToolBar = false;
    private LinearLayout linearLayout_nav = null;
    private LinearLayout linearLayout_action = null;
    /**
     * Height of the navigation bar captured just before it is collapsed, so it can be restored.
     */
    private int navBarHeight = 0;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideZoomControls() {
        if (webViewShow != null) {
            // setDisplayZoomControls exists only from Honeycomb on, hence the annotation and the
            // version check at the caller; pinch zoom stays on while the on-screen buttons are
            // hidden.
            webViewShow.getSettings().setDisplayZoomControls(false);
        }
    }

    private void changeDisplayMode() {
        hideToolBar = !hideToolBar;
        if (hideToolBar) {
            // The bar is collapsed by setting its layout height to 0 after saving its current
            // height; the action bar is only made invisible, so it keeps its space.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayout_nav.getLayoutParams();
            navBarHeight = linearLayout_nav.getHeight();
            lp.height = 0;
            linearLayout_nav.setLayoutParams(lp);
            linearLayout_action.setVisibility(View.INVISIBLE);
        }
        else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayout_nav.getLayoutParams();
            // Restores the height saved on the previous hide; this branch only runs after a hide,
            // so navBarHeight is already set.
            lp.height = navBarHeight;
            linearLayout_nav.setLayoutParams(lp);
            linearLayout_action.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        linearLayout_nav = (LinearLayout) findViewById(R.id.linearLayout_nav);
        linearLayout_action = (LinearLayout) findViewById(R.id.linearLayout_action);
        fileTitle = getIntent().getExtras().getString("fileTitle");
        fileUrl = (String) getIntent().getExtras().get("fileUrl");
        // Any other or missing URL leaves the WebView empty and unconfigured.
        if (fileUrl != null && fileUrl.startsWith("qglimage:")) {
            openFileUrl = fileUrl.substring("qglimage:".length());
            webViewShow = (WebView)findViewById(R.id.webViewShow);
            if (webViewShow != null) {
                webViewShow.setBackgroundColor(getResources().getColor(R.color.black_full));
                webViewShow.getSettings().setBuiltInZoomControls(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    hideZoomControls();
                }
                webViewShow.loadUrl(openFileUrl);
                webViewShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeDisplayMode();
                    }
                });
            }
        }
    }

    /**
     * Opens the options menu, which holds the save and mail actions.
     */
    public void onClick_Share(View v) {
        openOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_image, menu);
        return true;
    }

    private void galleryAddPic(File f) {
        // Asks the media scanner to index the newly written file so it shows in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    //save picture to local album. If deprecationMessage is set, no "already exist" message is shown
    private boolean savePictureToLocalAlbum(boolean deprecationMessage) {
        // Becomes true only when a new file is written; an existing file, a failed decode or a
        // failed write gives false.
        boolean return_value = false;
        String saveFileName = getImageFileName(fileUrl);
        if (saveFileName != null && saveFileName.length() > 0) {
            File dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File directory = new File(dirPath, saveFileName);
            if (!directory.exists()) {
                // Decodes the image from assets at <guide path>/<URL without the qglimage:
                // prefix>; a null bitmap skips the write.
                Bitmap bmp = QGLBitMapFactory.getBitmap(getGongluePath() + "/" + fileUrl.substring("qglimage:".length()), this);
                if (bmp != null) {
                    try {
                        directory.createNewFile();
                        FileOutputStream ostream = new FileOutputStream(directory);
                        try {
                            // Written as JPEG at quality 100; the stream is closed even if
                            // compression throws.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        } finally {
                            ostream.close();
                        }
                        galleryAddPic(directory);
                        return_value = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //already exist
                if (!deprecationMessage) {
                    showMessage(getResources().getString(R.string.message_action_save_already));
                }
            }
            String filePath = directory.getPath();
            if (filePath != null) {
                // Set whenever a file name could be derived, even when the file already existed or
                // the write failed, so the mail action still gets a URI to attach.
                localFileUri = Uri.fromFile(directory);
            }
        }
        return return_value;
    }

    /**
     * Takes the text after the last slash and ensures a .jpg ending: "qglimage:img/a.png" gives
     * "a.png.jpg" and "qglimage:img/b.jpg" gives "b.jpg". With no slash, or one only at index 0,
     * it returns null and nothing is saved.
     */
    private String getImageFileName(String fileUrlStr) {
        String return_value = null;
        if (fileUrlStr != null && fileUrlStr.length() > 0) {
            int cutPos = fileUrlStr.lastIndexOf("/");
            if (cutPos > 0) {
                String tmpStr = fileUrlStr.substring(cutPos+1);
                if (tmpStr != null) {
                    if (tmpStr.endsWith(".jpg")) {
                        return_value = tmpStr;
                    }
                    else {
                        return_value = tmpStr + ".jpg";
                    }
                }
            }
        }
        return return_value;
    }

    /**
     * Builds one copy of source for each app that handles a mailto SENDTO intent, each pinned to
     * that app's package. The first copy becomes the chooser's main target and the rest are added
     * as initial intents, so the chooser lists only those apps. If none are found, a plain chooser
     * over source is returned.
     */
    public Intent createEmailOnlyChooserIntent(Intent source,
                                               CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<Intent>();
        Intent i = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "info@domain.com", null));
        List<ResolveInfo> activities = getPackageManager()
                .queryIntentActivities(i, 0);

        for(ResolveInfo ri : activities) {
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if(!intents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(intents.remove(0),
                    chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));

            return chooserIntent;
        } else {
            return Intent.createChooser(source, chooserTitle);
        }
    }

    private boolean sendMailWithPicture() {
        boolean return_value = false;
        // Passing true suppresses the already-saved message; the call is made to set localFileUri.
        savePictureToLocalAlbum(true);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, localFileUri);
        i.putExtra(Intent.EXTRA_SUBJECT, "\u037c\u01ac");
        // The body appends the title extra, or the derived file name when no title was given.
        i.putExtra(Intent.EXTRA_TEXT, "\u037c\u01ac:" + (fileTitle != null?fileTitle:getImageFileName(fileUrl)));
        startActivity(createEmailOnlyChooserIntent(i, getResources().getString(R.string.action_mail_title)));
        return return_value;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean return_value = false;
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.action_save:
                    return_value = savePictureToLocalAlbum(false);
                    if (return_value) {
                        showMessage(getResources().getString(R.string.message_action_save));
                    }
                    break;
                case R.id.action_mail:
                    return_value = sendMailWithPicture();
                    break;
            }
        }
        // Unhandled items, or a save that wrote nothing, fall through to the default handling.
        if (!return_value)
        {
            return_value = super.onMenuItemSelected(featureId, item);
        }
        return return_value;
    }
}
