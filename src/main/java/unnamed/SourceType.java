package unnamed;

/**
 * Kind of source a file context was populated from. TYPE_EMPTY is the default for a new
 * LogTab.
 */
public enum SourceType {
	/**
	 * Empty context.
	 */
	TYPE_EMPTY,

	/**
	 * File context representing a single file.
	 */
	TYPE_FILE,

	/** Results of a search. */
	TYPE_SEARCH_RESULT,

	/** Merge of several files. */
	TYPE_FILE_MERGE,

	/** Result of an export. */
	TYPE_EXPORT_RESULT;
}
