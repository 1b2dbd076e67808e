// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid): a reply that could not be parsed.
package com.duowan.mobile.netroid;

public class ParseError extends NetroidError {
    public ParseError() {
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
