/*
 * Holds a decoded avatar bitmap, the key/value record behind it and an orientation, on top of the
 * shared result fields. The picture id and name are both read through that record. Until a picture
 * is set they report -1 and null.
 */
package app.model4;

import android.graphics.Bitmap;

import app.request.KeyValueRequest;

public class ProfilePicture extends ResultModel {
	public Bitmap avatar;
	public KeyValueRequest picture;
	/**
	 * Stays -1 until setOrientation supplies a value.
	 */
	public int orientation = -1;

	public Bitmap getAvatar() {
		return avatar;
	}

	public long getPictureId() {
		return picture != null ? picture.getMemberId() : -1;
	}

	public int getOrientation() {
		return orientation;
	}

	public KeyValueRequest getPicture() {
		return picture;
	}

	public String getPictureName() {
		return picture != null ? picture.getKey() : null;
	}

	//region .. Setters ..
	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setPicture(KeyValueRequest picture) {
		this.picture = picture;
	}
	//endregion
}
