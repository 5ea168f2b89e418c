package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.CommentElement;

import java.util.ArrayList;

/**
 * The comments under a post, one line each: "name: text" for a comment on the post (type "a"),
 * "name 回复 other: text" for a reply (type "c") to the comment its commentId names.
 */
public class PingLunAdapter extends BaseAdapter {
	Context context;
	ArrayList<CommentElement> list;

	public PingLunAdapter(Context context, ArrayList<CommentElement> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pinglun_list_item, null);
		}
		CommentElement comment = list.get(position);
		String text = comment.getComment_account();
		if ("c".equals(comment.getType())) {
			text += " 回复 " + repliedTo(comment);
		}
		((TextView) convertView.findViewById(R.id.tv_pinglun)).setText(text + ": " + comment.getComment_content());
		return convertView;
	}

	/** A reply sent from this screen knows whom it answers; one from the server names the comment. */
	private String repliedTo(CommentElement reply) {
		if (!TextUtils.isEmpty(reply.getPublish_account())) {
			return reply.getPublish_account();
		}
		for (CommentElement comment : list) {
			if (comment.getComment_id() != null && comment.getComment_id().equals(reply.getCommentId())) {
				return comment.getComment_account();
			}
		}
		return "";
	}
}
