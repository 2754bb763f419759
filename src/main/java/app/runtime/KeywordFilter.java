/*
 * Holds a keyword lower-cased with Locale.US, so matching ignores the device locale, alongside
 * include and exclude lists.
 */
package app.runtime;

import java.util.ArrayList;
import java.util.Locale;

public final class KeywordFilter {
	public final String keyword;
	public final ArrayList includeList = new ArrayList();
	public final ArrayList excludeList = new ArrayList();
	
	public KeywordFilter(String keyword) {
		this.keyword = keyword.toLowerCase(Locale.US);
	}
}
