/*
 * Acts as a hub of tap targets for dance-circle features, where each target opens its own screen
 * once the user counts as logged in. onCreateView inflates the layout, looks up the rows by id and
 * registers this fragment as their click listener. onClick then dispatches on the clicked view's
 * id. An empty account on the global current user counts as not logged in; that user gets a prompt
 * and is sent to LoginActivity, and the host activity finishes. No state is kept beyond the view
 * references.
 */
package im.sns.xl.jw_tuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.ui.CreateDanceTeamActivity;
import im.sns.xl.jw_tuan.ui.FriendCircleActivity;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.LookDanceTeamActivity;
import im.sns.xl.jw_tuan.ui.MydanceActivity;
import im.sns.xl.jw_tuan.ui.NearbyDanceTeamActivity;

public class TrendCenterFragment extends Fragment implements View.OnClickListener {
    LinearLayout layout_friendcicle;
    LinearLayout layout_mydance;
    LinearLayout layout_createdanceteam;
    LinearLayout layout_lookdanceteam;
    LinearLayout layout_nearbydanceteam;
    LinearLayout weather_report;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_circle, container, false);
        layout_friendcicle = (LinearLayout) view.findViewById(R.id.layout_friendcicle);
        // The field name differs from the id: this row is bound to layout_danceteam, which is the
        // id the onClick case for MydanceActivity switches on.
        layout_mydance = (LinearLayout) view.findViewById(R.id.layout_danceteam);
        layout_createdanceteam = (LinearLayout) view.findViewById(R.id.layout_createdanceteam);
        layout_lookdanceteam = (LinearLayout) view.findViewById(R.id.layout_lookdanceteam);
        layout_nearbydanceteam = (LinearLayout) view.findViewById(R.id.layout_nearbydanceteam);
        weather_report = (LinearLayout) view.findViewById(R.id.weather_report);
        // Registering this fragment routes each of these five rows' taps into onClick below.
        layout_friendcicle.setOnClickListener(this);
        layout_mydance.setOnClickListener(this);
        layout_createdanceteam.setOnClickListener(this);
        layout_lookdanceteam.setOnClickListener(this);
        layout_nearbydanceteam.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same two-way pattern, so a new row needs both a listener in
        // onCreateView and a case here. An id with no matching case passes through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.layout_friendcicle://舞圈
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishing the host activity means it is not left behind LoginActivity once
                    // login starts.
                    getActivity().finish();
                } else {
                    // All destination screens are started from the host activity rather than from
                    // the fragment itself.
                    getActivity().startActivity(new Intent(getActivity(), FriendCircleActivity.class));
                }
                break;
            case R.id.layout_danceteam://舞队
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MydanceActivity.class));
                }
                break;
            case R.id.layout_createdanceteam://创建舞队
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), CreateDanceTeamActivity.class));
                }
                break;
            case R.id.layout_lookdanceteam://查看舞队
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LookDanceTeamActivity.class));
                }
                break;
            case R.id.layout_nearbydanceteam://附近的舞队
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // Like the other cases, this is reached only when the account string is
                    // non-empty.
                    getActivity().startActivity(new Intent(getActivity(), NearbyDanceTeamActivity.class));
                }
                break;

        }


    }

}
