package com.evrovan.teaxianzi.bean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Person> {

	@Override
	public int compare(Person lhs, Person rhs) {

		// Equal letters are equal; "@" sorts before all others and "#" after them; any other letters
		// fall back to compareTo order.
		if (lhs.getSortletter().equals(rhs.getSortletter())) {
			return 0;
		} else if (lhs.getSortletter().equals("@") || rhs.getSortletter().equals("#")) {
			return -1;
		} else if (lhs.getSortletter().equals("#")
				|| rhs.getSortletter().equals("@")) {
			return 1;
		} else {
			return lhs.getSortletter().compareTo(rhs.getSortletter());
		}

	}

}
