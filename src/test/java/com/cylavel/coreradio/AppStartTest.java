/*
 * Robolectric checks of start-up. The first test checks that App builds its component and
 * registers exactly the alarm-clock and sleep-timer job creators in that order. It then checks
 * that HomeActivity's radio list fills from the bundled data with an ad row on top. The second
 * test checks that AppModule's methods hand out shared objects rather than copies. jobCreators
 * reaches into private fields of the android-job library by name.
 */
package com.cylavel.coreradio;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cylavel.coreradio.alarm.AlarmClockJobCreator;
import com.cylavel.coreradio.alarm.SleepTimerJobCreator;
import com.cylavel.coreradio.ui.activity.HomeActivity;
import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndHomeListsTheRadiosOfData() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());
        List<Class<?>> creators = new ArrayList<>();
        for (Object creator : jobCreators(JobManager.instance())) {
            creators.add(creator.getClass());
        }
        assertEquals(Arrays.asList(AlarmClockJobCreator.class, SleepTimerJobCreator.class), creators);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.radios_recycle_view);
        // Waits for more than one item, because the ad row alone already gives a count of 1 before
        // the radios arrive.
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // One ad row (never filled) stands first, then the radios of data.json in their order.
        assertEquals(9, list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        // Starts at child 1 to skip the ad row. Only rows laid out as children are read, hence the
        // size check before the first three names are compared.
        for (int i = 1; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.radio_name)).getText().toString());
        }
        // The names read are the failure message, so a short list shows what was found.
        assertTrue(names.toString(), names.size() >= 3);
        assertEquals(Arrays.asList("Harbor FM", "Blue Note Jazz", "Rock Avenue"), names.subList(0, 3));
    }

    @Test
    public void theServiceSharesTheScreensRadioRepositoryAndBothDaosOneDatabase() {
        // The component calls these module methods on its one module, as done here.
        AppModule module = new AppModule((App) RuntimeEnvironment.getApplication());
        // assertSame, not assertEquals: equal but separate Radio objects for id 101 would fail.
        assertSame(module.radioRepository().getById(101L).blockingGet(),
                module.radioService().getById(101L).blockingGet());
        // Both DAOs must use the database's very own connection source object.
        assertSame(module.database().getConnectionSource(), module.favoriteRadioDao().getConnectionSource());
        assertSame(module.database().getConnectionSource(), module.historyRadioDao().getConnectionSource());
    }

    private static List<?> jobCreators(JobManager manager) throws ReflectiveOperationException {
        // If these private names change, getDeclaredField throws NoSuchFieldException and the test
        // fails.
        Field holderField = JobManager.class.getDeclaredField("mJobCreatorHolder");
        holderField.setAccessible(true);
        Object holder = holderField.get(manager);
        Field creatorsField = holder.getClass().getDeclaredField("mJobCreators");
        creatorsField.setAccessible(true);
        return (List<?>) creatorsField.get(holder);
    }
}
