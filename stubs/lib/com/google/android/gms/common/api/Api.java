// Stand-in for com.google.android.gms.common.api.Api (play-services-base): names an API that a
// GoogleApiClient is built with. The public constructor is the stand-in's own.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public Api() {}

    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {}

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {}
        }
    }
}
