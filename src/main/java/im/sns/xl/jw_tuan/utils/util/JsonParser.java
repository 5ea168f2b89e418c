/*
 * Turns a JSON book record into a BookInfo. It copies the title, the large image URL, the author
 * and translator names, the publisher, the price and the author intro. A missing key or malformed
 * text yields null instead of a partly filled object.
 */
package im.sns.xl.jw_tuan.utils.util;

import im.sns.xl.jw_tuan.model.BookInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
		private static Map<String, Integer> mIconMap;
		/**
		 * Every key is read with a throwing getter, so a JSONException from any one of them is
		 * caught below. bookInfo is then set to null, which callers must handle.
		 */
		public static BookInfo Bookinfo(String result)
		{
			System.out.println("--" + result);
			System.out.println("------------------------");
            BookInfo bookInfo = new BookInfo();
            {
                try {
                	JSONObject jsonObject = new JSONObject(result);
                    bookInfo.setTitle(jsonObject.getString("title"));
                    bookInfo.setImages(jsonObject.getJSONObject("images").getString("large"));
                    JSONArray authors =jsonObject.getJSONArray("author");
                    String author="";
                    // Each name is followed by one space, so ["A","B"] becomes "A B " with a
                    // trailing space, and an empty array gives "".
                    for(int i=0;i<authors.length();i++){
                    	author+=authors.getString(i)+" ";
                    }
                    bookInfo.setAuthor(author);
                    JSONArray translators =jsonObject.getJSONArray("translator");
                    String translator="";
                    for(int i=0;i<translators.length();i++){
                    	translator+=translators.getString(i)+" ";
                    }
                    bookInfo.setTranslator(translator);
                    bookInfo.setPublisher(jsonObject.getString("publisher"));
                    bookInfo.setPrice(jsonObject.getString("price"));
                    bookInfo.setAuthor_intro(jsonObject.getString("author_intro"));
                    } catch (JSONException e) {
                    e.printStackTrace();
                	bookInfo=null;
                    }
            }        
        return bookInfo;

		}

}
