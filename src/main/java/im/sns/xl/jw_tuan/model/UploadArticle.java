/*
 * Serializable holder of three public strings, with no methods or checks.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;


public class UploadArticle implements Serializable {
    public String Id;
    public String Content;
    public String ContentTypeId;
}
