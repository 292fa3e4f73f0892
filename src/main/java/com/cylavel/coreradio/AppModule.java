/*
 * Dagger module that supplies the app-wide objects: the ORMLite database and its DAOs,
 * repositories for radios, filters, favourites and history, the radio service, several managers, a
 * Gson instance and the stream cache. Every @Provides method here is singleton-scoped, so the
 * component calls it at most once and reuses the result. Each object is built with the application
 * context, not with the App that is passed in.
 */
package com.cylavel.coreradio;

import android.content.Context;

import com.cylavel.coreradio.domain.FavoriteRadio;
import com.cylavel.coreradio.domain.HistoryRadio;
import com.cylavel.coreradio.domain.db.Database;
import com.cylavel.coreradio.domain.repository.FavoriteRadioRepository;
import com.cylavel.coreradio.domain.repository.FilterRepository;
import com.cylavel.coreradio.domain.repository.HistoryRadioRepository;
import com.cylavel.coreradio.domain.repository.RadioRepository;
import com.cylavel.coreradio.domain.repository.impl.FavoriteRadioRepositoryImpl;
import com.cylavel.coreradio.domain.repository.impl.FilterRepositoryImpl;
import com.cylavel.coreradio.domain.repository.impl.HistoryRadioRepositoryImpl;
import com.cylavel.coreradio.domain.repository.impl.RadioRepositoryImpl;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.domain.service.impl.RadioServiceImpl;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.service.util.StreamCache;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    /**
     * Holds the application context taken in the constructor, and every provider that needs a
     * context is given this one.
     */
    private Context context;
    private Database database;
    private RadioRepository radioRepository;

    public AppModule(App context) {
        this.context = context.getApplicationContext();
    }

    @Provides
    @Singleton
    Database database() {
        if (database == null) {
            database = new Database(context);
        }
        return database;
    }

    @Provides
    @Singleton
    Gson gson() {
        // Not cached in a field, so each direct call from radioRepository() or filterRepository()
        // makes its own Gson, separate from the one Dagger provides.
        return new Gson();
    }

    /**
     * Provider methods call each other as plain Java calls, which bypasses Dagger's scoping, so
     * database() and radioRepository() keep the instance they build: both Daos share one Database,
     * and radioService() gets the same RadioRepository as the screens.
     */
    @Provides
    @Singleton
    Dao<FavoriteRadio, Integer> favoriteRadioDao() {
        return database().getFavoriteRadioDao();
    }

    Dao<HistoryRadio, Integer> historyRadioDao() {
        return database().getHistoryRadioDao();
    }

    @Provides
    @Singleton
    RadioRepository radioRepository() {
        if (radioRepository == null) {
            radioRepository = new RadioRepositoryImpl(context, gson());
        }
        return radioRepository;
    }

    @Provides
    @Singleton
    FilterRepository filterRepository() {
        // Unlike radioRepository(), the result is not kept in a field, so it is reused only
        // through Dagger's singleton scope.
        return new FilterRepositoryImpl(context, gson());
    }

    @Provides
    @Singleton
    FavoriteRadioRepository favoriteRadioRepository() {
        return new FavoriteRadioRepositoryImpl(favoriteRadioDao());
    }

    @Provides
    @Singleton
    HistoryRadioRepository historyRadioRepository() {
        return new HistoryRadioRepositoryImpl(historyRadioDao());
    }

    @Provides
    @Singleton
    RadioService radioService() {
        // favoriteRadioRepository() and historyRadioRepository() are not cached, so the service
        // holds its own instances, separate from those injected elsewhere, though all of them sit
        // on the one cached Database.
        return new RadioServiceImpl(radioRepository(), favoriteRadioRepository(),
                historyRadioRepository());
    }

    @Provides
    @Singleton
    PlayerStateManager playerStateManager() {
        return new PlayerStateManager(context);
    }

    @Provides
    @Singleton
    AdManager adManager() {
        return new AdManager(context);
    }

    @Provides
    @Singleton
    AnalyticsManager analyticsManager() {
        return new AnalyticsManager(context);
    }

    @Provides
    @Singleton
    FirebaseManager firebaseManager() {
        return new FirebaseManager(context);
    }

    @Provides
    @Singleton
    StreamCache streamCache() {
        return new StreamCache(context);
    }
}
