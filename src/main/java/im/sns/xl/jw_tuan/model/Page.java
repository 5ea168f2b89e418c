package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * The paging of a list answer, handed to every HttpAPIResponser.onSuccess.
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;
}
