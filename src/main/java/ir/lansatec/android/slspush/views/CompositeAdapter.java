/*
 * Joins several ListAdapters end to end so that one list shows all their rows in the order they
 * were added, and merges their section indexes into one. Adapters, or plain views wrapped in view
 * adapters, go into a registry that keeps an enabled flag for each. Position-based calls walk only
 * the enabled adapters. They subtract each adapter's count until the position falls inside one,
 * then forward the call with the local position. View types are the exception: their offsets are
 * counted over every registered adapter. Each added adapter gets an observer that passes its
 * change and invalidation notices on to this adapter.
 */
package ir.lansatec.android.slspush.views;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompositeAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Holds the adapters in insertion order, which fixes the order of their rows in the combined
	 * list.
	 */
	private static class AdapterRegistry {
		protected ArrayList<AdapterEntry> entries = new ArrayList<AdapterEntry>();
		/**
		 * Cached list of enabled adapters, where null means stale and it is rebuilt on the next
		 * read. Every added entry and every change to an entry's enabled flag must reset it to null.
		 */
		protected ArrayList<ListAdapter> activeAdapters = null;

		void addAdapter(ListAdapter adapter) {
			entries.add(new AdapterEntry(adapter, true));
			activeAdapters = null;
		}

		/**
		 * Matches by identity and toggles only the first match. An adapter that was never added
		 * changes nothing.
		 */
		void setAdapterEnabled(ListAdapter adapter, boolean enabled) {
			for (final AdapterEntry entry : entries) {
				if (entry.adapter == adapter) {
					entry.enabled = enabled;
					activeAdapters = null;
					break;
				}
			}
		}

		/**
		 * Only view-backed entries are searched. The whole entry holding the view is toggled, so
		 * every view added with it in the same addViews call is hidden or shown together.
		 */
		void setViewEnabled(View view, boolean enabled) {
			for (final AdapterEntry entry : entries) {
				if (entry.adapter instanceof ViewListAdapter) {
					if (((ViewListAdapter) entry.adapter).containsView(view)) {
						entry.enabled = enabled;
						activeAdapters = null;
						break;
					}
				}
			}
		}

		List<AdapterEntry> getEntries() {
			return entries;
		}

		/**
		 * Rebuilds the cache lazily. The cached list itself is returned, so changes made by
		 * callers would alter what every later lookup sees.
		 */
		List<ListAdapter> getActiveAdapters() {
			if (activeAdapters == null) {
				activeAdapters = new ArrayList<ListAdapter>();
				for (final AdapterEntry entry : entries) {
					if (entry.enabled) {
						activeAdapters.add(entry.adapter);
					}
				}
			}
			return activeAdapters;
		}
	}

	private static class AdapterEntry {

		ListAdapter adapter;
		boolean enabled = true;

		AdapterEntry(ListAdapter adapter, boolean enabled) {
			this.adapter = adapter;
			this.enabled = enabled;
		}
	}

	/**
	 * Reports every row as enabled; addViews picks it when asked for enabled rows.
	 */
	private static class ViewOnlyAdapter extends ViewListAdapter {
		public ViewOnlyAdapter(List<View> views) {
			super(views);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int i) {
			return true;
		}
	}

	private class DataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	}

	protected AdapterRegistry adapterList = new AdapterRegistry();

	public void addAdapter(ListAdapter adapter) {
		adapterList.addAdapter(adapter);
		// Each adapter gets its own observer, so a change in any child refreshes the combined
		// list.
		adapter.registerDataSetObserver(new DataObserver());
	}

	public void addView(View view) {
		// Single views default to the plain view adapter rather than the always-enabled one.
		addView(view, false);
	}

	public void addView(View view, boolean enabled) {
		final List<View> list = new ArrayList<View>(1);
		list.add(view);
		addViews(list, enabled);
	}

	public void addViews(List<View> views) {
		addViews(views, false);
	}

	public void addViews(List<View> views, boolean enabled) {
		if (enabled) {
			addAdapter(new ViewOnlyAdapter(views));
		} else {
			addAdapter(new ViewListAdapter(views));
		}
	}

	/**
	 * Some rows may be disabled, so the list must ask isEnabled for each position.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Example: enabled adapters with 3 and 5 items and position 4. The first check fails (4 < 3 is
	 * false), position becomes 1, and 1 < 5 picks the second adapter. A position past the total
	 * returns null.
	 */
	public ListAdapter adapterForPosition(int position) {
		for (final ListAdapter adapter : getActiveAdapters()) {
			final int count = adapter.getCount();
			if (position < count) {
				return adapter;
			}
			position -= count;
		}
		return null;
	}

	public int getCount() {
		int count = 0;
		for (final ListAdapter adapter : getActiveAdapters()) {
			count += adapter.getCount();
		}
		return count;
	}

	public Object getItem(int position) {
		for (final ListAdapter adapter : getActiveAdapters()) {
			final int count = adapter.getCount();
			if (position < count) {
				return adapter.getItem(position);
			}
			position -= count;
		}
		return null;
	}

	public long getItemId(int position) {
		for (final ListAdapter adapter : getActiveAdapters()) {
			final int count = adapter.getCount();
			if (position < count) {
				return adapter.getItemId(position);
			}
			position -= count;
		}
		return -1;
	}

	/**
	 * Type offsets grow over every entry, including disabled ones, so an adapter's type range
	 * stays fixed when others are toggled. Example: A has 2 types, disabled B has 1, and C has 3,
	 * so C's types are numbered 3 to 5. Out of range gives -1.
	 */
	public int getItemViewType(int position) {
		int type = 0;
		int result = -1;
		for (final AdapterEntry entry : adapterList.getEntries()) {
			if (entry.enabled) { // don't count disabled adapters
				int count = entry.adapter.getCount();
				if (position < count) {
					result = type + entry.adapter.getItemViewType(position);
					break;
				}
				position -= count;
			}
			type += entry.adapter.getViewTypeCount();
		}
		return result;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (final ListAdapter adapter : getActiveAdapters()) {
			int count = adapter.getCount();
			if (position < count) {
				return adapter.getView(position, convertView, parent);
			}
			position -= count;
		}
		return null;
	}

	public int getViewTypeCount() {
		int count = 0;
		for (AdapterEntry entry : adapterList.getEntries()) {
			count += entry.adapter.getViewTypeCount();
		}
		// Sums all entries to match the offsets in getItemViewType, and is at least 1 even with no
		// adapters.
		return Math.max(count, 1);
	}

	public boolean isEnabled(int position) {
		for (final ListAdapter adapter : getActiveAdapters()) {
			final int count = adapter.getCount();
			if (position < count) {
				return adapter.isEnabled(position);
			}
			position -= count;
		}
		return false;
	}

	/**
	 * Example: A indexes sections [a, b] over 10 items and B indexes [c], asked for section 2. A
	 * fails (2 < 2 is false), section becomes 0 and position 10, so the result is 10 plus B's
	 * position for section 0. Adapters without an index only add their item count. An unknown
	 * section gives 0.
	 */
	public int getPositionForSection(int section) {
		int position = 0;
		for (final ListAdapter adapter : getActiveAdapters()) {
			if (adapter instanceof SectionIndexer) {
				final SectionIndexer indexer = (SectionIndexer) adapter;
				final Object[] sections = indexer.getSections();
				int numSections = 0;
				if (sections != null)
					numSections = sections.length;
				if (section < numSections) {
					return position + indexer.getPositionForSection(section);
				} else if (sections != null)
					section -= numSections;
			}
			position += adapter.getCount();
		}
		return 0;
	}

	public int getSectionForPosition(int position) {
		int section = 0;
		for (final ListAdapter adapter : getActiveAdapters()) {
			int count = adapter.getCount();
			if (position < count) {
				if (adapter instanceof SectionIndexer) {
					final SectionIndexer indexer = (SectionIndexer) adapter;
					return section + indexer.getSectionForPosition(position);
				} else
					return 0;
			}
			if (adapter instanceof SectionIndexer) {
				final SectionIndexer indexer = (SectionIndexer) adapter;
				final Object[] sections = indexer.getSections();
				if (sections != null) {
					section += sections.length;
				}
			}
			position -= count;
		}
		return 0;
	}

	public Object[] getSections() {
		ArrayList<Object> sections = new ArrayList<Object>();
		for (final ListAdapter adapter : getActiveAdapters()) {
			if (adapter instanceof SectionIndexer) {
				final SectionIndexer indexer = (SectionIndexer) adapter;
				final Object[] adapterSections = indexer.getSections();
				if (adapterSections != null)
					Collections.addAll(sections, adapterSections);
			}
		}
		// With no sections at all, an empty String array is returned.
		if (sections.size() == 0)
			return new String[0];
		return sections.toArray(new Object[0]);
	}

	public void setAdapterEnabled(ListAdapter adapter, boolean enabled) {
		adapterList.setAdapterEnabled(adapter, enabled);
		// The registry has already cleared its cache, so the notified list reads the new set of
		// enabled adapters.
		notifyDataSetChanged();
	}

	public void setViewEnabled(View view, boolean enabled) {
		adapterList.setViewEnabled(view, enabled);
		notifyDataSetChanged();
	}

	protected List<ListAdapter> getActiveAdapters() {
		return adapterList.getActiveAdapters();
	}
}
