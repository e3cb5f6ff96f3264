package com.jalneria.BPOCS.adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The A-Z sections of a list sorted by first letter, as the Sidebar reads them: the letters
 * present, in order. Takes the first letter of each row.
 */
final class Sections {

	private Sections() {
	}

	static Object[] of(List<String> letters) {
		List<String> sections = new ArrayList<String>();
		for (String letter : letters) {
			if (!sections.contains(letter)) {
				sections.add(letter);
			}
		}
		return sections.toArray();
	}

	static int positionFor(List<String> letters, int section) {
		Object[] sections = of(letters);
		return section < sections.length ? letters.indexOf(sections[section]) : 0;
	}

	static int sectionFor(List<String> letters, int position) {
		return Arrays.asList(of(letters)).indexOf(letters.get(position));
	}
}
