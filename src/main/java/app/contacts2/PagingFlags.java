/*
 * Plain mutable holder for a start offset and an end offset plus two flags: one tells whether more
 * pages follow and one whether paging is enabled. The setters store values without checks.
 */
package app.contacts2;

public class PagingFlags {

	public long startOffset;
	public long endOffset;
	public boolean hasMore;
	public boolean enabled;

	public long getStartOffset() {
		return startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean hasMorePages() {
		return hasMore;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

}
