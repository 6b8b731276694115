// Stand-in for Google-Directions-Android (com.directions.route, not served): a failed routing
// request, with the Directions status (or null when the request itself failed).
package com.directions.route;

public class RouteException extends Exception {
    private final String statusCode;

    public RouteException(String statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
