/*
 * Builds data items from vcfContact, merging with binding when binding is non-null.
 */
package app.injection

internal suspend fun VCardDataSelectorViewModel.initLoader(): List<VCardDataSelectorViewModel.DataItem> {
		return binding?.let { contact ->
			mergeWithBinding(vcfContact, contact)
		} ?: buildFromVcf(vcfContact)
	}
