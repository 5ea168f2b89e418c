/*
 * Declares a public class in the adapter package that has no fields or methods.
 */
package im.sns.xl.jw_tuan.adapter;

public class PhotoWallAdapter {
}
