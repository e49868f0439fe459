/*
 * Returns the international form of the parsed number, or null when parsing yields null or the
 * number is a short code.
 */
package app.injection

import app.phone.parseNumberWithExtension

internal suspend fun VCardDataSelectorViewModel.smsNumberLookup(phoneNumber: String):String?{
		return phoneNumber.parseNumberWithExtension(contactUseCase.getDefaultRegion(regionId))
			?.takeIf { !it.isShortCodeNumber }?.phoneNumberInternational
	}
