/*
 * Describes the onboarding pages as Android resource ids: one drawable plus title, message and
 * detail strings per page. allScreens gives the pages in a fixed order, and the getters expose
 * each id.
 */
package app.contacts;

import com.dravenex.sl2_valritor.R;

import java.io.Serializable;

public enum OnboardingScreen implements Serializable {

	FIRST_SCREEN(R.drawable.dravenex_logo, R.string.textWelcome,R.string.textTM,
			R.string.textLetsGetStarted),
	SECOND_SCREEN(R.drawable.secure_msg_icn, R.string.textSecureSms, R.string.textInfoSecureSMS, R.string.textClarificationSecureSMS),
	THIRD_SCREEN(R.drawable.secure_call_icn, R.string.textSecureCalls, R.string.textInfoSecureCalls, R.string.textClarificationSecureCalls),
	/**
	 * The last two pages pass 0 as the detail id. Android never assigns 0 to a real resource, so
	 * code showing the detail must check for it.
	 */
	FOURTH_SCREEN(R.drawable.mbn_number_icn, R.string.textMobileBussinesNumber, R.string.textInfoBusinessNumber,0),
	FIFTH_SCREEN(R.drawable.employee_privacy_icn, R.string.textEmployeePrivacy, R.string.textInfoEmployeePrivacy, 0);

	public int imageRes;
	public int messageRes;
	public int detailRes;
	public int titleRes;

	/**
	 * @param imageRes
	 *            Image Resource for Onboarding screen
	 * @param titleRes
	 * 				String resource for Title text
	 * @param messageRes
	 *            String resource for Message text
	 * @param detailRes
	 *            String resource for Detail text
	 */
	OnboardingScreen(int imageRes,int titleRes, int messageRes, int detailRes) {
		this.imageRes = imageRes;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.detailRes = detailRes;
	}

	public static OnboardingScreen[] allScreens() {
		return new OnboardingScreen[] { FIRST_SCREEN, SECOND_SCREEN, THIRD_SCREEN, FOURTH_SCREEN,FIFTH_SCREEN};
	}

	public int getImageRes() {
		return imageRes;
	}

	public int getMessageRes() {
		return messageRes;
	}

	public int getDetailRes() {
		return detailRes;
	}
	public int getTitleRes() {
		return titleRes;
	}
}
