/*
 * Sizes for images, each carrying a width and height in the same units; in every constant the
 * height is half the width, so NOTIFICATION_AVATAR is 150 by 75.
 */
package app.contacts;

public enum ImageSize {

	NOTIFICATION_AVATAR(150, 75), CONTACT_ITEM(200, 100), USER_PROFILE(300, 150), OWNER_CONTACT_LIST(240, 120);

	public int width;
	public int height;

	/**
	 * @param width
	 *            Width for Image
	 * @param height
	 *            Height for Image
	 */
	ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static ImageSize[] allValues() {
		// Builds a new array on each call, so a caller may change it without affecting later
		// calls; the order matches declaration order.
		return new ImageSize[] { NOTIFICATION_AVATAR, CONTACT_ITEM, USER_PROFILE, OWNER_CONTACT_LIST };
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
