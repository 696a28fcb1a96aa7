/*
 * Static helpers: two bitmap transforms that return a new bitmap, or null on failure, a routine
 * that sizes a ListView to fit every row, and two string cleaners that map null or empty input to
 * null.
 */
package com.torverex.qgl_jeju_offlinemap.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	public static Bitmap cutScaleBitMap(Bitmap bitmap, float cutScale) {

		Bitmap showBitmap = null;

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		float bitmapScale = (float) (bitmapWidth * 1.0 / bitmapHeight);
		// cutScale is a width-to-height ratio. It is compared exactly as a float, and only an
		// exact match returns the input bitmap itself.
		if (bitmapScale == cutScale) {
			// 比例一致 不进行任何操作
			showBitmap = bitmap;
		} else {

			int cropWidth = bitmapWidth;
			int cropHeight = bitmapHeight;
			int cropOffsetX = 0;
			int cropOffsetY = 0;

			// Example: a 400x200 bitmap (ratio 2.0) cut to 1.0 keeps height 200 and width 200 at x
			// offset 100; a 200x400 bitmap (0.5) keeps 200x200 at y offset 100.
			if (bitmapScale > cutScale) {
				// 裁掉左右
				cropHeight = bitmapHeight;
				cropWidth = (int) (cropHeight * cutScale);
				cropOffsetX = (bitmapWidth - cropWidth) / 2;
				cropOffsetY = 0;
			} else {
				// 裁掉上下
				cropWidth = bitmapWidth;
				cropHeight = (int) (cropWidth / cutScale);
				cropOffsetX = 0;
				cropOffsetY = (bitmapHeight - cropHeight) / 2;
			}

			try {

				showBitmap = Bitmap.createBitmap(bitmap, cropOffsetX,
						cropOffsetY, cropWidth, cropHeight);

			} catch (Throwable e) {
				// Any Throwable, out-of-memory errors included, results in a null return.
				e.printStackTrace();
			}

		}

		return showBitmap;

	}

	public static Bitmap scaleBitMap(Bitmap bitmap, float scale) {
		Bitmap returnBitmap = null;

		// A null bitmap or a scale of zero or less returns null; scale 0.5 turns 400x200 into
		// about 200x100, with filtering on.
		if (bitmap != null && scale > 0) {
			// 获得图片的宽高
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			// 得到新的图片

			try {

				returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
						bmpHeight, matrix, true);

			} catch (Throwable e) {
				e.printStackTrace();
			}

		}

		return returnBitmap;

	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);
		// Each row is built fresh and measured with at most the list's width and unbounded height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider sits between each pair of rows: three rows of 50 with divider 2 give 150 +
		// 2*2 = 154.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * 去除所有空格(中间+首尾)
	 */
	public static String trimAll(String srcStr) {

		String return_value = null;

		if ((srcStr == null) || !(srcStr.length() > 0)) {
		} else {
			// replace drops plain spaces, then \s drops tabs, newlines and other whitespace: " a
			// b\t" becomes "ab".
			return_value = srcStr.replace(" ", "").replaceAll("\\s", "");
		}

		return return_value;

	}

	/**
	 * 将字符串里的半角括号换成全角
	 */
	public static String replaceParentheses(String srcStr) {

		String return_value = null;
		
		String ParenthesStrLeft = "（";
		String ParenthesStrRight = "）";

		if ((srcStr == null) || !(srcStr.length() > 0)) {
		} else {
			// ASCII parentheses become full-width ones: "a(b)" becomes "a（b）".
			return_value = srcStr.replaceAll("\\(", ParenthesStrLeft)
					.replaceAll("\\)", ParenthesStrRight);
		}

		return return_value;
	}
}
