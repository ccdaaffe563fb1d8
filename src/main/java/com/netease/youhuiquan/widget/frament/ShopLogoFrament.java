/*
 * Serves only as the outer class of UIBlock, a mutable holder for one cell: a display name, a
 * color, an id, a float value, an int type, a click listener, an image URL, the View it is tied to
 * and a download status. Every member is a plain field with a getter and setter, so no value is
 * checked or derived.
 */
package com.netease.youhuiquan.widget.frament;

import android.view.View;

public class ShopLogoFrament {

	/**
	 * One brand cell of a logo page. A block without a name is blank padding.
	 */
	public static class UIBlock {
		private String CNname;
		private int color;
		private String id;
		private float value;
		private int type;
		private View.OnClickListener listener;
		private String imgUrl;
		/**
		 * Holds the View this block was bound to, so other code can reach it through
		 * getViewPointer; nothing here ever clears it.
		 */
		private View viewPointer;
		/**
		 * A plain int with no constants defined here; it reads 0 until setDownloadStatus is
		 * called.
		 */
		private int downloadStatus;

		public String getCNname() {
			return CNname;
		}

		public void setCNname(String cNname) {
			CNname = cNname;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public float getValue() {
			return value;
		}

		public void setValue(float value) {
			this.value = value;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public View.OnClickListener getListener() {
			return listener;
		}

		public void setListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public View getViewPointer() {
			return viewPointer;
		}

		public void setViewPointer(View viewPointer) {
			this.viewPointer = viewPointer;
		}

		public int getDownloadStatus() {
			return downloadStatus;
		}

		public void setDownloadStatus(int downloadStatus) {
			this.downloadStatus = downloadStatus;
		}
	}
}
