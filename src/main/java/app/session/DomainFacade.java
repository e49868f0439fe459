/*
 * Thin layer over DomainDetailsDao that forwards domain upserts and turns domain lookups into name
 * and URL strings, substituting an empty string when no domain row is found.
 */
package app.session;

import app.log.LogHelper;
import app.model.DomainDetails;
import androidx.annotation.NonNull;

@Deprecated
public class DomainFacade {

	//Logger TAG
	public String tag = getClass().getSimpleName();

	public static DomainFacade instance = null;
	public static DomainFacade getInstance() {
		if (instance == null) {
			instance = new DomainFacade();
		}
		return instance;
	}

	public void addOrUpdate(DomainDetails domainDetails) {
		try {
			DomainDetailsDao domainDetailsDao = DomainDetailsDao.getInstance();
			domainDetailsDao.addOrUpdate(domainDetails);
		} catch (Exception e) {
			LogHelper.logErrorWithException(tag, null,"addOrUpdate", e);
		}
	}

	public @NonNull String getDomainName() {
		DomainDetailsDao domainDetailsDao = DomainDetailsDao.getInstance();
		DomainDetails domainDetails = domainDetailsDao.getFirstDomain();
		// Falls back to "" both when the table has no rows and when the first row's name is null.
		if (domainDetails != null && domainDetails.name != null) {
			return domainDetails.name;
		}
		return "";
	}

	@Deprecated
	public String getDomainNameByName(String domainName) {
		DomainDetails domainDetails = DomainDetailsDao.getInstance().getDomainByName(domainName);
		// Unlike getDomainName, a matching row with a null name returns null; only a missing row
		// gives "".
		if (domainDetails != null) {
			return domainDetails.name;
		}
		return "";
	}

	public @NonNull String getDomainUrl() {
		DomainDetailsDao domainDetailsDao = DomainDetailsDao.getInstance();
		DomainDetails domainDetails = domainDetailsDao.getFirstDomain();
		// Same rule as getDomainName: an empty table or a null URL gives "".
		if (domainDetails != null && domainDetails.domainUrl != null) {
			return domainDetails.domainUrl;
		}
		return "";
	}

	@Deprecated
	public @NonNull String getDomainUrlByName(String domainName) {
		DomainDetails domainDetails = DomainDetailsDao.getInstance().getDomainByName(domainName);
		if (domainDetails != null ) {
			return domainDetails.domainUrl;
		}
		return "";
	}
}
