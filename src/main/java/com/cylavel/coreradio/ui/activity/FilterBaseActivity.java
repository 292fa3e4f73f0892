/*
 * Base screen that lists Filter entries in a RecyclerView with a divider and a toolbar search box.
 * onCreate builds the views and an adapter over mFilters, then calls the abstract load(), which
 * subclasses use to fetch entries. While loading, startLoadingUI and stopLoadingUI switch between
 * the progress bar and the list. Typed or submitted search text goes to the adapter's setFilter,
 * and closing the search box calls flushFilter. A tap on an entry reaches the adapter listener and
 * is passed to the abstract onSelected.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Filter;
import com.cylavel.coreradio.ui.adapter.FilterAdapter;
import com.cylavel.coreradio.util.UserPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a base class for displaying filters.
 */
public abstract class FilterBaseActivity extends
    BaseActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, FilterAdapter.Listener {

  protected RecyclerView mFilterRecyclerView;
  protected ProgressBar mFilterProgressBar;

  protected FilterAdapter mFilterAdapter;

  /**
   * Given to the adapter when it is built. startLoadingUI reads its size to decide whether to show
   * the progress bar.
   */
  protected List<Filter> mFilters = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    mFilterProgressBar = findViewById(R.id.progress_bar_filter);

    // Set line divider
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
    Drawable dividerDrawable;
    // The divider matches the night-mode setting read at creation. A change of mode later is not
    // picked up by this decoration.
    if (UserPreferencesUtil.isNightModeActive(this)) {
      dividerDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_generic_dark_line_divider);
    } else {
      dividerDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_generic_light_line_divider);
    }
    dividerItemDecoration.setDrawable(dividerDrawable);
    // Created before the options menu and load() use it. The search callbacks and the subclasses'
    // load results both call into mFilterAdapter.
    mFilterAdapter = new FilterAdapter(this, mFilters);

    mFilterRecyclerView = findViewById(R.id.recycler_view_filter);
    mFilterRecyclerView.setAdapter(mFilterAdapter);
    mFilterRecyclerView.setHasFixedSize(true);
    mFilterRecyclerView.addItemDecoration(dividerItemDecoration);

    // Called last, after the progress bar, adapter and RecyclerView are set. A subclass's load()
    // calls startLoadingUI and later writes to mFilterAdapter, so moving this earlier would reach
    // unset fields.
    this.load();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_filter_filter, menu);

    // get the search view
    MenuItem menuItem = menu.findItem(R.id.action_search);
    // The cast requires the action_search item in the menu resource to use the support SearchView
    // as its action view.
    SearchView searchView = (SearchView) menuItem.getActionView();
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    searchView.setOnQueryTextListener(this);
    searchView.setOnCloseListener(this);
    return true;
  }

  //region FilterAdapter.Listener
  @Override
  public void onFilterSelected(Filter filter) {
    this.onSelected(filter);
  }
  //endregion

  public abstract void load();
  public abstract void onSelected(Filter filter);

  protected void startLoadingUI() {
    // The spinner appears only when there are no entries yet. For example, with an empty mFilters
    // the progress bar shows and the list is hidden. With entries already present, both views stay
    // as they are.
    if (mFilters.size() == 0) {
      if (null != mFilterProgressBar) { mFilterProgressBar.setVisibility(View.VISIBLE); }
      if (null != mFilterRecyclerView) { mFilterRecyclerView.setVisibility(View.GONE); }
    }
  }

  protected void stopLoadingUI() {
    // The null checks let this run before onCreate has found the views. It always ends with the
    // list visible, including after a failed load.
    if (null != mFilterProgressBar) { mFilterProgressBar.setVisibility(View.GONE); }
    if (null != mFilterRecyclerView) { mFilterRecyclerView.setVisibility(View.VISIBLE); }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Each time the menu is prepared, the adapter's filter is reset to the empty query before the
    // default preparation runs.
    onQueryTextChange("");
    return super.onPrepareOptionsMenu(menu);
  }

  //region OnQueryTextListener
  @Override
  public boolean onQueryTextSubmit(String query) {
    mFilterAdapter.setFilter(query);
    // Returning false leaves the SearchView's default submit handling in place after the adapter
    // is filtered.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    mFilterAdapter.setFilter(newText);
    return false;
  }
  //endregion

  //region SearchView.OnCloseListener
  @Override
  public boolean onClose() {
    // Returning false lets the SearchView also do its own close handling after the adapter's
    // filter is flushed.
    mFilterAdapter.flushFilter();
    return false;
  }
  //endregion
}
