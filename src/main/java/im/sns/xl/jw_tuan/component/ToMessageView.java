/*
 * Declares an empty abstract class with no fields or methods.
 */
package im.sns.xl.jw_tuan.component;

public abstract class ToMessageView{}
