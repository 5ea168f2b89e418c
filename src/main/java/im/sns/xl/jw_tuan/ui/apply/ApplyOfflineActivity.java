/*
 * Collects a name, phone number and sign-up location for an offline application and sends it
 * through the shared HTTP requester. The requestnum field ties the flow together: onCreate sets it
 * to 1 and requests the zone list, and the submit button sets it to 2 before posting the form.
 * getRequestParams reads it to pick the parameters, and onSuccess reads it to decide whether a 200
 * reply holds city names. Tapping the image toggles a two-column picker; initModle must run before
 * initView, and choosing an item on the right writes it into the location field. A 101 reply opens
 * the info screen with the form data and closes this one.
 */
package im.sns.xl.jw_tuan.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ClassifyMainAdapter;
import im.sns.xl.jw_tuan.adapter.ClassifyMoreAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.ApplyCity;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_OfflineInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplyOfflineActivity extends Activity implements HttpAPIResponser {
    TextView apply_back;
    EditText et_name;
    EditText et_phone;
    Button bt_applynext;
    EditText et_city;
    ImageView img_choosecity;
    LinearLayout layout_listview;
    /**
     * The left list holds the districts from LISTVIEWTXT; the right list holds the city names of
     * the selected district.
     */
    private ListView mainlist,morelist;//2个listview
    ClassifyMainAdapter mainAdapter;
    ClassifyMoreAdapter moreAdapter;
    /**
     * Built by initModle as one map per LISTVIEWTXT entry, each under the key "txt", and handed to
     * ClassifyMainAdapter by initView.
     */
    private List<Map<String, Object>> mainList;
    HttpAPIRequester requester;
    /**
     * Marks which request is in flight: 1 for the zone lookup, 2 for the offline submission. It is
     * set just before each execute call so that getRequestParams and onSuccess can tell the two
     * apart.
     */
    int requestnum;
    /**
     * Indexed as [district][city] and static, so it is shared by every instance. onSuccess fills
     * it only after a 200 reply to request 1, and it stays null until then.
     */
    public static String[][] MORELISTTXT;

    /**
     * The only district here; its index 0 lines up with row 0 of MORELISTTXT, the single row that
     * onSuccess builds.
     */
    public String[] LISTVIEWTXT = {"闵行区"};
    UMImage image = new UMImage(this, "http://images.example/83d5baf0-77fa-42c0-b321-15916753da2d");


/**
 * Share result callbacks; each outcome shows a short toast naming the platform and whether sharing
 * succeeded, failed or was cancelled.
 */
private UMShareListener umShareListener = new UMShareListener() {
    /**
     * @descrption 分享成功的回调
     * @param platform 平台类型
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {

        Toast.makeText(ApplyOfflineActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    /**
     * @descrption 分享失败的回调
     * @param platform 平台类型
     * @param t 错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(ApplyOfflineActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    /**
     * @descrption 分享取消的回调
     * @param platform 平台类型
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(ApplyOfflineActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_offline);
        getActionBar().hide();
        requester = new HttpAPIRequester(this);

        // Set before execute so that the request for the zone endpoint carries the district
        // parameter from getRequestParams.
        requestnum = 1;
        requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getZone.api");
        apply_back = (TextView)findViewById(R.id.apply_back);
        et_name=(EditText)findViewById(R.id.offline_name);
        et_phone=(EditText)findViewById(R.id.offline_phone);
        bt_applynext=(Button)findViewById(R.id.bt_applynext);
        et_city=(EditText)findViewById(R.id.offline_city);
        img_choosecity=(ImageView)findViewById(R.id.img_choosecity);
        layout_listview=(LinearLayout)findViewById(R.id.layout_listview);

        // The picker starts hidden, and tapping the location field hides it again.
        layout_listview.setVisibility(layout_listview.GONE);
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_listview.setVisibility(layout_listview.GONE);
            }
        });



        img_choosecity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the picker. Each time it opens, both lists are rebuilt from scratch, so
                // city data that arrived after an earlier opening shows up on the next one.
                int visibility = layout_listview.getVisibility();
                if(visibility==layout_listview.GONE){
                    layout_listview.setVisibility(layout_listview.VISIBLE);
                    // Must come before initView, which passes mainList to the adapter.
                    initModle();
                    initView();
                }
                else
                    layout_listview.setVisibility(layout_listview.GONE);
            }


          });

        apply_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_applynext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is reported. The phone is
                // first checked for being non-empty, then against isMobile, and a malformed number
                // also clears the field.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    Toast toast = Toast.makeText(ApplyOfflineActivity.this, "请填写姓名！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    Toast toast = Toast.makeText(ApplyOfflineActivity.this, "请填写手机号！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(!(isMobile(et_phone.getText().toString().trim()))){
                    Toast toast = Toast.makeText(ApplyOfflineActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    et_phone.setText("");
                }
                else if(et_city.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(ApplyOfflineActivity.this, "请填写报名地点！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else {

                    // Switched to 2 before execute so that getRequestParams sends the form fields
                    // instead of the district.
                    requestnum=2;
                    requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_setReportOffLine.api");
                }
            }
        });
        }

    /**
     * Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For
     * example, "13800000000" matches, "12800000000" fails at the second digit, and "1380000000"
     * has only 10 digits.
     */
    public static boolean isMobile(String mobiles) {
        Pattern p = Pattern
                .compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    /**
     * Binds both lists, marks the first district as selected and fills the right list from
     * MORELISTTXT row 0.
     */
    private void initView(){
        mainlist = (ListView) findViewById(R.id.classify_mainlist);
        morelist = (ListView) findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //重新加载右侧ListView的子项
                if (MORELISTTXT == null) return;
                // The clicked position on the left selects the matching row of MORELISTTXT. Then
                // the highlight moves to that item.
                initAdapter(MORELISTTXT[position]);
                //刷新适配器
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
            }
        });
        //listview单选模式
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //设置一开始的时候的morelist的子项
        if (MORELISTTXT == null) return;
        // If the zone reply has not arrived yet, the method returns here, so the right list gets
        // neither items nor a click listener.
        initAdapter(MORELISTTXT[0]);

        morelist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The chosen item's text becomes the location, which the submit checks and
                // getRequestParams later read, and the picker closes.
                et_city.setText(morelist.getItemAtPosition(position).toString());
                layout_listview.setVisibility(layout_listview.GONE);
            }
        });
    }
    /**
     * Forwards activity results to UMShareAPI so that share flows started from this screen can
     * complete.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }
    /**
     * 加载listview右侧的item
     */
    private void initAdapter(String[] MORELISTTXT){
        moreAdapter = new ClassifyMoreAdapter(this, MORELISTTXT);
        morelist.setAdapter(moreAdapter);

        moreAdapter.notifyDataSetChanged();
        setListViewHeight(morelist);
    }

    /*
    * 加载listview左侧的item
    * */
    private void initModle(){
        // A new list on every call, so repeatedly opening the picker does not pile up duplicate
        // districts.
        mainList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < LISTVIEWTXT.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("txt", LISTVIEWTXT[i]);
            mainList.add(map);
        }
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> dataList, Page page, String returncode, String returnMsg, String url){
        // Only a 200 reply while requestnum is 1 is read as the zone list; detail is cast to a
        // list of ApplyCity. For example, three cities give a 1×3 MORELISTTXT filled with their
        // names in order.
        if (CIMConstant.ReturnCode.CODE_200.equals(returncode) && requestnum==1) {//获取地区
            List<String> cityNames = new ArrayList<String>();
            ArrayList<ApplyCity> list = (ArrayList<ApplyCity>)detail;
            MORELISTTXT=new String[1][list.size()];
            for(int t=0;t<list.size();t++)
            MORELISTTXT[0][t]=list.get(t).getCityName();
        }

        // Code 100 only shows the server message.
        if (CIMConstant.ReturnCode.CODE_100.equals(returncode)) {
            Toast.makeText(this, returnMsg, Toast.LENGTH_LONG).show();
        }
       // Code 101 counts as a successful submission. The trimmed form values are packed into a
       // GroupMember, with the location text placed in the zone id, then sent as the "offlineList"
       // extra before this screen closes.
       if(CIMConstant.ReturnCode.CODE_101.equals(returncode)){

         Toast.makeText(this, returnMsg, Toast.LENGTH_LONG).show();
         GroupMember offline = new GroupMember();
         offline.setName(et_name.getText().toString().trim());
         offline.setPhone(et_phone.getText().toString().trim());
         offline.setZoneId(et_city.getText().toString().trim());
         Intent intent = new Intent(this, Apply_OfflineInfoActivity.class);
         intent.putExtra("offlineList", offline);
         startActivity(intent);
         finish();
        }
    }

    @Override
    public void onFailed(Exception returnException) {
        // Any request failure is shown as the exception's text.
        Toast.makeText(this, returnException.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public Map<String, Object> getRequestParams() {

        Map<String, Object> params = new HashMap<String, Object>();
        // Request 1 always asks for the one fixed district. Request 2 sends the form values plus
        // the current user's account from Global.
        if(requestnum==1) {
            params.put("City","闵行区");
        }

        else if(requestnum==2){
            params.put("Name", et_name.getText().toString().trim());
            params.put("TelPhone", et_phone.getText().toString().trim());
            params.put("Address", et_city.getText().toString().trim());
            params.put("Account", Global.getCurrentUser().getAccount());
        }

        return params;
    }

    @Override
    public void onRequest() {
    }

  /**
   * Works out the height that shows every row at once. Each row view is built from the adapter and
   * measured, the heights are summed, and the dividers between rows are added.
   */
  public void setListViewHeight(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null) {
        // pre-condition
        return;
    }
    int totalHeight = 0;
    // listAdapter.getCount()返回数据项的数目
    int len = listAdapter.getCount();
    for (int i = 0; i < len; i++) {
        View listItem = listAdapter.getView(i, null, listView);
        // A measure spec of 0 is UNSPECIFIED in both directions, so each row reports its natural
        // size.
        listItem.measure(0, 0);
        // 计算子项View 的宽高
        totalHeight += listItem.getMeasuredHeight();
        // 统计所有子项的总高度
    }

    ViewGroup.LayoutParams params = listView.getLayoutParams();
    // Dividers only sit between rows, hence count minus one. For example, 3 rows of 40px with 2px
    // dividers give 120 + 4 = 124px.
    params.height = totalHeight
            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    // listView.getDividerHeight()获取子项间分隔符占用的高度
    // params.height最后得到整个ListView完整显示需要的高度
    listView.setLayoutParams(params);
}
}
