package im.sns.xl.jw_tuan.app;

/**
 * The chat constants that Constant extends.
 */
public class EaseConstant {
}
