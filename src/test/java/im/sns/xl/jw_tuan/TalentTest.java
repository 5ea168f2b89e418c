/*
 * Checks that a talent shows up in the talent tab grid, opens its page, and follows it once. A
 * second follow attempt is refused, and the follower list keeps a single entry for the user.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import appserver.HomeEndpoints;
import im.sns.xl.jw_tuan.ui.IntelligentActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TalentTest extends AppTestBase {

    @Test
    public void talentIsFollowedOnce() throws Exception {
        createUser("13800000021", "secret1", "Bob");
        server.area(HomeEndpoints.class).addTalent("13800000021");
        createUser("13800000022", "secret2", "Cat");
        MainActivity main = logIn("13800000022", "secret2");
        click(main, R.id.tab_intelligent);
        // The grid exists only after the tab content loads, so this waits for it to show exactly
        // the one talent.
        waitFor("talents", () -> {
            GridView grid = (GridView) main.findViewById(R.id.channel_gridView);
            return grid != null && grid.getChildCount() == 1;
        });
        GridView grid = (GridView) main.findViewById(R.id.channel_gridView);
        // The picture inside the first cell is clicked; it starts the talent page with the
        // talent's name as the "name" extra.
        grid.getChildAt(0).findViewById(R.id.grid_pic).performClick();
        Intent next = nextStarted();
        assertEquals("Bob", next.getStringExtra("name"));
        IntelligentActivity talent = start(IntelligentActivity.class, next);

        click(talent, R.id.img_telent_care);
        waitForToast("关注成功");
        assertTrue(server.area(HomeEndpoints.class).followers("13800000021").contains("13800000022"));
        // Toasts are reset so the next wait can only match the second toast, not the earlier
        // success toast.
        ShadowToast.reset();
        click(talent, R.id.img_telent_care);
        waitForToast("您已关注过该达人");
        // The server still holds a single follower after the second attempt.
        assertEquals(1, server.area(HomeEndpoints.class).followers("13800000021").size());
    }
}
