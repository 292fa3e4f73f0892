/*
 * Screen that lists cities and opens a results screen for the chosen one. Its fields are injected
 * from the app component before the base onCreate runs, because that onCreate calls load(). load()
 * fetches all cities on an IO thread and hands them to the adapter on the main thread. onSelected
 * sends an analytics event and a Firebase event, then starts the results activity with the city
 * filter type.
 */
package com.cylavel.coreradio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.domain.repository.FilterRepository;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.util.IntentUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class FilterCityActivity extends FilterBaseActivity {

  private static final String TAG = "FilterCityActivity";

  @Inject FilterRepository filterRepository;

  /**
   * Hides BaseActivity's analyticsManager and is filled from the same provider, by a separate
   * get() call.
   */
  @Inject AnalyticsManager analyticsManager;

  /**
   * Kept so onDestroy can cancel a city request that is still in flight.
   */
  protected Disposable mDisposableGetAllCities;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    ((App) getApplication()).getAppComponent().inject(this);
    // Runs after the injection line above. super.onCreate ends by calling load(), which reads
    // filterRepository, so injecting afterwards would leave that field null.
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a pending request, so its callbacks cannot reach the adapter or views after the
    // activity is destroyed. The isDisposed check skips a request that is already finished or
    // cancelled.
    if (null != mDisposableGetAllCities && !mDisposableGetAllCities.isDisposed()) { mDisposableGetAllCities.dispose(); }
  }

  @Override
  public void load() {
    this.startLoadingUI();
    mDisposableGetAllCities = this.filterRepository.getAllCities()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<List<Filter>>() {

          @Override
          public void onSuccess(List<Filter> filters) { showCities(filters); }

          // On failure the spinner is hidden and the list is shown with whatever entries it
          // already had. No message is shown.
          @Override
          public void onError(Throwable e) { stopLoadingUI(); }

          public void showCities(List<Filter> filters) {
            mFilterAdapter.notifyDataSetChanged(filters);
            stopLoadingUI();
          }
        });
  }

  @Override
  public void onSelected(Filter filter) {
    // A null selection is ignored: no events are sent and no screen opens.
    if (null != filter) {
      // This analyticsManager is the field FilterCityActivity declares, while firebaseManager on
      // the next line is the one inherited from BaseActivity.
      this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_CITY_SELECTED, filter.getName());
      this.firebaseManager.logEventViewCity(filter.getName());

      startActivity(IntentUtil.getFilterResultActivityIntent(
          this.getApplicationContext(),
          Constants.INTENT_DOMAIN_FILTER_TYPE_CITY,
          filter
      ));
    }
  }
}
