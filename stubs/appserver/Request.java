/*
 * Part of the stand-in of the app's server (see AppServer): the form fields and files of a request.
 * Field names are matched ignoring case, as the app writes some in lower case.
 */
package appserver;

import java.util.Map;
import java.util.TreeMap;

public class Request {

	public final String path;
	final Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	final Map<String, byte[]> files = new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);
	final Map<String, String> fileNames = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	Request(String path) {
		this.path = path;
	}

	/** The field's value, or null when the request has none. */
	public String field(String name) {
		return fields.get(name);
	}

	/** The field's value, or "" when the request has none. */
	public String text(String name) {
		String value = fields.get(name);
		return value == null ? "" : value.trim();
	}

	public boolean has(String name) {
		return !text(name).isEmpty();
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	public String fileName(String name) {
		return fileNames.get(name);
	}

	@Override
	public String toString() {
		return path + " " + fields;
	}
}
