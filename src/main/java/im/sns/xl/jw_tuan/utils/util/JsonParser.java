package im.sns.xl.jw_tuan.utils.util;

import im.sns.xl.jw_tuan.model.BookInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
		private static Map<String, Integer> mIconMap;
		/**
		 * Returns null if the text is not valid JSON or any key read below is missing.
		 * "translator" and "author" must be arrays, though they may be empty.
		 */
		public static BookInfo Bookinfo(String result)
		{
			System.out.println("--" + result);
			System.out.println("------------------------");
            BookInfo B = new BookInfo();
            {
                try {
                	JSONObject jsonObject = new JSONObject(result);
                    B.setTitle(jsonObject.getString("title"));
                    B.setImages(jsonObject.getJSONObject("images").getString("large"));
                    JSONArray js =jsonObject.getJSONArray("author");
                    String author="";
                    // Each name gets a trailing space, so ["A","B"] gives "A B ".
                    for(int i=0;i<js.length();i++){
                    	String s=(js.getString(i)+" ");
                    	author+=s;
                    }
                    B.setAuthor(author);
                    JSONArray js2 =jsonObject.getJSONArray("translator");
                    String translator="";
                    for(int i=0;i<js2.length();i++){
                    	String s=(js2.getString(i)+" ");
                    	translator+=s;
                    }
                    B.setTranslator(translator);
                    B.setPublisher(jsonObject.getString("publisher"));
                    B.setPrice(jsonObject.getString("price"));
                    B.setAuthor_intro(jsonObject.getString("author_intro"));
                    } catch (JSONException e) {
                    e.printStackTrace();
                	B=null;
                    }
            }        
        return B;

		}

}
