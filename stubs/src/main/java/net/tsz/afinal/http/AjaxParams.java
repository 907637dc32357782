// A small working replacement for afinal's AjaxParams: the text fields and files of a FinalHttp request.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	/** In the order put; a null value is left out. */
	public final Map<String, String> fields = new LinkedHashMap<String, String>();
	public final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) fields.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) throw new FileNotFoundException(file.getPath());
		if (key != null) files.put(key, file);
	}
}
