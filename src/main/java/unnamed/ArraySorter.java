package unnamed;

/**
 * Sorting utility for object lists and arrays. The sort criteria
 * (i.e. the item comparison) are given by a {@link Comparator} instance.
 */
public class ArraySorter {

	/**
	 * Swaps two elements in an array.
	 * 
	 * @param a an array
	 * @param index1 the first element to swap
	 * @param index2 the second element to swap
	 */
	public static void swap(Object[] a, int index1, int index2) {
		Object temp = a[index1];
		a[index1] = a[index2];
		a[index2] = temp;
	}

	/**
	 * Sorts a collection in place.
	 * 
	 * @param c the collection to sort
	 * @param comp the sorting criteria
	 * @return the input collection
	 */
	public static ObjectList sort(ObjectList c, Comparator comp) {
		return sortRange(c, 0, c.size(), comp);
	}

	/**
	 * Sorts a part of a collection. Suppose c is an array with 9 elements and you
	 * call <b>sortRange(c,3,2,comp)</b>, the elements at index 3 and 4 will be
	 * sorted.
	 * 
	 * @param c the collection to sort
	 * @param from first element of the range to sort
	 * @param count number of collection elements to be sorted
	 * @param comp the sorting criteria
	 * @return the input collection
	 */
	public static ObjectList sortRange(ObjectList c, int from, int count, Comparator comp) {
		if (count > 0) {
			// The sort runs on the array from toArray; the return value is always c itself.
			cocktailSort(c.toArray(), from, count, comp);
		}
		return c;
	}

	public static Object[] cocktailSort(Object[] a, int from, int count, Comparator comp) {
		// A null array is returned as is.
		if (a == null) {
			return a;
		}

		int h, i, j;

		boolean swapped;

		// valRight is exclusive, so the sorted range is from to from + count - 1.
		int valRight = from + count;
		// Each comparison reads a[j - 1], so passes start one past from.
		i = from + 1;
		do {
			swapped = false;

			for (h = i; h < valRight; h++) // upward sort
			{
				j = h;

				// The greater element moves toward the front, so the result is in descending order
				// by comp.
				if (comp.compare(a[j], a[j - 1]) > 0) {
					swap(a, j, j - 1);
					swapped = true;
				}
			}
			// The upward pass carries the smallest element to the right end, which is then fixed.
			valRight--;
			if (!swapped)
				break;

			for (h = valRight - 1; h >= i; h--) // downward sort
			{
				j = h;

				if (comp.compare(a[j], a[j - 1]) > 0) {
					swap(a, j, j - 1);
					swapped = true;
				}
			}
			// The downward pass carries the largest element to index i - 1, which is then fixed.
			i++;

		} while (swapped);
		return a;
	}
}
