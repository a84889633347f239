// Stand-in for Mapbox common's HTTP service hooks (not served). Nothing in the stand-ins fetches
// tiles, so the interceptor is only kept; runRequest passes a request through it.
package com.mapbox.common

class HttpRequest(val url: String, val headers: HashMap<String, String> = hashMapOf())

class HttpResponse(val request: HttpRequest)

class DownloadOptions(val request: HttpRequest)

interface HttpServiceInterceptorInterface {
    fun onRequest(request: HttpRequest): HttpRequest

    fun onDownload(download: DownloadOptions): DownloadOptions

    fun onResponse(response: HttpResponse): HttpResponse
}

/** One process-wide interceptor; setting a new one replaces the old. */
class HttpServiceFactory private constructor() {
    private var interceptor: HttpServiceInterceptorInterface? = null

    fun setInterceptor(interceptor: HttpServiceInterceptorInterface?) {
        this.interceptor = interceptor
    }

    /** The request as the installed interceptor hands it on. */
    fun runRequest(request: HttpRequest): HttpRequest = interceptor?.onRequest(request) ?: request

    companion object {
        private val instance = HttpServiceFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
