/*
 * Part of the stand-in of the app's server (see AppServer): the envelope HttpAPIRequester parses,
 * {"Code", "Codeinfo", "Detail"}.
 */
package appserver;

import com.alibaba.fastjson.JSONObject;

public class Reply {

	final JSONObject json = new JSONObject(true);

	private Reply(String code, String codeinfo) {
		json.put("Code", code);
		json.put("Codeinfo", codeinfo);
	}

	/** Code 200. */
	public static Reply ok(String codeinfo) {
		return new Reply("200", codeinfo);
	}

	/** Any other code: 100 refused, 101 nothing found, 102 other state, 103 malformed. */
	public static Reply code(String code, String codeinfo) {
		return new Reply(code, codeinfo);
	}

	/** Detail: a JSONObject, a JSONArray or a plain value, as the endpoint's caller parses it. */
	public Reply detail(Object detail) {
		json.put("Detail", detail);
		return this;
	}

	@Override
	public String toString() {
		return json.toJSONString();
	}
}
