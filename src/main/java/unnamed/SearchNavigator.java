/*
 * Finds each occurrence of a search text in chosen fields of a list of entries and steps through
 * the matches forward and back, optionally wrapping around. The constructor computes every match
 * at once. next and previous move currentIndex, update the hasNext and hasPrevious flags, and
 * notify ActionManager on a wrap. removeEntries drops the matches of removed entries and corrects
 * the index and flags so the remaining matches stay reachable.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchNavigator {
	private String searchText = null;

	/**
	 * Case-insensitive search compares upper-cased forms of both the text and the search text.
	 */
	private String upperSearchText = null;

	private List<LogEntry> entries = null;

	private List<SearchTarget> targets = null;

	private boolean caseSensitive;

	private boolean wrapAround;

	private boolean regex;

	private List<SearchMatch> matches;

	private Pattern pattern = null;

	/**
	 * Position in matches of the current match; -1 while there are no matches.
	 */
	private int currentIndex;

	private boolean hasNext = false;

	private boolean hasPrevious = false;

	public SearchNavigator() {
		super();
	}

	public SearchNavigator(String searchText, List<LogEntry> entries,
			List<SearchTarget> targets, boolean caseSensitive,
			boolean wrapAround, boolean regex) throws Exception {
		super();

		matches = new ArrayList<SearchMatch>();
		currentIndex = -1;

		this.searchText = searchText;
		this.entries = entries;
		this.targets = targets;
		this.caseSensitive = caseSensitive;
		this.wrapAround = wrapAround;
		this.regex = regex;

		// Regex mode throws here, so only plain-text searches finish construction.
		if (regex)
			throw new EvaluationException();
		else
			upperSearchText = this.searchText.toUpperCase();

		computeMatches();
	}

	private void computeMatches() {
		matches.clear();
		currentIndex = -1;

		// One SearchMatch is added per occurrence, not per entry; the search restarts at offset +
		// 1, so "aa" in "aaa" gives two matches.
		for (LogEntry entry : entries) {

			for (SearchTarget target : targets) {
				String text = target.getText(entry);

				if (text == null)
					continue;

				String upperText = text.toUpperCase();
				boolean match = true;
				Pattern pattern = null;
				Matcher matcher = null;
				int offset = -1;

				if (regex) {
					matcher = pattern.matcher(text);
				}

				while (match == true) {

					if (regex) {

						match = matcher.find();

					} else {
						if (caseSensitive) {
							offset = text.indexOf(searchText,
									offset + 1);
						} else {
							offset = upperText.indexOf(
									upperSearchText, offset + 1);
						}

						// An empty search text never matches, which also ends the loop at once.
						match = (offset != -1) && !searchText.isEmpty();
					}

					if (match) {
						SearchMatch sm = new SearchMatch(entry, target);
						matches.add(sm);
					}
				}
			}
		}

		int matchCount = matches.size();

		if (matches.isEmpty() == false) {
			// The current match starts at 0, so going back is only possible through wrapping; with
			// a single match, neither direction is available.
			hasPrevious = ((matchCount > 1) && wrapAround);
			hasNext = matchCount > 1;
			currentIndex = 0;
		}
	}

	public SearchMatch next() {
		if (hasNext == false)
			return null;

		// At the last match without wrapping, hasNext is cleared and the same last match is
		// returned again.
		if (currentIndex == (matches.size() - 1)) {
			if (wrapAround) {
				currentIndex = 0;
				ActionManager.notifyWrap(true);
			} else {
				hasNext = false;
			}

		} else {
			currentIndex++;

			// before, there is a match
			hasPrevious = true;
		}

		return getCurrent();
	}

	public SearchMatch previous() {
		if (hasPrevious == false)
			return null;

		if (currentIndex == 0) {
			if (wrapAround) {
				currentIndex = matches.size() - 1;
				ActionManager.notifyWrap(false);
			} else {
				hasPrevious = false;
			}
		} else {
			currentIndex--;

			// after, there is a match
			hasNext = true;
		}

		return getCurrent();
	}

	public SearchMatch getCurrent() {
		// There must be at least one match, as currentIndex is -1 otherwise.
		return matches.get(currentIndex);
	}

	public void removeEntries(List<LogEntry> entriesToRemove) {
		Iterator<SearchMatch> iterator = null;

		SearchMatch matchToCheck = null;
		int matchIndex = 0;

		for (LogEntry entry : entriesToRemove) {
			matchIndex = 0;

			iterator = matches.iterator();

			while (iterator.hasNext()) {
				matchToCheck = iterator.next();

				if (matchToCheck.getEntry().equals(entry)) {
					// With matches [A, B, C] and C current (index 2), removing B, at index 1,
					// moves the index to 1, which is still C.
					iterator.remove();

					// currentIndex moves back once for each removed match before it (or on it).
					if (currentIndex >= matchIndex && currentIndex >= 0)
						currentIndex--;
				} else {
					// matchIndex is the position of the next match in the list as it is now
					matchIndex++;
				}
			}
		}

		// We need to adjust search indicators
		// now! Otherwise, we can have matches left
		// but no way of reaching them!
		int nItems = matches.size();

		if (nItems <= 1) {
			hasNext = false;
			hasPrevious = false;

		} else {
			// The flags are recomputed from the new index and size, so wrapping keeps both
			// directions open while two or more matches remain.
			hasPrevious = ((currentIndex > 0) || wrapAround);
			hasNext = ((currentIndex < (nItems - 1)) || wrapAround);
		}
	}

	public void clear() {
		if (matches != null)
			matches.clear();

		// This list is the one passed to the constructor, so the caller's list is emptied too.
		if (entries != null)
			entries.clear();

		hasNext = false;
		hasPrevious = false;
	}

	public List<SearchMatch> getMatches() {
		return matches;
	}

	public boolean hasNext() {
		return hasNext;
	}

	public boolean hasPrevious() {
		return hasPrevious;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public boolean isRegex() {
		return regex;
	}
}
