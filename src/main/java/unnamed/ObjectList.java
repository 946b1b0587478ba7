package unnamed;

/**
 * A growable list of objects (callers cast). toArray() returns the backing array, so
 * ArraySorter sorts the list in place.
 */
public class ObjectList {

	private Object[] items;
	private int count;

	public ObjectList() {
		this(10);
	}

	public ObjectList(int cap) {
		items = new Object[cap > 0 ? cap : 1];
	}

	public void add(Object o) {
		if (count == items.length) {
			Object[] grown = new Object[items.length * 2];
			System.arraycopy(items, 0, grown, 0, count);
			items = grown;
		}
		items[count++] = o;
	}

	/** The element at i, or null outside the list (the sorts and Snake.removeTail test for it). */
	public Object get(int i) {
		return i >= 0 && i < count ? items[i] : null;
	}

	public int size() {
		return count;
	}

	/** The last element, or null when the list is empty. */
	public Object last() {
		return count > 0 ? items[count - 1] : null;
	}

	/** Removes the element at i; nothing outside the list (PathWalker drops the last of no nodes). */
	public void remove(int i) {
		if (i < 0 || i >= count) {
			return;
		}
		System.arraycopy(items, i + 1, items, i, count - i - 1);
		items[--count] = null;
	}

	public void remove(Object o) {
		int i = indexOf(o);
		if (i >= 0) {
			remove(i);
		}
	}

	public void clear() {
		for (int i = 0; i < count; i++) {
			items[i] = null;
		}
		count = 0;
	}

	public int indexOf(Object o) {
		for (int i = 0; i < count; i++) {
			if (items[i] == o || (o != null && o.equals(items[i]))) {
				return i;
			}
		}
		return -1;
	}

	public void swap(int i, int j) {
		Object h = items[i];
		items[i] = items[j];
		items[j] = h;
	}

	/** The backing array; only the first size() entries are used. */
	public Object[] toArray() {
		return items;
	}
}
