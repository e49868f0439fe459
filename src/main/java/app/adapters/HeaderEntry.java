/*
 * Holds one named header and its values. A lone value sits in singleValue, and a second value
 * moves everything into the values list. The comma-joined form of the list is cached in d, filled
 * through compareAndSet and cleared by addValue whenever the list grows. Every getter and toString
 * reads singleValue first, then the list.
 */
package app.adapters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class HeaderEntry {
	public static final String[] EMPTY_VALUES = new String[0];
	// The updater looks the cached joined value up by its field name "d".
	public static final AtomicReferenceFieldUpdater<HeaderEntry, String> VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(HeaderEntry.class, String.class, "d");
	public final String name;
	public List<String> values;
	public String singleValue;
	public volatile String d;

	public HeaderEntry(final String name, final String value) {
		this.name = Objects.requireNonNull(name, "'name' cannot be null.");
		singleValue = value;
	}

	public HeaderEntry(final String name, final List<String> vals) {
		this.name = Objects.requireNonNull(name, "'name' cannot be null.");
		Objects.requireNonNull(vals, "'values' cannot be null");

		final int valCount = vals.size();
		if (valCount == 1) {
			singleValue = vals.get(0);
		} else if (valCount != 0) {
			// Leaves room for later addValue calls: 2 values give capacity 4, and 5 values give 7.
			values = new ArrayList<>(Math.max(valCount + 2, 4));
			values.addAll(vals);
		}
	}

	@SuppressWarnings("ShortCircuitBoolean")
	public void addValue(final String val) {
		// A null value added to an empty entry leaves it empty.
		if (singleValue == null & values == null)
			singleValue = val;
		else {
			// On the second value, the first moves to index 0 of a new list, so insertion order is
			// kept.
			if (values == null) {
				values = new ArrayList<>(4);
				values.add(singleValue);
				singleValue = null;
			}
			values.add(val);
			// Drops the cached join so that the next joinValues rebuilds it with the new value.
			VALUE_UPDATER.set(this, null);
		}
	}

	public final void joinValues() {
		// The join is computed on each call, but it is stored only while the cache is null, so the
		// first string stored stays until addValue clears it.
		VALUE_UPDATER.compareAndSet(this, null, CollectionUtils.join(",", values));
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		if (singleValue != null)
			return singleValue;
		// An entry with no values reads as the empty string, not null.
		if (CollectionUtils.isNullOrEmpty(values))
			return "";
		joinValues();
		return d;
	}

	public String[] getValues() {
		if (singleValue != null)
			return new String[]{singleValue};
		if (!CollectionUtils.isNullOrEmpty(values)) {
			// Passing the shared zero-length array makes toArray allocate a new array sized to the
			// list.
			return values.toArray(EMPTY_VALUES);
		}
		return EMPTY_VALUES;
	}

	public List<String> getValuesList() {
		if (singleValue != null)
			return Collections.singletonList(singleValue);
		if (!CollectionUtils.isNullOrEmpty(values)) {
			// Read-only view backed by the live list, so later addValue calls show through it.
			return Collections.unmodifiableList(values);
		}
		return Collections.emptyList();
	}

	@Override
	public String toString() {
		if (singleValue != null)
			return name + '=' + singleValue;
		// An entry with no values prints as the empty string, without its name.
		if (CollectionUtils.isNullOrEmpty(values))
			return "";
		joinValues();
		return name + '=' + VALUE_UPDATER.get(this);
	}
}
