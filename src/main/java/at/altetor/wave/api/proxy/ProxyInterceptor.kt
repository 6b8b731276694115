package at.altetor.wave.api.proxy

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request to the base URL that the system property [BASE_URL_PROPERTY] names, with the
 * original host as the first path segment (https://host/path?q becomes <base>/host/path?q), so that
 * one server can stand in for all outside services. Unset, requests go where the code sends them.
 */
class ProxyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val base = System.getProperty(BASE_URL_PROPERTY)?.let { HttpUrl.parse(it) }
                ?: return chain.proceed(request)
        val url = request.url()
        val proxied = base.newBuilder()
                .addPathSegment(url.host())
                .addEncodedPathSegments(url.encodedPath().removePrefix("/"))
                .encodedQuery(url.encodedQuery())
                .build()
        return chain.proceed(request.newBuilder().url(proxied).build())
    }

    companion object {
        const val BASE_URL_PROPERTY = "wave.proxy.baseUrl"
    }
}
