package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caldenex.proximity.magic.CAMagicProximityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void applicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertNotNull(CAMagicProximityManager.getInstance().getContext());
    }
}
