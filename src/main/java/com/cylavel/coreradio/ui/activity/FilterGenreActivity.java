/*
 * Screen that lists genres and opens a results screen for the chosen one. It mirrors the city
 * screen: injection happens before super.onCreate, load() fetches all genres on an IO thread and
 * delivers them on the main thread, and onDestroy cancels a pending request. Unlike the city
 * screen, onSelected uses firebaseManager and analyticsManager fields that this class declares
 * itself.
 */
package com.cylavel.coreradio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.domain.repository.FilterRepository;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.util.IntentUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class FilterGenreActivity extends FilterBaseActivity {

  private static final String TAG = "FilterGenreActivity";
  /**
   * These hide BaseActivity's firebaseManager and analyticsManager and come from the same
   * providers, through separate get() calls.
   */
  @Inject FirebaseManager firebaseManager;
  @Inject AnalyticsManager analyticsManager;
  @Inject FilterRepository filterRepository;

  /**
   * Kept so onDestroy can cancel a genre request still in flight.
   */
  protected Disposable mDisposableGetAllGenres;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    ((App) getApplication()).getAppComponent().inject(this);
    // Must follow injection. The base onCreate calls load(), which reads filterRepository.
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a request that has not finished, so its callbacks cannot touch the adapter after
    // destroy.
    if (null != mDisposableGetAllGenres && !mDisposableGetAllGenres.isDisposed()) { mDisposableGetAllGenres.dispose(); }
  }

  @Override
  public void load() {
    this.startLoadingUI();
    mDisposableGetAllGenres = this.filterRepository.getAllGenres()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<List<Filter>>() {

          @Override
          public void onSuccess(List<Filter> filters) { showGenres(filters); }

          @Override
          public void onError(Throwable e) { stopLoadingUI(); }

          public void showGenres(List<Filter> filters) {
            mFilterAdapter.notifyDataSetChanged(filters);
            stopLoadingUI();
          }
        });
  }

  @Override
  public void onSelected(Filter filter) {
    // A null selection does nothing: no events and no navigation.
    if (null != filter) {
      this.analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_GENRE_SELECTED, filter.getName());
      // Both managers used here are this class's own fields, not BaseActivity's.
      this.firebaseManager.logEventViewGenre(filter.getName());

      startActivity(IntentUtil.getFilterResultActivityIntent(
          this.getApplicationContext(),
          Constants.INTENT_DOMAIN_FILTER_TYPE_GENRE,
          filter
      ));
    }
  }
}
