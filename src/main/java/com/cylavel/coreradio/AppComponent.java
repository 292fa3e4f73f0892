/*
 * Dagger singleton component that connects AppModule's providers to the app's entry points. Each
 * inject method fills the @Inject members of one target type: the application, a service, the
 * media service, activities, a settings fragment, an adapter and two fragments. Dagger generates
 * DaggerAppComponent from it, and App builds that once and shares it through getAppComponent().
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.ui.activity.AlarmClockActivity;
import com.cylavel.coreradio.ui.activity.BaseActivity;
import com.cylavel.coreradio.ui.activity.FilterCityActivity;
import com.cylavel.coreradio.ui.activity.FilterGenreActivity;
import com.cylavel.coreradio.ui.activity.FilterResultActivity;
import com.cylavel.coreradio.ui.activity.HomeActivity;
import com.cylavel.coreradio.ui.activity.RadioPlayerActivity;
import com.cylavel.coreradio.ui.activity.RecentRadiosActivity;
import com.cylavel.coreradio.ui.activity.SettingsActivity;
import com.cylavel.coreradio.ui.activity.SleepTimerActivity;
import com.cylavel.coreradio.ui.adapter.NativeAdBaseAdapter;
import com.cylavel.coreradio.ui.fragment.FavoriteRadiosFragment;
import com.cylavel.coreradio.ui.fragment.RadiosFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(App target);

    void inject(RadioService target);

    void inject(MediaService target);

    void inject(AlarmClockActivity target);

    /**
     * Members injection follows the declared parameter type, so a subclass passed here gets only
     * the fields declared in BaseActivity and its supertypes.
     */
    void inject(BaseActivity target);

    void inject(FilterCityActivity target);

    void inject(FilterGenreActivity target);

    void inject(FilterResultActivity target);

    void inject(HomeActivity target);

    void inject(RadioPlayerActivity target);

    void inject(RecentRadiosActivity target);

    void inject(SettingsActivity.SettingsFragment target);

    void inject(SettingsActivity target);

    void inject(SleepTimerActivity target);

    void inject(NativeAdBaseAdapter target);

    void inject(FavoriteRadiosFragment target);

    void inject(RadiosFragment target);
}
