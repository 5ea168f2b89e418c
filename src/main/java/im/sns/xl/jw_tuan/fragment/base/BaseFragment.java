/*
 * Empty subclass of the platform Fragment with a public no-argument constructor.
 */
package im.sns.xl.jw_tuan.fragment.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment() {

    }



}
