package unnamed;

/**
 * Sort criteria for ArraySorter: a positive result means a comes before b.
 */
public interface Comparator {

	int compare(Object a, Object b);
}
