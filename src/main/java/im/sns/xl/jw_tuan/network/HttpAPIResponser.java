package im.sns.xl.jw_tuan.network;

import im.sns.xl.jw_tuan.model.Page;

import java.util.List;
import java.util.Map;

/**
 * The caller of an HttpAPIRequester: gives the form fields and receives the parsed answer on the
 * main thread.
 */
public interface HttpAPIResponser {

	void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url);

	void onFailed(Exception e);

	Map<String, Object> getRequestParams();

	void onRequest();
}
