/*
 * A serializable bean of book details in which every value is text, with a plain getter and setter
 * for each field and no checks or conversions.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * A book found by its ISBN (EAN-13 code), as the book lookup describes it.
 */
public class BookInfo implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable while the fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String images;
	private String author;
	private String translator;
	private String publisher;
	/**
	 * The price is kept as text exactly as set; no number or currency handling happens here.
	 */
	private String price;
	/**
	 * This field and its accessors keep the underscore form, unlike the others, so the bean
	 * property is named author_intro.
	 */
	private String author_intro;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTranslator() {
		return translator;
	}

	public void setTranslator(String translator) {
		this.translator = translator;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAuthor_intro() {
		return author_intro;
	}

	public void setAuthor_intro(String author_intro) {
		this.author_intro = author_intro;
	}
}
