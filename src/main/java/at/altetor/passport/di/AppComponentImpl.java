/*
 * Builds the app's object graph around one WaveApp: the root component keeps cached providers for
 * the HTTP client, Moshi, Retrofit, the passport API, the database and its DAO, and gives the
 * application dispatching injectors. The activity injector maps three activity classes to builder
 * providers, and each injection builds a fresh activity subcomponent, which maps its one fragment
 * class to a fragment subcomponent. Those subcomponents create repository and view-model factories
 * over the root's cached providers and hand ViewModelFactory objects to activities and fragments.
 * Callers go builder(), application(...), build(), then inject(...).
 */
package at.altetor.passport.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.arch.lifecycle.ViewModel;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import at.altetor.passport.AppLifecycleListener;
import at.altetor.passport.api.PassportApi;
import at.altetor.passport.data.AppDatabase;
import at.altetor.passport.data.InputDao;
import at.altetor.passport.di.AppointmentActivityModule.AppointmentActivitySubcomponent;
import at.altetor.passport.di.ConfirmActivityModule.ConfirmActivitySubcomponent;
import at.altetor.passport.di.ContactActivityModule.ContactActivitySubcomponent;
import at.altetor.passport.ui.injection.AppointmentFragmentModule;
import at.altetor.passport.ui.injection.ConfirmFragmentModule;
import at.altetor.passport.ui.injection.ContactFragmentModule;
import at.altetor.passport.di.network.ApiFactory;
import at.altetor.passport.di.network.DaoFactory;
import at.altetor.passport.di.network.DatabaseFactory;
import at.altetor.passport.di.network.MoshiFactory;
import at.altetor.passport.di.network.OkHttpClientFactory;
import at.altetor.passport.di.network.RetrofitFactory;
import at.altetor.passport.repository.RepositoryFactory;
import at.altetor.passport.ui.AppointmentActivity;
import at.altetor.passport.ui.AppointmentActivityInjector;
import at.altetor.passport.ui.AppointmentFragment;
import at.altetor.passport.ui.AppointmentFragmentInjector;
import at.altetor.passport.ui.ConfirmActivity;
import at.altetor.passport.ui.ConfirmActivityInjector;
import at.altetor.passport.ui.ConfirmFragment;
import at.altetor.passport.ui.ConfirmFragmentInjector;
import at.altetor.passport.ui.ContactActivity;
import at.altetor.passport.ui.ContactActivityInjector;
import at.altetor.passport.ui.ContactFragment;
import at.altetor.passport.ui.ContactFragmentInjector;
import at.altetor.passport.ui.viewmodel.AppointmentViewModel;
import at.altetor.passport.ui.viewmodel.AppointmentViewModelFactory;
import at.altetor.passport.ui.viewmodel.ConfirmViewModel;
import at.altetor.passport.ui.viewmodel.ConfirmViewModelFactory;
import at.altetor.passport.ui.viewmodel.ContactViewModel;
import at.altetor.passport.ui.viewmodel.ContactViewModelFactory;
import at.altetor.wave.WaveApp;
import at.altetor.wave.WaveAppInjector;

import com.squareup.moshi.Moshi;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component. Its provider fields are set once in initialize during construction and read
 * later by the inner subcomponent classes, which reach them through the enclosing instance.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Each of the three builder-provider fields returns a new builder on every get, so every
     * activity injection gets its own subcomponent.
     */
    private Provider<AppointmentActivitySubcomponent.Builder> appointmentActivitySubcomponentBuilderProvider;

    private Provider<at.altetor.passport.di.ContactActivityModule.ContactActivitySubcomponent.Builder> contactActivitySubcomponentBuilderProvider;

    private Provider<at.altetor.passport.di.ConfirmActivityModule.ConfirmActivitySubcomponent.Builder> confirmActivitySubcomponentBuilderProvider;

    /**
     * Except applicationProvider, the providers from here on are wrapped in DoubleCheck, so each
     * yields one instance for the lifetime of this component, created on first get.
     */
    private Provider<AppLifecycleListener> provideApplicationLifecycleListenerProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Moshi> provideMoshiProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<PassportApi> providePassportApiProvider;

    /**
     * Always returns the WaveApp passed to the builder; the database provider is built on top of
     * it.
     */
    private Provider<WaveApp> applicationProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<InputDao> provideInputDaoProvider;

    /**
     * Private so that construction goes through AppComponentBuilder.build, which has already
     * rejected a missing application.
     */
    private AppComponentImpl(AppComponentBuilder builder) {

        this.initialize(builder);
    }

    /**
     * Entry point for callers: set the application on the returned builder, then build.
     */
    public static AppComponent.AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Keys are the concrete activity classes. DispatchingAndroidInjector looks up an activity's
     * class here and calls create on the stored builder, which seeds the activity and builds its
     * subcomponent. The raw Provider casts are needed because a provider of a specific
     * subcomponent builder is not typed as a provider of AndroidInjector.Factory<? extends
     * Activity>. A new map is built on each call.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityInjectorMap() {
        return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(3).put(AppointmentActivity.class, (Provider) this.appointmentActivitySubcomponentBuilderProvider).put(ContactActivity.class, (Provider) this.contactActivitySubcomponentBuilderProvider).put(ConfirmActivity.class, (Provider) this.confirmActivitySubcomponentBuilderProvider).build();
    }

    /**
     * Built fresh on each call; it is only requested during injectWaveApp.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.<Activity>newDispatchingAndroidInjector(this.activityInjectorMap());
    }

    /**
     * Broadcast receivers, framework fragments, services, content providers and support fragments
     * have no app-level bindings, so these dispatchers get empty maps and find no factory for any
     * instance.
     */
    private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory.<BroadcastReceiver>newDispatchingAndroidInjector(Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>emptyMap());
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.<Fragment>newDispatchingAndroidInjector(Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>emptyMap());
    }

    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.<Service>newDispatchingAndroidInjector(Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>emptyMap());
    }

    private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
        return DispatchingAndroidInjector_Factory.<ContentProvider>newDispatchingAndroidInjector(Collections.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>emptyMap());
    }

    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
        return DispatchingAndroidInjector_Factory.<android.support.v4.app.Fragment>newDispatchingAndroidInjector(Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    /**
     * Order matters. Each create or DoubleCheck call receives the provider fields as they are at
     * that moment, so OkHttp and Moshi must be set before Retrofit, Retrofit before the API, the
     * application before the database, and the database before the DAO. Otherwise a null provider
     * would be passed in.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppComponentBuilder builder) {
        // These are anonymous providers rather than DoubleCheck: every get creates a new builder,
        // so two activity instances never share a seeded builder.
        this.appointmentActivitySubcomponentBuilderProvider = new Provider<AppointmentActivitySubcomponent.Builder>() {
            @Override
            public AppointmentActivitySubcomponent.Builder get() {
                return new AppointmentActivitySubcomponentBuilder();
            }
        };
        this.contactActivitySubcomponentBuilderProvider = new Provider<at.altetor.passport.di.ContactActivityModule.ContactActivitySubcomponent.Builder>() {
            @Override
            public at.altetor.passport.di.ContactActivityModule.ContactActivitySubcomponent.Builder get() {
                return new ContactActivitySubcomponentBuilder();
            }
        };
        this.confirmActivitySubcomponentBuilderProvider = new Provider<at.altetor.passport.di.ConfirmActivityModule.ConfirmActivitySubcomponent.Builder>() {
            @Override
            public at.altetor.passport.di.ConfirmActivityModule.ConfirmActivitySubcomponent.Builder get() {
                return new ConfirmActivitySubcomponentBuilder();
            }
        };
        // The lifecycle listener is created lazily on its first get, which happens in
        // injectWaveApp, and is then cached.
        this.provideApplicationLifecycleListenerProvider = DoubleCheck.provider(AppServiceFactory.create());
        this.provideOkHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create());
        this.provideMoshiProvider = DoubleCheck.provider(MoshiFactory.create());
        // Retrofit receives the cached client and Moshi providers, the same ones the subcomponents
        // pass on to their repository factories.
        this.provideRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(provideOkHttpClientProvider, provideMoshiProvider));
        this.providePassportApiProvider = DoubleCheck.provider(ApiFactory.create(provideRetrofitProvider));
        // Wraps the builder's WaveApp. builder.application is non-null here because build checked
        // it.
        this.applicationProvider = InstanceFactory.create(builder.application);
        // The database and DAO are cached too, so every repository factory built by the
        // subcomponents is handed the same DAO provider.
        this.provideAppDatabaseProvider = DoubleCheck.provider(DatabaseFactory.create(applicationProvider));
        this.provideInputDaoProvider = DoubleCheck.provider(DaoFactory.create(provideAppDatabaseProvider));
    }

    /**
     * Called once the application exists; delegates to injectWaveApp and discards its return
     * value.
     */
    @Override
    public void inject(WaveApp waveApp) {
        this.injectWaveApp(waveApp);
    }

    /**
     * Sets the five DaggerApplication injector fields, then calls injectSetInjected to record that
     * injection has run, then sets the support-library injector, and finally hands the cached
     * lifecycle listener to WaveAppInjector. The activity injector is the only one of these with
     * entries.
     */
    private WaveApp injectWaveApp(WaveApp waveApp) {
        DaggerApplication_MembersInjector.injectActivityInjector(waveApp, activityInjector());
        DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(waveApp, broadcastReceiverInjector());
        DaggerApplication_MembersInjector.injectFragmentInjector(waveApp, fragmentInjector());
        DaggerApplication_MembersInjector.injectServiceInjector(waveApp, serviceInjector());
        DaggerApplication_MembersInjector.injectContentProviderInjector(waveApp, contentProviderInjector());
        DaggerApplication_MembersInjector.injectSetInjected(waveApp);
        dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(waveApp, supportFragmentInjector());
        WaveAppInjector.setAppLifecycleCallbacks(waveApp, provideApplicationLifecycleListenerProvider.get());

        return waveApp;
    }

    /**
     * The activity injector uses these builders through AndroidInjector.Builder.create, which
     * seeds the instance and then calls build.
     */
    private final class AppointmentActivitySubcomponentBuilder extends AppointmentActivitySubcomponent.Builder {

        private AppointmentActivity appointmentActivity;

        @Override
        public void seedInstance(AppointmentActivity instance) {
            // checkNotNull throws NullPointerException on a null activity, so a seeded field is
            // never null.
            this.appointmentActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public AppointmentActivitySubcomponent build() {
            // Calling build without a prior seedInstance fails here with an IllegalStateException
            // naming the activity class.
            if (this.appointmentActivity == null) {
                throw new IllegalStateException(AppointmentActivity.class.getCanonicalName() + " must be set");
            }
            return new AppointmentActivitySubcomponentImpl(this);
        }
    }

    /**
     * Same seed-then-build contract as the appointment builder, for ContactActivity.
     */
    private final class ContactActivitySubcomponentBuilder extends ContactActivitySubcomponent.Builder {

        private ContactActivity contactActivity;

        @Override
        public void seedInstance(ContactActivity instance) {
            this.contactActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public ContactActivitySubcomponent build() {
            if (this.contactActivity == null) {
                throw new IllegalStateException(ContactActivity.class.getCanonicalName() + " must be set");
            }
            return new ContactActivitySubcomponentImpl(this);
        }
    }

    /**
     * Same contract again, for ConfirmActivity.
     */
    private final class ConfirmActivitySubcomponentBuilder extends ConfirmActivitySubcomponent.Builder {

        private ConfirmActivity confirmActivity;

        @Override
        public void seedInstance(ConfirmActivity instance) {
            this.confirmActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public ConfirmActivitySubcomponent build() {
            if (this.confirmActivity == null) {
                throw new IllegalStateException(ConfirmActivity.class.getCanonicalName() + " must be set");
            }
            return new ConfirmActivitySubcomponentImpl(this);
        }
    }

    /**
     * Per-activity graph for AppointmentActivity. It owns the fragment builder provider and one
     * pair of repository and view-model factories, which AppointmentFragment reuses through the
     * enclosing instance.
     */
    private final class AppointmentActivitySubcomponentImpl implements AppointmentActivitySubcomponent {
        private Provider<AppointmentFragmentModule.Factory.Builder> appointmentFragmentBuilderProvider;

        private RepositoryFactory repositoryFactory;

        /**
         * Registered under AppointmentViewModel.class in viewModelCreators through a raw Provider
         * cast.
         */
        private AppointmentViewModelFactory appointmentViewModelFactoryProvider;

        private AppointmentActivitySubcomponentImpl(AppointmentActivitySubcomponentBuilder builder) {

            this.initialize(builder);
        }

        /**
         * Only AppointmentFragment has a factory here, so this activity's fragment dispatcher
         * finds no injector for other support fragment classes.
         */
        private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>> fragmentInjectorMap() {
            return Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>singletonMap(AppointmentFragment.class, (Provider) this.appointmentFragmentBuilderProvider);
        }

        private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.<android.support.v4.app.Fragment>newDispatchingAndroidInjector(this.fragmentInjectorMap());
        }

        /**
         * Single entry, so a ViewModelFactory built from this map is given only the
         * AppointmentViewModel creator.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators() {
            return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(AppointmentViewModel.class, (Provider) this.appointmentViewModelFactoryProvider);
        }

        /**
         * Returns a new ViewModelFactory on each call. The activity and each of its fragments get
         * separate ViewModelFactory objects that wrap the same appointment view-model factory.
         */
        private ViewModelFactory viewModelFactory() {
            return new ViewModelFactory(this.viewModelCreators());
        }

        @SuppressWarnings("unchecked")
        private void initialize(AppointmentActivitySubcomponentBuilder builder) {
            this.appointmentFragmentBuilderProvider = new Provider<AppointmentFragmentModule.Factory.Builder>() {
                @Override
                public AppointmentFragmentModule.Factory.Builder get() {
                    return new AppointmentFragmentBuilder();
                }
            };
            // Not wrapped in DoubleCheck: this repository factory lives as long as this activity
            // subcomponent, while the API, DAO and Moshi providers it receives are the root's
            // cached ones.
            this.repositoryFactory = RepositoryFactory.create(providePassportApiProvider, provideInputDaoProvider, provideMoshiProvider);
            this.appointmentViewModelFactoryProvider = AppointmentViewModelFactory.create(this.repositoryFactory);
        }

        /**
         * Gives the activity a support-fragment dispatcher for its AppointmentFragment and a
         * ViewModelFactory. The contact and confirm activities get only the dispatcher.
         */
        @Override
        public void inject(AppointmentActivity appointmentActivity) {
            this.injectAppointmentActivity(appointmentActivity);
        }

        private AppointmentActivity injectAppointmentActivity(AppointmentActivity appointmentActivity) {
            AppointmentActivityInjector.setFragmentInjector(appointmentActivity, fragmentInjector());
            AppointmentActivityInjector.setViewModelFactory(appointmentActivity, viewModelFactory());

            return appointmentActivity;
        }

        /**
         * Same seed-then-build contract, applied when the activity's fragment dispatcher injects
         * an AppointmentFragment.
         */
        private final class AppointmentFragmentBuilder extends AppointmentFragmentModule.Factory.Builder {

            private AppointmentFragment appointmentFragment;

            @Override
            public void seedInstance(AppointmentFragment instance) {
                this.appointmentFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public AppointmentFragmentModule.Factory build() {
                if (this.appointmentFragment == null) {
                    throw new IllegalStateException(AppointmentFragment.class.getCanonicalName() + " must be set");
                }
                return new AppointmentFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Keeps no state of its own. Injection borrows the enclosing activity subcomponent's
         * viewModelFactory, so the fragment's view models draw on the activity's repository
         * factory.
         */
        private final class AppointmentFragmentSubcomponentImpl implements AppointmentFragmentModule.Factory {
            private AppointmentFragmentSubcomponentImpl(AppointmentFragmentBuilder builder) {
            }

            @Override
            public void inject(AppointmentFragment appointmentFragment) {
                this.injectAppointmentFragment(appointmentFragment);
            }

            private AppointmentFragment injectAppointmentFragment(AppointmentFragment appointmentFragment) {
                // The qualified this reaches the outer subcomponent; a new ViewModelFactory is
                // still created for each fragment.
                AppointmentFragmentInjector.setViewModelFactory(appointmentFragment, AppointmentActivitySubcomponentImpl.this.viewModelFactory());

                return appointmentFragment;
            }
        }
    }

    /**
     * Unlike the appointment subcomponent, the activity gets no view-model factory here.
     * Repository and view-model factories are created per fragment injection in
     * ContactFragmentSubcomponentImpl.
     */
    @SuppressWarnings("unchecked")
    private final class ContactActivitySubcomponentImpl implements ContactActivitySubcomponent {
        private Provider<ContactFragmentModule.Factory.Builder> contactFragmentBuilderProvider;

        private ContactActivitySubcomponentImpl(ContactActivitySubcomponentBuilder builder) {

            this.initialize(builder);
        }

        private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>> fragmentInjectorMap() {
            return Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>singletonMap(ContactFragment.class, (Provider) this.contactFragmentBuilderProvider);
        }

        private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.<android.support.v4.app.Fragment>newDispatchingAndroidInjector(this.fragmentInjectorMap());
        }

        @SuppressWarnings("unchecked")
        private void initialize(ContactActivitySubcomponentBuilder builder) {
            // Returns a new ContactFragmentBuilder per get, so each ContactFragment injection
            // builds a fresh fragment subcomponent and fresh factories.
            this.contactFragmentBuilderProvider = new javax.inject.Provider<ContactFragmentModule.Factory.Builder>() {
                @Override
                public ContactFragmentModule.Factory.Builder get() {
                    return new ContactFragmentBuilder();
                }
            };
        }

        @Override
        public void inject(ContactActivity contactActivity) {
            this.injectContactActivity(contactActivity);
        }

        /**
         * Only the fragment dispatcher is set, and its map holds just ContactFragment.
         */
        private ContactActivity injectContactActivity(ContactActivity contactActivity) {
            ContactActivityInjector.setFragmentInjector(contactActivity, fragmentInjector());

            return contactActivity;
        }

        private final class ContactFragmentBuilder extends ContactFragmentModule.Factory.Builder {

            private ContactFragment contactFragment;

            @Override
            public void seedInstance(ContactFragment instance) {
                this.contactFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public ContactFragmentModule.Factory build() {
                if (this.contactFragment == null) {
                    throw new IllegalStateException(ContactFragment.class.getCanonicalName() + " must be set");
                }
                return new ContactFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Each instance makes its own RepositoryFactory and two view-model factories, so repeated
         * fragment injections do not share them. Only the root's cached API, DAO and Moshi are
         * common to all of them.
         */
        private final class ContactFragmentSubcomponentImpl implements ContactFragmentModule.Factory {

            private RepositoryFactory repositoryFactory;

            private AppointmentViewModelFactory appointmentViewModelFactoryProvider;

            private ContactViewModelFactory contactViewModelFactoryProvider;

            private ContactFragmentSubcomponentImpl(ContactFragmentBuilder contactFragmentBuilder) {

                this.initialize(contactFragmentBuilder);
            }

            /**
             * Two entries, so a ViewModelFactory built from this map carries creators for both
             * AppointmentViewModel and ContactViewModel.
             */
            private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators() {
                return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2).put(AppointmentViewModel.class, (Provider) this.appointmentViewModelFactoryProvider).put(ContactViewModel.class, (Provider) this.contactViewModelFactoryProvider).build();
            }

            private ViewModelFactory viewModelFactory() {
                return new ViewModelFactory(viewModelCreators());
            }

            /**
             * Both view-model factories take the same repository factory, which must be assigned
             * first or they would receive null.
             */
            private void initialize(ContactFragmentBuilder builder) {
                this.repositoryFactory = RepositoryFactory.create(providePassportApiProvider, provideInputDaoProvider, provideMoshiProvider);
                this.appointmentViewModelFactoryProvider = AppointmentViewModelFactory.create(repositoryFactory);
                this.contactViewModelFactoryProvider = ContactViewModelFactory.create(repositoryFactory);
            }

            @Override
            public void inject(ContactFragment contactFragment) {
                this.injectContactFragment(contactFragment);
            }

            /**
             * Creates a new ViewModelFactory per injection, built from the map above.
             */
            private ContactFragment injectContactFragment(ContactFragment contactFragment) {
                ContactFragmentInjector.setViewModelFactory(contactFragment, viewModelFactory());

                return contactFragment;
            }
        }
    }

    /**
     * Mirrors the contact subcomponent: the activity only receives a fragment dispatcher keyed by
     * ConfirmFragment.
     */
    @SuppressWarnings("unchecked")
    private final class ConfirmActivitySubcomponentImpl implements ConfirmActivitySubcomponent {
        private Provider<ConfirmFragmentModule.Factory.Builder> confirmFragmentBuilderProvider;

        private ConfirmActivitySubcomponentImpl(ConfirmActivitySubcomponentBuilder builder) {

            this.initialize(builder);
        }

        private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>> fragmentInjectorMap() {
            return Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>singletonMap(ConfirmFragment.class, (Provider) this.confirmFragmentBuilderProvider);
        }

        private DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.<android.support.v4.app.Fragment>newDispatchingAndroidInjector(this.fragmentInjectorMap());
        }

        @SuppressWarnings("unchecked")
        private void initialize(ConfirmActivitySubcomponentBuilder builder) {
            // Returns a fresh builder per get, as for the contact fragment.
            this.confirmFragmentBuilderProvider = new javax.inject.Provider<ConfirmFragmentModule.Factory.Builder>() {
                @Override
                public ConfirmFragmentModule.Factory.Builder get() {
                    return new ConfirmFragmentBuilder();
                }
            };
        }

        @Override
        public void inject(ConfirmActivity confirmActivity) {
            this.injectConfirmActivity(confirmActivity);
        }

        private ConfirmActivity injectConfirmActivity(ConfirmActivity confirmActivity) {
            ConfirmActivityInjector.setFragmentInjector(confirmActivity, fragmentInjector());

            return confirmActivity;
        }

        private final class ConfirmFragmentBuilder extends ConfirmFragmentModule.Factory.Builder {

            private ConfirmFragment confirmFragment;

            @Override
            public void seedInstance(ConfirmFragment instance) {
                this.confirmFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public ConfirmFragmentModule.Factory build() {
                if (this.confirmFragment == null) {
                    throw new IllegalStateException(ConfirmFragment.class.getCanonicalName() + " must be set");
                }
                return new ConfirmFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Per-fragment graph that pairs the AppointmentViewModel and ConfirmViewModel creators
         * over one new repository factory.
         */
        private final class ConfirmFragmentSubcomponentImpl implements ConfirmFragmentModule.Factory {

            private RepositoryFactory repositoryFactory;

            private AppointmentViewModelFactory appointmentViewModelFactoryProvider;

            private ConfirmViewModelFactory confirmViewModelFactoryProvider;

            private ConfirmFragmentSubcomponentImpl(ConfirmFragmentBuilder confirmFragmentBuilder) {

                this.initialize(confirmFragmentBuilder);
            }

            private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators() {
                return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2).put(AppointmentViewModel.class, (Provider) this.appointmentViewModelFactoryProvider).put(ConfirmViewModel.class, (Provider) this.confirmViewModelFactoryProvider).build();
            }

            private ViewModelFactory viewModelFactory() {
                return new ViewModelFactory(viewModelCreators());
            }

            /**
             * repositoryFactory is assigned before the two view-model factories that take it.
             */
            private void initialize(ConfirmFragmentBuilder builder) {
                this.repositoryFactory = RepositoryFactory.create(providePassportApiProvider, provideInputDaoProvider, provideMoshiProvider);
                this.appointmentViewModelFactoryProvider = AppointmentViewModelFactory.create(repositoryFactory);
                this.confirmViewModelFactoryProvider = ConfirmViewModelFactory.create(repositoryFactory);
            }

            @Override
            public void inject(ConfirmFragment confirmFragment) {
                this.injectConfirmFragment(confirmFragment);
            }

            private ConfirmFragment injectConfirmFragment(ConfirmFragment confirmFragment) {
                // Each injected ConfirmFragment receives its own ViewModelFactory.
                ConfirmFragmentInjector.setViewModelFactory(confirmFragment, viewModelFactory());

                return confirmFragment;
            }
        }
    }

    /**
     * Static nested, since it must exist before any component instance; it holds only the
     * application.
     */
    private static final class AppComponentBuilder implements AppComponent.AppComponentBuilder {
        private WaveApp application;

        /**
         * The interface method delegates to setApplication, so the null check and the returned
         * builder are the same either way.
         */
        @Override
        public AppComponent.AppComponentBuilder application(WaveApp application) {
            return setApplication(application);
        }

        @Override
        public AppComponent build() {
            // Guards against build before application(...), because the component's initialize
            // reads builder.application.
            if (application == null) {
                throw new IllegalStateException(WaveApp.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public AppComponentBuilder setApplication(WaveApp application) {
            // Null is rejected here with a NullPointerException, before build could report a
            // missing application.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
