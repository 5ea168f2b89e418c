/*
 * Opens one conversation held by the chat client, lists its messages as plain text and sends typed
 * text into it. If the client has no conversation under the given id, the screen shows a tip and
 * closes at once. refresh rebuilds the whole list from the conversation on every resume and after
 * each sent message, so the list shows what the client holds at those moments. Sending is
 * asynchronous: the status callbacks switch back with runOnUiThread before they touch any views.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import im.sns.xl.jw_tuan.R;

import java.util.ArrayList;

/**
 * A chat through the chat service: extra "chatType" 2 is a group chat (a dance team's), "userId"
 * names the conversation (the team's group id). Shows the conversation's messages and sends text.
 */
public class ChatActivity extends BaseActivity {
    public static final int CHATTYPE_GROUP = 2;
    ListView lv_messages;
    EditText et_message;
    ArrayAdapter<String> adapter;
    String toChatUsername;
    int chatType;

    @Override
    @TargetApi(11)
    public void initComponents() {
        getActionBar().hide();
        // A missing extra reads as 1; only CHATTYPE_GROUP changes how messages are sent.
        chatType = getIntent().getIntExtra("chatType", 1);
        toChatUsername = getIntent().getStringExtra("userId");
        lv_messages = (ListView) findViewById(R.id.lv_messages);
        et_message = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.bt_send).setOnClickListener(this);
        adapter = new ArrayAdapter<String>(this, R.layout.chat_message_item, R.id.tv_message, new ArrayList<String>());
        lv_messages.setAdapter(adapter);
        // Without a conversation under this id there is nothing to show or send, so the screen
        // shows the tip and finishes; finishing in onCreate means onResume does not run.
        if (EMClient.getInstance().chatManager().getConversation(toChatUsername) == null) {
            showToast(R.string.tip_not_member);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the conversation's messages, "sender: text". */
    void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // Guards the same missing-conversation case in case refresh still runs.
        if (conversation == null) {
            return;
        }
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            adapter.add(message.getFrom() + ": " + message.getBody().getMessage());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_send:
                String content = et_message.getText().toString().trim();
                // Blank or whitespace-only input sends nothing; the text that is sent is the
                // trimmed text.
                if (!TextUtils.isEmpty(content)) {
                    sendTextMessage(content);
                }
                break;
            default:
                break;
        }
    }

    void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            // Without this the message would go as a one-to-one chat to a user named by the group
            // id.
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The input is cleared only after a successful send, so the text stays for
                        // another try when sending fails.
                        et_message.setText("");
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread because the callback may arrive on another
                        // thread.
                        showToast(R.string.tip_chat_error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }
}
