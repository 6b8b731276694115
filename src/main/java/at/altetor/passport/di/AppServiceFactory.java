/*
 * Supplies the AppLifecycleListener from PassportModule.providePassportService. Both get and
 * provideService pass through proxyProvideService, which turns a null result into a
 * NullPointerException with a fixed message. create always returns the one shared, stateless
 * instance.
 */
package at.altetor.passport.di;

import at.altetor.passport.AppLifecycleListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppServiceFactory implements Factory<AppLifecycleListener> {
	private static final AppServiceFactory INSTANCE = new AppServiceFactory();

	@Override
	public AppLifecycleListener get() {
		return provideService();
	}

	public static AppLifecycleListener provideService() {
		return proxyProvideService();
	}

	public static AppServiceFactory create() {
		return INSTANCE;
	}

	public static AppLifecycleListener proxyProvideService() {
		return Preconditions.checkNotNull(
				PassportModule.providePassportService(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
