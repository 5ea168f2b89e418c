package im.sns.xl.jw_tuan.app;

/**
 * Constants of the app server's answers.
 */
public interface CIMConstant {

	/** The values of the "Code" field of every API answer. */
	interface ReturnCode {
		/** The request was refused; Codeinfo says why. */
		String CODE_100 = "100";
		/** Nothing found for the request. */
		String CODE_101 = "101";
		/** Found, but in another state (an offline application). */
		String CODE_102 = "102";
		/** The request was malformed or not allowed. */
		String CODE_103 = "103";
		/** Done. */
		String CODE_200 = "200";
	}
}
