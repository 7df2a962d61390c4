// Stands in for the sign-in client of Play services: a plain holder that lets the app's code run.
package com.google.android.gms.common.internal;

import unnamed.WebMessageSpeakerListener;

public class a {
    public Object w;
    public WebMessageSpeakerListener o;

    /** Called on a successful connection; the stand-in has nothing to sign in to. */
    public void l(Object account, Object scopes) {
    }
}
